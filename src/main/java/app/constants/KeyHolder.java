/*
 * Exposes one shared static byte array, keyBytes, for other code to read.
 */
package app.constants;

/**
 * 接口加密密钥的种子（留空，不随代码提供）
 */
public class KeyHolder {
    public static final byte[] keyBytes = new byte[0];
}
