/*
 * Static helpers that check and steer the app's activities, mostly by calling the blankj
 * ActivityUtils, which supplies the top activity and the list of activities it tracks. The name
 * checks compare local class names by suffix, so a short simple name is enough for a match. The
 * task helpers read ActivityManager's running tasks and use a fixed package name to find the app's
 * task. The remaining methods pass straight through to blankj.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.prefs.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    public static boolean isTopActivityClass(Class<? extends Activity> clazz){
        return isTopActivityNamed(clazz.getName());
    }

    /**
     * Checks the entry that comes first in the tracked list once the current top activity is
     * removed, not the top activity itself. Returns false when the top was the only tracked
     * activity, or when that entry is no longer alive or has an empty local name.
     */
    public static boolean isTopActivityNamed(String activityName) {
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        List<Activity> activities = new ArrayList<Activity>();
        activities.addAll(com.blankj.utilcode.util.ActivityUtils.getActivityList());
        activities.remove(topActivity); // Remove top activity
        if (activities.size() > 0) {
            topActivity = activities.get(0); // Get the next one top activity
            // In case if top activity is already destroyed
            if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(topActivity) && EmptyUtils.isNotEmpty(topActivity.getLocalClassName())) {
                // This is a suffix match: "MainActivity" matches the local name "ui.MainActivity",
                // and it also matches "ui.OtherMainActivity".
                return topActivity.getLocalClassName().endsWith(activityName);
            }
        }
        return false;
    }

    /**
     * Finishes every other live activity whose local class name equals the top activity's, so only
     * the top instance of that class is left; the top activity itself is never finished.
     */
    public static void finishSameActivities() {
        Activity topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        String className = topActivity.getLocalClassName();

        List<Activity> activities = new ArrayList<Activity>();
        activities.addAll(com.blankj.utilcode.util.ActivityUtils.getActivityList());
        activities.remove(topActivity); // Remove top activity

        if (!CollectionUtils.isNotEmpty(activities)) {
            return;
        }
        for (Activity a : activities) {
            // In case if top activity is already destroyed
            if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(a)) {
                continue;
            }
            String cName = a.getLocalClassName();
            if (TextUtils.isEmpty(cName)) {
                continue;
            }
            // This is an exact match, unlike the suffix match used by the name lookups.
            if (TextUtils.equals(cName, className)) {
                a.finish();
            }
        }
    }

    /**
     * Scans all tracked activities with the same suffix match as isTopActivityNamed but without a
     * liveness check, so an activity that is no longer alive still counts while it is listed.
     */
    public static boolean hasActivityNamed(String activityName) {
        List<Activity> activities = new ArrayList<Activity>();
        activities.addAll(com.blankj.utilcode.util.ActivityUtils.getActivityList());

        if (!CollectionUtils.isNotEmpty(activities)) {
            return false;
        }

        for (Activity a : activities) {
            String cName = a.getLocalClassName();
            if (TextUtils.isEmpty(cName)) {
                continue;
            }
            if (cName.endsWith(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the package of the top activity of the most recent running task with this app's
     * package. Returns false for a null context, a missing ActivityManager or an empty task list.
     */
    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        if (activityManager.getRunningTasks(1) == null || activityManager.getRunningTasks(1).size() <= 0) {
            return false;
        }

        ComponentName topActivityName = activityManager.getRunningTasks(1).get(0).topActivity;
        String packageName = topActivityName.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static void hideStatusBar(Activity activity) {
        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            com.blankj.utilcode.util.ScreenUtils.setFullScreen(activity);
        }
    }

    /**
     * Starts the launch intent for the fixed package. REORDER_TO_FRONT brings an existing instance
     * forward, and NEW_TASK lets the start come from a non-activity context. Does nothing when
     * there is no launch intent.
     */
    public static void launchApp(Context context) {
        if (context == null) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.llgic.huiyou");
        if (launchIntent != null) {
            // setFlags replaces all existing flags, so it must run before addFlags or NEW_TASK
            // would be lost.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    /**
     * Moves the first running task whose base activity belongs to the fixed package to the front,
     * with the home screen behind it; nothing happens if no task matches.
     */
    public static void bringAppToFront(Context context) {
        if (context == null) {
            return;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task == null) {
                continue;
            }
            ComponentName taskComponentName = task.baseActivity;
            if (taskComponentName != null && !TextUtils.isEmpty(taskComponentName.getPackageName()) && task.baseActivity.getPackageName().equals(
                    "com.llgic.huiyou")) {
                am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    /**
     * 栈顶页面（blankj 记录的本应用页面）
     */
    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    /**
     * 应用的 Context（blankj 记录的 Application）
     */
    public static Context getContext() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    public static boolean isActivityAlive(Activity activity) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity);
    }

    public static void startActivity(Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(clz);
    }

    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(extras, clz);
    }

    /**
     * 按包名和完整类名打开页面
     */
    public static void startActivity(String pkg, String cls) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(pkg, cls);
    }

    public static void startActivity(Bundle extras, String pkg, String cls) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(extras, pkg, cls);
    }

    public static void startActivityForResult(Activity activity, Class<? extends Activity> clz, int requestCode) {
        com.blankj.utilcode.util.ActivityUtils.startActivityForResult(activity, clz, requestCode);
    }
}
