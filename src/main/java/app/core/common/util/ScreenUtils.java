/*
 * Screen size helpers: an aspect-ratio check on the real display size, plus delegates to the
 * utilcode ScreenUtils.
 */
package app.core.common.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    /**
     * 是否全面屏：屏幕长宽比不小于 1.97（约 18:9 及以上）
     */
    public static boolean isAllScreenDevice(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // Taking min and max makes the check independent of orientation. For example, 1080x2160
        // gives 2.0 and counts, while 1080x1920 gives about 1.78 and does not.
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        // The width > 0 test short-circuits before the division, so a zero width returns false.
        return width > 0 && height / width >= 1.97f;
    }

    /**
     * 屏幕宽度（px，含系统栏）
     */
    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    /**
     * 屏幕高度（px，含系统栏）
     */
    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }

    /**
     * 应用可用宽度（px）
     */
    public static int getAppScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
    }
}
