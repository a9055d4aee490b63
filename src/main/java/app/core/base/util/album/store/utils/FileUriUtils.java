/*
 * Builds a Uri for a file. On Android 7.0 and later it is a content Uri from the FileProvider
 * named in SelectionConfig; below that, a plain file Uri.
 */
package app.core.base.util.album.store.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.core.base.util.album.store.setting.SelectionConfig;

import java.io.File;

public class FileUriUtils {

    /**
     * 文件的 Uri：Android 7.0 起经 SelectionConfig.fileProviderAuthority 的 FileProvider
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, SelectionConfig.fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }
}
