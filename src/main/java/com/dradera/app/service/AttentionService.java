/*
 * The service's lifetime bounds the monitoring: onCreate posts the notification, hooks into the
 * AppUsageMonitor singleton and starts a polling loop on the main thread, and onDestroy undoes
 * each of these steps. Every snapshot, whether it comes from the loop or from a monitor callback,
 * follows the same path: query the usage stats, hand them to the monitor, recompute its state, and
 * only then read isClockAllowed.
 */
package com.dradera.app.service;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.manager.AppUsageMonitor;
import app.prefs.LogUtils;
import app.util.ActivityUtils;
import app.util.DaemonNotification;
import app.util.UsageAccessUtils;

import java.util.List;

/**
 * 专注模式前台服务：常驻通知（DaemonNotification），运行期间定时取各应用前台使用时长，
 * 交给 AppUsageMonitor 比较前后两次快照；Dart 计时的开关和时长一变也立即比较。
 * 比较结果允许时（Dart 计时中，在用的不是白名单里的应用），把本应用带回前台（从后台带回要悬浮窗权限）。
 */
public class AttentionService extends Service implements AppUsageMonitor.SwitchListener, AppUsageMonitor.UsageTimeListener {
    private static final String tag = "AttentionService";
    /**
     * 两次快照的间隔
     */
    public static final long SNAPSHOT_INTERVAL = 3000L;

    /**
     * Bound to the main looper, so snapshots from the loop run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so snapshots repeat every SNAPSHOT_INTERVAL ms until
     * onDestroy removes the task.
     */
    private final Runnable snapshotTask = new Runnable() {
        @Override
        public void run() {
            takeSnapshot();
            handler.postDelayed(this, SNAPSHOT_INTERVAL);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AttentionService.class);
        try {
            // On Android 8.0 and later a plain startService from the background is refused, so
            // startForegroundService is used there; if the start still fails, the error is only
            // logged and the service does not run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Starting from the background is refused on newer systems.
            LogUtils.error(tag, "start:" + e);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AttentionService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaemonNotification.startForegroundNotification(this);
        AppUsageMonitor.getInstance().refreshExcludedPackages(this);
        AppUsageMonitor.getInstance().addSwitchListener(this);
        AppUsageMonitor.getInstance().addTimeListener(this);
        // Posted rather than run directly, so the first snapshot happens on the next pass of the
        // main loop, after onCreate has returned.
        handler.post(snapshotTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, possibly with a null intent;
        // that is harmless here because the intent is ignored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the loop and both listeners here stops any snapshot, and with it any
        // bring-to-front call, from running after the service is gone.
        handler.removeCallbacks(snapshotTask);
        AppUsageMonitor.getInstance().removeSwitchListener(this);
        AppUsageMonitor.getInstance().removeTimeListener(this);
        DaemonNotification.cancelNotification(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onSwitchChanged(boolean on) {
        takeSnapshot();
    }

    @Override
    public void onUsageTimeChanged(long time) {
        takeSnapshot();
    }

    /**
     * Without usage access the list is empty, and AppUsageMonitor then keeps clockAllowed false.
     */
    private void takeSnapshot() {
        // Stays null if the service lookup fails or the query throws, and it is passed on to the
        // monitor unchanged.
        List<UsageStats> usageStatsList = null;
        try {
            UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                        UsageAccessUtils.getQueryStartTime(), System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogUtils.error(tag, "queryUsageStats:" + e);
        }
        AppUsageMonitor.getInstance().updateUsageStats(usageStatsList);
        // The order matters: the stats must be stored and the state recomputed before
        // isClockAllowed reads it, or the decision would rest on the previous snapshot.
        AppUsageMonitor.getInstance().updateClockState();
        if (AppUsageMonitor.getInstance().isClockAllowed()) {
            ActivityUtils.bringAppToFront(this);
        }
    }
}
