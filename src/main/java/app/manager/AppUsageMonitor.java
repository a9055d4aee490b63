/*
 * Decides whether a clock may run by comparing successive snapshots of per-app foreground time,
 * and holds switch and usage-time state that it pushes to registered listeners.
 * refreshExcludedPackages fills the in-memory package list from installed non-system apps.
 * updateUsageStats keeps only stats for packages in that list and moves the current snapshot into
 * previousUsageStats. updateClockState then compares the two snapshots, checking each package
 * whose time grew against a list stored in shared preferences under a per-user key.
 * startAttentionService discards both snapshots so that the comparison starts afresh, and all of
 * this state lives in one lazily created instance.
 */
package app.manager;

import android.app.usage.UsageStats;
import android.content.Context;
import android.text.TextUtils;

import com.dradera.app.model.AppUsageStats;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.service.AttentionService;

import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.util.InstalledAppUtils;
import app.util.UsageAccessUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: app管理器
 */
public class AppUsageMonitor {
    /**
     * Read by updateClockState, which forces clockAllowed to false while this is false; change it
     * through setSwitchOn so that switch listeners are told.
     */
    public boolean             switchOn      = false;
    public boolean             foregroundFlag = false;
    /**
     * Result of the last updateClockState call; it stays false until that method has run.
     */
    public boolean             clockAllowed = false;
    /**
     * Current and prior snapshots written by updateClockState's input step, updateUsageStats;
     * updateClockState needs both to be non-empty, so two updates that carry data are needed
     * before any growth can count.
     */
    public List<AppUsageStats> usageStats;
    public List<AppUsageStats> previousUsageStats;
    /**
     * In-memory list filled by refreshExcludedPackages and used to filter updateUsageStats; it is
     * separate from the stored list that getWhiteList parses.
     */
    public List<String>        whiteList;
    public long                usageTime;
    public List<SwitchListener> switchListeners = new ArrayList<>();
    public List<UsageTimeListener> timeListeners = new ArrayList<>();

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    public static volatile AppUsageMonitor instance;
    public static final    Object              lock = new Object();

    public static AppUsageMonitor getInstance() {
        //双重锁定  线程安全
        if (instance == null) {
            synchronized (AppUsageMonitor.class) {
                if (instance == null) {
                    instance = new AppUsageMonitor();
                }
            }
        }
        return instance;
    }


    /**
     * Duplicates are not checked, so a listener added twice receives each notification twice.
     */
    public void addTimeListener(UsageTimeListener listener) {
        if (timeListeners == null) {
            timeListeners = new ArrayList<>();
        }
        timeListeners.add(listener);
    }

    public void addSwitchListener(SwitchListener switchListener) {
        if (switchListeners == null) {
            switchListeners = new ArrayList<>();
        }
        switchListeners.add(switchListener);
    }

    public void clearTimeListeners() {
        timeListeners.clear();
    }

    /**
     * Returns null for a null context; otherwise returns a new list that skips null entries and
     * system apps.
     */
    public List<InstallAppInfo> getInstalledApps(Context context) {
        if (context == null) return null;
        List<InstallAppInfo> infoList = new ArrayList<>();
        List<AppUtils.AppInfo> appInfoList = InstalledAppUtils.getAppList(context, true);
        for (AppUtils.AppInfo app : appInfoList) {
            if (app == null) continue;
            InstallAppInfo info = new InstallAppInfo(app.getName(), app.getIcon(), app.getPackageName());
            if (!app.isSystem()) {
                infoList.add(info);
            }
        }
        return infoList;
    }

