/*
 * Launches another installed app through its launcher intent, and checks whether a package is
 * installed by asking the PackageManager for its info.
 */
package app.prefs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 应用工具类
 */
public class AppUtil {

    /**
     * 打开已安装的应用，未安装时抛出 ActivityNotFoundException
     */
    public static void openApp(Activity activity, String packageName) {
        // The launch intent is null both when the package is absent and when it has no launcher
        // activity, so either case throws.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException(packageName);
        }
        activity.startActivity(intent);
    }

    /**
     * 应用是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
