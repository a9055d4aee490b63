/*
 * Returns the status bar height through ImmersionBar, and guards only against a null activity.
 */
package app.screen.bar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（px）；activity为空时返回0
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return ImmersionBar.getStatusBarHeight(activity);
    }
}
