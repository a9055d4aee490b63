/*
 * Looks up process names and launches other apps by package name, using only static methods and no
 * shared state. getProcessName answers directly for the calling process on Android P and later,
 * and otherwise searches the ActivityManager's running-process list. launch asks the
 * PackageManager for the package's launch Intent and starts it.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * 进程工具
 */
public class ProcessUtils {

    /**
     * 按 pid 取进程名；找不到时为 null
     */
    public static String getProcessName(Context context, int pid) {
        // For its own pid on API 28+, the name comes from Application.getProcessName() with no
        // ActivityManager call. Any other pid, or older systems, falls through to the
        // running-process scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 打开包名对应应用的启动页，flags 附加到启动 Intent 上；未安装时抛出 IllegalArgumentException
     */
    public static void launch(Context context, String packageName, int flags) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new IllegalArgumentException("no launch intent for " + packageName);
        }
        // FLAG_ACTIVITY_NEW_TASK is always ORed in because the Context may not be an Activity.
        // With flags 0 the Intent carries only NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        context.startActivity(intent);
    }
}
