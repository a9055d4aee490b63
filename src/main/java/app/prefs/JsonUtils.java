/*
 * Shares one Gson instance, reachable statically or through a singleton wrapper. Its only
 * customization is how numbers parsed into untyped Object or Map targets are typed.
 */
package app.prefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Json工具类
 */
public class JsonUtils {

    /**
     * 解析为 Map/Object 时，整数为 Integer（超出时为 Long），其余数字为 Double：路由参数按 Integer 放入 Bundle，
     * 推送数据里的整数按 Integer.parseInt 读取
     */
    private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(in -> {
        // Tries the narrowest type first: "42" becomes Integer 42, "3000000000" overflows int and
        // becomes Long, and "1.5" or even "1.0" fail both integer parses and become Double.
        String number = in.nextString();
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException notInt) {
            try {
                return Long.parseLong(number);
            } catch (NumberFormatException notLong) {
                return Double.parseDouble(number);
            }
        }
    }).create();
    private static final JsonUtils instance = new JsonUtils();

    public static JsonUtils getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
