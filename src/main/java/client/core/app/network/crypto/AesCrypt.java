/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS7 padding, and carries the ciphertext
 * as Base64 strings. encrypt and decrypt turn the key string into a key spec with makeKeySpec,
 * then call encryptBytes or decryptBytes with the static iv array. Text comes back from decrypt
 * only when the same key string is used and iv holds the same contents it had at encryption.
 */
package client.core.app.network.crypto;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCrypt {
    /**
     * Public and mutable, so any write to this array changes the IV for every later encrypt and
     * decrypt call.
     */
    public static final byte[] iv = new byte[16];

    public static String encrypt(final String key, final String cleartext) throws GeneralSecurityException {
        try {
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; for example, 5 bytes of
            // text pad to one 16-byte block, which encodes to 24 characters.
            return Base64.encodeToString(encryptBytes(makeKeySpec(key), AesCrypt.iv, cleartext.getBytes("UTF-8")), 2);
        }
        catch (UnsupportedEncodingException ex) {
            Log.e("AESCrypt", "UnsupportedEncodingException ", ex);
            throw new GeneralSecurityException(ex);
        }
    }

    public static SecretKeySpec makeKeySpec(final String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The UTF-8 byte length of the key must be 16, 24 or 32, or Cipher.init rejects it with an
        // InvalidKeyException.
        final byte[] rawKey = key.getBytes("UTF-8");
        return new SecretKeySpec(rawKey, "AES");
    }

    public static byte[] encryptBytes(final SecretKeySpec skeyspec, final byte[] iv, final byte[] cleartext) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE; a new Cipher is fetched on each call, so calls share no
        // cipher state.
        cipher.init(1, skeyspec, new IvParameterSpec(iv));
        final byte[] encrypted = cipher.doFinal(cleartext);
        return encrypted;
    }

    public static String decrypt(final String key, final String encrypted) throws GeneralSecurityException {
        try {
            final SecretKeySpec skeyspec = makeKeySpec(key);
            final byte[] encodedBytes = Base64.decode(encrypted, 2);
            final byte[] decrypted = decryptBytes(skeyspec, AesCrypt.iv, encodedBytes);
            return new String(decrypted, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            Log.e("AESCrypt", "UnsupportedEncodingException ", ex);
            throw new GeneralSecurityException(ex);
        }
    }

    public static byte[] decryptBytes(final SecretKeySpec skeyspec, final byte[] iv, final byte[] encrypted) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; doFinal throws if the input length is not a multiple of
        // 16 or the padding check fails.
        cipher.init(2, skeyspec, new IvParameterSpec(iv));
        final byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }
}
