/*
 * String helpers that truncate with an ellipsis, strip whitespace, and check for emptiness through
 * InputUtils.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String truncate(String text, int maxLength) {
        // The result can be up to maxLength plus 3 characters long, and a negative maxLength makes
        // substring throw.
        if (TextUtils.isEmpty(text) || maxLength >= text.length()) return text;
        // 进行截断操作
        String truncatedText = text.substring(0, maxLength);
        // 添加省略号
        truncatedText += "...";
        return truncatedText;
    }

    public static String removeWhitespace(String str) {
        if (TextUtils.isEmpty(str)) return str;
        // 创建一个Pattern对象，匹配空格字符
        Pattern pattern = Pattern.compile("\\s");
        // 创建一个Matcher对象，用于进行匹配
        Matcher matcher = pattern.matcher(str);
        // 将匹配到的空格字符替换为空字符串
        return matcher.replaceAll("");
    }

    /**
     * null、"" 和 "null" 都算空（同 InputUtils）
     */
    public static boolean isNullOrEmpty(String str) {
        return InputUtils.isNullOrEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return InputUtils.isNotEmpty(str);
    }
}
