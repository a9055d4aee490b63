// Stand-in for an unidentified screenshot-listener library (hidden name g.f0.a.c_2; no registry
// serves it under a known name). c_2.a is the single instance; a(listener) starts watching
// MediaStore images and reports each new screenshot to the listener.
package g.f0.a;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

public class c_2 {

    public static final c_2 a = new c_2();

    private static final long MAX_AGE_SECONDS = 10;

    private b_2.a listener;
    private ContentObserver observer;
    private String lastReported;

    /**
     * Registers the listener (replacing an earlier one) and starts observing once.
     */
    public void a(b_2.a listener) {
        this.listener = listener;
        if (observer != null) {
            return;
        }
        final Context context = Utils.getApp();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                check(context.getContentResolver());
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private void check(ContentResolver resolver) {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            String name = cursor.getString(2);
            long added = cursor.getLong(3);
            String text = ((path == null ? "" : path) + "/" + (name == null ? "" : name)).toLowerCase(Locale.ROOT);
            boolean recent = System.currentTimeMillis() / 1000 - added <= MAX_AGE_SECONDS;
            if (!recent || !(text.contains("screenshot") || text.contains("截屏") || text.contains("截图"))) {
                return;
            }
            String contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
            // One screenshot fires several changes; report it once.
            if (contentUri.equals(lastReported) || listener == null) {
                return;
            }
            lastReported = contentUri;
            listener.a(path);
            listener.b(contentUri);
        } catch (RuntimeException ignored) {
        }
    }
}
