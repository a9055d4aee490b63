/*
 * Three independent checks used before reading app usage data: whether this app's own page is in
 * front, whether the screen is off, and where today's query window begins.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Calendar;

/**
 * 专注模式下读取应用使用情况的辅助判断
 */
public class UsageAccessUtils {

    /**
     * 本应用自己在前台（顶部页面存活）时，直接放行
     */
    public static boolean shouldForceAllow(Activity topActivity) {
        return ActivityUtils.isActivityAlive(topActivity) && AppUtils.isAppForeground();
    }

    /**
     * 屏幕熄灭时不做判断
     */
    public static boolean shouldSkip() {
        PowerManager pm = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
        // If PowerManager is unavailable, this returns false, so the check is not skipped.
        return pm != null && !pm.isInteractive();
    }

    /**
     * 使用情况查询的起点：当天 0 点
     */
    public static long getQueryStartTime() {
        // Uses the device's default time zone, so at 15:42 local time the result is today's local
        // midnight in epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
