/*
 * Looks up a string resource through the application object held by blankj Utils, which must be
 * initialised before use.
 */
package common.util;

import com.blankj.utilcode.util.Utils;

/**
 * 读取应用资源
 */
public class ResUtils {

    public static String getString(int resId) {
        return Utils.getApp().getString(resId);
    }
}