    public void setSwitchOn(boolean on) {
        switchOn = on;
        notifySwitchListeners();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setForeground(boolean flag) {
        foregroundFlag = flag;
    }

    public boolean isForeground() {
        return foregroundFlag;
    }

    public boolean isClockAllowed() {
        return clockAllowed;
    }

    public List<String> getWhiteList() {
        // The key carries the current user id, so each user has a separate stored list; an absent
        // key yields the empty-string default.
        String json = SpUtil.getDefault().getFlutterString("CLOCK_WHITE_LIST" + FlutterDataManager.getInstance().getUid(), "");
        List<String> whiteList = new ArrayList<>();
        // If parsing throws, the empty list created above is returned instead of propagating the
        // exception.
        try {
            whiteList = (List<String>) JsonUtils.getInstance().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whiteList;
    }

    /**
     * Rebuilds the field whiteList in place. If no installed apps are found, it returns before
     * clearing, so the old contents stay. The stored list only gates the fill: when it is empty,
     * the field ends up empty. Otherwise every installed non-system app except the hard-coded
     * package is added, not only the apps that appear in the stored list.
     */
    public void refreshExcludedPackages(Context context) {
        if (context == null) return;
        List<InstallAppInfo> allInstallApps = getInstalledApps(context);
        List<String> excludes = getWhiteList();
        if (CollectionUtils.isEmpty(allInstallApps))
            return;
        List<InstallAppInfo> installed = new ArrayList<>(allInstallApps);
        if (CollectionUtils.isNotEmpty(whiteList)) {
            whiteList.clear();
        }
        if (whiteList == null) {
            whiteList = new ArrayList<>();
        }
        // A probe carrying only a package name is used for contains and remove, so the removal
        // depends on how InstallAppInfo defines equals.
        InstallAppInfo currentPkgInfo = new InstallAppInfo();
        currentPkgInfo.packageName = "com.llgic.huiyou";
        if (CollectionUtils.isNotEmpty(installed)) {
            if (installed.contains(currentPkgInfo)) {
                installed.remove(currentPkgInfo);
            }
        }
        if (CollectionUtils.isNotEmpty(excludes) && CollectionUtils.isNotEmpty(installed)) {
            for (InstallAppInfo info : installed) {
                if (info == null) continue;
                whiteList.add(info.getPackageName());
            }
        }
    }

    /**
     * Parses the stored list again on every call; updateClockState calls this once for each
     * package pair whose time grew.
     */
    public final boolean isInWhiteList(String pkg) {
        List<String> whiteList = getWhiteList();
        if (CollectionUtils.isEmpty(whiteList)) return false;
        for (String wlPkg : whiteList) {
            if (TextUtils.equals(wlPkg, pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at the in-memory field, not at the stored list.
     */
    public boolean isPackageListEmpty() {
        if (CollectionUtils.isEmpty(whiteList)) return true;
        return false;
    }

    /**
     * When the field whiteList is non-empty, only stats whose package appears in it are kept; when
     * it is empty, every entry passes. For example, with a list of [a, b] and stats for a and c,
     * only a is kept. A null UsageStats entry that passes still adds an empty AppUsageStats.
     */
    public void updateUsageStats(List<UsageStats> usageStatsList) {
        List<AppUsageStats> appUsageStatsList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(usageStatsList)) {
            for (UsageStats us : usageStatsList) {
                AppUsageStats stats = new AppUsageStats();
                if (CollectionUtils.isNotEmpty(whiteList)) {
                    int cnt = 0;
                    for (String pkg : whiteList) {
                        if (us != null && !TextUtils.isEmpty(pkg) && TextUtils.equals(pkg, us.getPackageName())) cnt++;
                    }
                    if (cnt <= 0) continue;
                }
                if (us != null) {
                    stats.setPackageName(us.getPackageName());
                    stats.setUseTime(us.getTotalTimeInForeground());
                }
                appUsageStatsList.add(stats);
            }
        }
        if (this.usageStats == null)
            this.usageStats = new ArrayList<>();
        if (this.previousUsageStats == null) {
            this.previousUsageStats = new ArrayList<>();
        }
        // The old current snapshot must be copied into previous before current is replaced;
        // reversing these steps would make both snapshots equal, and no growth could ever be seen.
        this.previousUsageStats.clear();
        this.previousUsageStats.addAll(this.usageStats);
        this.usageStats.clear();
        this.usageStats.addAll(appUsageStatsList);
    }

    /**
     * 比较使用时长是否增长
     */
    public void updateClockState() {
        // Example: previous a=100 and b=50, current a=120 and b=50. If a is not in the stored
        // list, notIgnored is 1 and the clock is allowed. If a is in the stored list, ignored is 1
        // and the clock is not allowed. If no time grew, the clock is allowed. The two checks at
        // the end run afterwards and override this result.
        if (CollectionUtils.isEmpty(usageStats) || CollectionUtils.isEmpty(previousUsageStats)) {
            clockAllowed = false;
            return;
        }
        int notIgnoredTimeGrowCount = 0;
        int ignoredTimeGrowCount    = 0;
        // Pairs snapshot entries by package name with a nested scan, so the cost is the product of
        // the two list sizes.
        for (AppUsageStats us : usageStats) {
            for (AppUsageStats ous : previousUsageStats) {
                boolean samePkg = us != null && ous != null && TextUtils.equals(us.getPackageName(), ous.getPackageName());
                // The hard-coded package is never counted, so time spent in it neither allows nor
                // blocks the clock.
                if (samePkg && !TextUtils.equals(us.getPackageName(), "com.llgic.huiyou")) {
                    boolean timeGrew = us.getUseTime() > ous.getUseTime();
                    boolean ignored  = isInWhiteList(us.getPackageName());
                    if (timeGrew) {
                        if (ignored) {
                            ignoredTimeGrowCount++;
                        } else {
                            notIgnoredTimeGrowCount++;
                        }
                    }
                }
            }
        }
        if (notIgnoredTimeGrowCount > 0) {
            clockAllowed = true;
        } else {
            if (ignoredTimeGrowCount > 0 && notIgnoredTimeGrowCount == 0) {
                clockAllowed = false;
            } else if (ignoredTimeGrowCount == 0 && notIgnoredTimeGrowCount == 0) {
                clockAllowed = true;
            }
        }
        // The force-allow check comes before the skip and switch check, so a skip condition or a
        // switched-off monitor still wins.
        if (UsageAccessUtils.shouldForceAllow(ActivityUtils.getTopActivity())) {
            clockAllowed = true;
        }
        if (UsageAccessUtils.shouldSkip() || isSwitchOn() == false) {
            clockAllowed = false;
        }
    }

    /**
     * This per-user stored flag, which defaults to false, is what gates starting and stopping the
     * service below.
     */
    public boolean isAttentionSwitchOn() {
        return SpUtil.getDefault().getFlutterBoolean("CLOCK_SWITCH_STATUSATTENTION" + FlutterDataManager.getInstance().getUid(), false);
    }

    public long getUsageTime() {
        return usageTime;
    }

    /**
     * Listeners are notified on every call, even when the value has not changed.
     */
    public void setUsageTime(long time) {
        usageTime = time;
        notifyTimeListeners();
    }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they were
     * registered.
     */
    public final void notifyTimeListeners() {
        if (EmptyUtils.isEmpty(timeListeners)) {
            return;
        }
        for (UsageTimeListener listener : timeListeners) {
            listener.onUsageTimeChanged(usageTime);
        }
    }

    public final void notifySwitchListeners() {
        if (EmptyUtils.isEmpty(switchListeners)) {
            return;
        }
        for (SwitchListener listener : switchListeners) {
            listener.onSwitchChanged(switchOn);
        }
    }

    public void removeTimeListener(UsageTimeListener listener) {
        if (EmptyUtils.isNotEmpty(timeListeners)) {
            timeListeners.remove(listener);
        }
    }

    public void removeSwitchListener(SwitchListener listener) {
        if (EmptyUtils.isNotEmpty(switchListeners)) {
            switchListeners.remove(listener);
        }
    }

    /**
     * Discarding both snapshots means updateClockState returns false until updateUsageStats has
     * run twice more with data. Nothing happens at all when the stored attention flag is false.
     */
    public void startAttentionService(Context context) {
        if (isAttentionSwitchOn()) {
            AttentionService.start(context);
            if (CollectionUtils.isNotEmpty(usageStats)) {
                usageStats.clear();
                usageStats = null;
            }
            if (CollectionUtils.isNotEmpty(previousUsageStats)) {
                previousUsageStats.clear();
                previousUsageStats = null;
            }
        }
    }


    /**
     * Does nothing when the stored attention flag reads false at the time of the call.
     */
    public void stopAttentionService(Context context) {
        if (isAttentionSwitchOn()) {
            AttentionService.stop(context);
        }
    }

    public interface SwitchListener {
        public void onSwitchChanged(boolean on);
    }

    public interface UsageTimeListener {
        public void onUsageTimeChanged(long time);
    }
}
