package app.util.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册图片 Uri 与文件路径
 */
public class UriUtils {

    /**
     * file:// 直接取路径；content:// 查 MediaStore 的 DATA 列；取不到时为 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Any scheme other than file, not only content, reaches this query. A thrown exception
            // or an empty cursor ends as null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // 不是 MediaStore 的 Uri
        } finally {
            // Closing in finally releases the cursor on the early return inside try as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
