/*
 * Asks the media scanner to index the given files or paths.
 */
package app.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanUtils {

    /**
     * Starts one scan per file instead of a single batch.
     */
    public static void scanFiles(Context context, File... files) {
        for (File file : files) {
            scanPaths(context, file.getAbsolutePath());
        }
    }

    public static void scanPaths(Context context, String... paths) {
        // The application context keeps the scan from being tied to an activity; no MIME types or
        // callback are given.
        Context c = context.getApplicationContext();
        MediaScannerConnection.scanFile(c,
                paths,
                null,
                null);
    }
}
