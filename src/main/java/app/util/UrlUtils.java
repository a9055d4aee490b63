/*
 * Decodes percent-encoded URLs.
 */
package app.util;

import android.text.TextUtils;

import java.net.URLDecoder;

public class UrlUtils {

    /**
     * URL 解码（UTF-8）；为空或解码失败时原样返回
     */
    public static String decode(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // '+' also becomes a space, e.g. "a%20b+c" gives "a b c". A malformed escape throws
            // and is caught below.
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }
}
