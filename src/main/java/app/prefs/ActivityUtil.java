/*
 * Tells whether an Activity can still be used for UI work, rejecting null as well as finishing or
 * destroyed instances.
 */
package app.prefs;

import android.app.Activity;

/**
 * Activity工具类
 */
public class ActivityUtil {

    /**
     * activity 未结束且未销毁
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
