/*
 * Cuts text to maxLength characters and appends "...", so "abcdef" with 4 becomes "abcd...".
 */
package app.util;

public class StringTruncator {

    public static String truncate(String text, int maxLength) {
        if (EmptyUtils.isEmpty(text) || text.length() <= maxLength) return text;
        // 进行截断操作
        String truncatedText = text.substring(0, maxLength);
        // 添加省略号
        truncatedText += "...";
        return truncatedText;
    }
}
