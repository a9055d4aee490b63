// Stand-in for the "kevin crop" image-crop library (a uCrop fork, not served by a registry):
// the stream helper the app calls.
package com.kevin.crop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {

    /**
     * Closes the stream quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
