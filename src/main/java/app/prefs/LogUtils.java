/*
 * Thin wrapper over android.util.Log in which one public switch, enabled, silences every level at
 * once. The one-argument variants use a fixed default tag.
 */
package app.prefs;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    public static boolean enabled = true;

    public static void debug(String msg) {
        debug("LogUtils", msg);
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info("LogUtils", msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error("LogUtils", msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
