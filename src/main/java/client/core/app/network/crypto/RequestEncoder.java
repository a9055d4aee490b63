/*
 * Packs request parameters into a query string, encrypts it with the key from SecretKeyProvider,
 * and wraps the Base64 result in a new map with fixed appid and key entries. The encrypt and
 * decrypt wrappers catch every exception and return an empty string instead, so callers see a
 * failure only as empty output.
 */
package client.core.app.network.crypto;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestEncoder {
    public static String toQueryString(final Map<String, Object> params) {
        final StringBuffer sb = new StringBuffer();
        for (final Map.Entry<String, Object> entry : params.entrySet()) {
            // a value holding "&", "=" or "%" stays one value
            sb.append("&" + entry.getKey() + "=" + Uri.encode(String.valueOf(entry.getValue())));
        }
        // drop the leading "&"; an empty map gives an empty string
        return sb.length() > 0 ? sb.substring(1, sb.length()) : "";
    }

    public static String decrypt(final String source) {
        try {
            return AesCrypt.decrypt(SecretKeyProvider.getKey(), source);
        }
        catch (Exception ex) {
            // An empty result comes from either a failure or an empty plaintext, and the two
            // cannot be told apart.
            return "";
        }
    }

    public static String encrypt(final String source) {
        String encryptString = "";
        try {
            encryptString = AesCrypt.encrypt(SecretKeyProvider.getKey(), source);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return encryptString;
    }

    public static Map<String, Object> buildSignedParams(final Map<String, Object> params) {
        final Map<String, Object> newParams = new HashMap<String, Object>();
        newParams.put("appid", "YOUR_APP_ID");
        newParams.put("key", "1.1.0");
        // Parameters are joined in the map's iteration order, so a HashMap gives no fixed order
        // inside the encrypted data.
        newParams.put("data", stripWhitespace(encrypt(toQueryString(params))));
        return newParams;
    }

    public static String stripWhitespace(final String str) {
        if (str != null) {
            final Pattern patt = Pattern.compile("");
            final Matcher m = patt.matcher(str);
            return m.replaceAll("");
        }
        // Null input gives an empty string, not null.
        return "";
    }
}
