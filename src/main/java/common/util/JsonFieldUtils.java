/*
 * Parses the text anew on each call and reads one field with a default, so callers never handle
 * parse errors.
 */
package common.util;

import org.json.JSONObject;

/**
 * 从 JSON 字符串里取单个字段；字符串不是 JSON 对象或字段不存在时返回默认值（""、0、false）
 */
public class JsonFieldUtils {

    public static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            // Any parse failure, such as malformed text, yields an empty object, so every getter
            // falls back to its default.
            return new JSONObject();
        }
    }

    /**
     * 字段为对象或数组时返回其 JSON 文本
     */
    public static String getString(String json, String key) {
        JSONObject object = parse(json);
        // isNull is true for a missing key and for a JSON null, so both give an empty string
        // instead of the text null.
        return object.isNull(key) ? "" : object.optString(key, "");
    }

    public static int getInt(String json, String key) {
        // optInt also converts numeric strings and truncates decimals, so "12" gives 12 and 3.9
        // gives 3.
        return parse(json).optInt(key, 0);
    }

    public static boolean getBoolean(String json, String key) {
        return parse(json).optBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(String json, String key, boolean defaultValue) {
        return parse(json).optBoolean(key, defaultValue);
    }
}
