package client.core.app.network.crypto;

import android.text.TextUtils;

import app.constants.KeyHolder;
import app.util.CodecUtils;

public class SecretKeyProvider {
    /**
     * Holds the same array object as KeyHolder.keyBytes, not a copy.
     */
    public static final byte[] seedBytes = KeyHolder.keyBytes;
    public static String cachedKey;

    public static String obfuscateKey(final byte[] bytes) {
        final String base64 = CodecUtils.encode(bytes);
        final String string1 = base64.substring(0, base64.length() / 2);
        final String string2 = base64.substring(base64.length() / 2, base64.length());
        final String a = TextUtils.getReverse(string1, 0, string1.length()).toString();
        final String b = TextUtils.getReverse(string2, 0, string2.length()).toString();
        // Each half is reversed, then 4 characters are cut from the front of the first and from
        // the end of the second. For ABCDEFGHIJKLMNOP the halves reverse to HGFEDCBA and PONMLKJI,
        // which gives DCBAPONM. A half shorter than 4 characters throws
        // StringIndexOutOfBoundsException.
        final String enc = a.substring(4, string1.length()) + b.substring(0, string2.length() - 4);
        return enc;
    }

    public static byte[] deobfuscateKey(final String key) {
        final String os = key.substring(0, key.length() / 2);
        final String ls = key.substring(key.length() / 2, key.length());
        final String oh = os.substring(os.length() - 4, os.length());
        final String lh = ls.substring(ls.length() - 4, ls.length());
        // Each half of key needs at least 4 characters; the last 4 of each half are placed between
        // the reversed halves.
        final String base64 = TextUtils.getReverse(os, 0, os.length()).toString() + lh + oh + TextUtils.getReverse(ls, 0, ls.length()).toString();
        final byte[] bytes = CodecUtils.decode(base64);
        return bytes;
    }

    // 密钥种子的字节值（即 KeyHolder.keyBytes 的内容）
    public static byte[] toKeyBytes(final String seed) {
        // Uses UTF-8 explicitly, so the result does not depend on the platform default charset.
        return seed.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String getKey() {
        if (TextUtils.isEmpty(SecretKeyProvider.cachedKey)) {
            synchronized (SecretKeyProvider.class) {
                // The second check inside the lock stops two threads from both computing the key;
                // an empty cached value counts as not yet computed.
                if (TextUtils.isEmpty(SecretKeyProvider.cachedKey)) {
                    SecretKeyProvider.cachedKey = obfuscateKey(SecretKeyProvider.seedBytes);
                }
            }
        }
        return SecretKeyProvider.cachedKey;
    }
}
