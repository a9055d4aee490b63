/*
 * Detects a visible navigation bar from the window's system insets and reports its height from the
 * platform dimension resource.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 底部导航栏工具
 */
public class NavigationBarUtils {

    /**
     * 导航栏是否显示：按窗口底部（或横屏时左右）系统边距判断
     */
    public static boolean isNavigationBarExist(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Root insets exist only from API 23 and are null before the view is attached, so both
        // cases report no bar. The side insets catch a bar shown in landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                return insets.getSystemWindowInsetBottom() > 0
                        || insets.getSystemWindowInsetRight() > 0
                        || insets.getSystemWindowInsetLeft() > 0;
            }
        }
        return false;
    }

    /**
     * 导航栏高度（px），不存在时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (!isNavigationBarExist(activity)) {
            return 0;
        }
        Resources resources = activity.getResources();
        // The height comes from the system navigation_bar_height dimension, not from the insets.
        // An id of 0 means the resource is missing and yields 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
