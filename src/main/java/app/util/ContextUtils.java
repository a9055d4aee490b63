/*
 * Guards UI work against a stale Context; any Context that is not an Activity, such as the
 * application context, always counts as usable.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    /**
     * Context 是否还能用：为空时 false；是 Activity 时要求未结束、未销毁
     */
    public static boolean isActive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
