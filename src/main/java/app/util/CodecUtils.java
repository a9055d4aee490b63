/*
 * Base64 helpers built on android.util.Base64; NO_WRAP omits line breaks, so the encoded text fits
 * on a single line.
 */
package app.util;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class CodecUtils {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
