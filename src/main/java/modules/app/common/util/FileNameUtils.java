/*
 * Turns any text into a string safe to use as a file name by replacing each character that is not
 * an ASCII letter, digit, underscore or hyphen with an underscore.
 */
package modules.app.common.util;

/**
 * 由一段文字生成文件名：字母、数字、下划线和连字符以外的字符换成下划线
 */
public class FileNameUtils {

    public static String buildFileName(String text) {
        // A null text gives "null". For example, "a b.txt" becomes "a_b_txt".
        return String.valueOf(text).replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
