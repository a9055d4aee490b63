/*
 * Lists installed apps through utilcode's AppUtils and checks three permission states with the
 * matching platform services: overlay through Settings, usage access through AppOpsManager, and
 * notifications through NotificationManagerCompat. openNotificationSettings sends the user to the
 * closest settings page the OS version offers.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用与相关权限（悬浮窗、使用情况访问、通知）
 */
public class InstalledAppUtils {

    /**
     * 已安装应用列表；includeSystem 为 false 时去掉系统应用
     */
    public static ArrayList<AppUtils.AppInfo> getAppList(Context context, boolean includeSystem) {
        ArrayList<AppUtils.AppInfo> result = new ArrayList<>();
        List<AppUtils.AppInfo> apps = AppUtils.getAppsInfo();
        for (AppUtils.AppInfo app : apps) {
            // Null entries from the library list are skipped, and system apps are dropped only
            // when includeSystem is false.
            if (app != null && (includeSystem || !app.isSystem())) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * 是否有悬浮窗权限
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android M the overlay permission is granted at install time, so there is no
            // runtime check.
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 是否有“使用情况访问”权限
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode;
        // From Q on, unsafeCheckOpNoThrow replaces the deprecated checkOpNoThrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        } else {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        }
        // Only MODE_ALLOWED counts; MODE_DEFAULT, where the system decides, is treated as no
        // access.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        // Android O added a per-app notification settings screen; older versions open the app's
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the intent, utilcode's app-details launcher is used as the
            // fallback.
            AppUtils.launchAppDetailsSettings();
        }
    }
}
