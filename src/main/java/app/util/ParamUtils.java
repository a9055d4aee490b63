/*
 * Percent-encodes a single value for a URL with URLEncoder, which writes spaces as +, so "a b&c"
 * becomes a+b%26c.
 */
package app.util;

import android.text.TextUtils;

import java.net.URLEncoder;

public class ParamUtils {

    /**
     * 参数 URL 编码（UTF-8），用于拼入网页地址；为空或编码失败时原样返回
     */
    public static String encode(String param) {
        if (TextUtils.isEmpty(param)) {
            return param;
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            return param;
        }
    }
}
