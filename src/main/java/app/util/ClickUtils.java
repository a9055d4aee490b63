/*
 * Debounces clicks by keeping the time of the last accepted click in a view tag.
 */
package app.util;

import android.view.View;

import com.llgic.huiyou.R;

public class ClickUtils {

    public static boolean isFastClick(View view, long intervalMills) {
        boolean fastClick = false;
        long currentMills = System.currentTimeMillis();
        Object timeObj = view.getTag(R.id.view_click_time);
        // A fast click leaves the stored time unchanged: with interval 500, clicks at 0, 300 and
        // 600 give false, true and false.
        if (timeObj != null && currentMills - (long) timeObj > 0
                && currentMills - (long) timeObj < intervalMills) {
            fastClick = true;
        } else {
            view.setTag(R.id.view_click_time, currentMills);
        }
        return fastClick;
    }
}
