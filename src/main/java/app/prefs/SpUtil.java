/*
 * Wraps one SharedPreferences file with typed getters and setters, plus JSON object storage
 * through Gson and optional encryption through the static Cipher2. The static init records an
 * application context and a default file name that getDefault and forName later use, so init must
 * run before either of them. Objects pass through putObjectInternal and getObjectInternal, which
 * route to the plain or encrypted string methods, so each stored object becomes a single string
 * entry. The cipher field is shared by all instances and has to be set before any encrypted method
 * runs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * SharedPreferences工具类
 */
public class SpUtil {

    /**
     * Shared by every instance; putEncryptedString and getDecryptedString call it, and any
     * exception it throws is caught and logged rather than passed to the caller.
     */
    public static Cipher2 cipher;
    public SharedPreferences prefs;
    public static Context appContext;
    public static String prefsName;
    /**
     * Prepended only by the Flutter getters, so getFlutterString("name", d) reads the entry
     * "flutter.name" while getString("name", d) reads "name".
     */
    public final String prefix = "flutter.";

    public interface Cipher2 {
        String encrypt(String value);
        String decrypt(String value);
    }

    public SpUtil(Context c, String sharedPrefsName) {
        prefs = c.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call, and appContext stays null until init has run.
     */
    public static SpUtil getDefault() {
        return new SpUtil(appContext, prefsName);
    }

    public static SpUtil forName(String sharedPrefsName) {
        return new SpUtil(appContext, sharedPrefsName);
    }

    public static void init(Context c, String sharedPrefsName) {
        appContext = c;
        prefsName = sharedPrefsName;
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously, unlike the apply used by the put and remove methods, so the
        // cleared file is on disk by the time clear returns.
        editor.commit();
    }

    /**
     * 添加bool类型
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获取bool类型
     */
    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public boolean getFlutterBoolean(String key, boolean defVal) {
        return prefs.getBoolean(prefix + key, defVal);
    }

    /**
     * 添加obj类型
     */
    public void putObject(String key, Object value) {
        putObjectInternal(key, value, false);
    }

    /**
     * 获取obj类型
     */
    public <T> T getObject(String key, Class<T> tClass) {
        return getObjectInternal(key, tClass, false);
    }

    public final void putObjectInternal(String key, Object value, boolean bEncrypt) {
        // A null value leaves newValue null, and putString with a null value removes the key
        // instead of storing any text.
        String newValue = null;
        if (value != null) {
            Gson converter = new Gson();
            newValue = converter.toJson(value);
        }

        if (bEncrypt) {
            putEncryptedString(key, newValue);
        } else {
            putString(key, newValue);
        }
    }

    public final <T> T getObjectInternal(String key, Class<T> clazz, boolean bEncrypt) {
        Gson converter = new Gson();
        String value = null;
        if (bEncrypt) {
            value = getDecryptedString(key, null);
        } else {
            value = getString(key, null);
        }
        T obj = null;
        // A missing entry, an empty entry and a Gson parse failure all yield null, so callers
        // cannot tell these cases apart.
        if (!TextUtils.isEmpty(value)) {
            try {
                obj = converter.fromJson(value, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error("SpUtil", "getObj Error: " + e);
            }
        }
        return obj;
    }

    /**
     * 添加String类型
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取String类型
     */
    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }
    public String getFlutterString(String key, String defVal) {
        return prefs.getString(prefix + key, defVal);
    }

    /**
     * 加密后添加String类型
     */
    public void putEncryptedString(String key, String value) {
        String newVal = null;
        // Empty input or a failed encryption leaves newVal null, so the key is removed rather than
        // left holding plaintext.
        if (!TextUtils.isEmpty(value)) {
            try {
                newVal = cipher.encrypt(value);
            } catch (Exception e) {
                LogUtils.error("SpUtil", "encrypt error from putStringWithEncrypt: " + e);
            }
        }

        putString(key, newVal);
    }

    public String getDecryptedString(String key, String defVal) {
        String value = null;
        String temp = getString(key, null);
        if (!TextUtils.isEmpty(temp)) {
            try {
                value = cipher.decrypt(temp);
            } catch (Exception e) {
                LogUtils.error("SpUtil", "decrypt error from getEncryptString: " + e);
            }
        }

        // Covers a missing entry, a decryption failure and a decrypted empty string; stored text
        // that decrypts to "" also returns defVal.
        if (TextUtils.isEmpty(value)) {
            value = defVal;
        }
        return value;
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }
}
