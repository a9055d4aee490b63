package app.prefs;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json工具类
 */
public class JsonUtils {

    private static final Gson gson = new Gson();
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
