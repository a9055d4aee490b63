/*
 * Writes a Bitmap to a file as a JPEG, first creating any missing parent folders.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns the compress result at quality 70, or false for a null bitmap or path or when the
     * file cannot be opened; the finally block flushes and closes the stream after the result is
     * taken.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filename) {
        if (bitmap == null || filename == null) {
            return false;
        }
        File file = new File(filename);
        final File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
