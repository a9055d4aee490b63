/*
 * Holds the shared state of a focus timer in one process-wide instance: elapsed time and a flag
 * pushed to registered listeners, count-up and count-down caches saved as JSON in preferences
 * under keys ending in the user's uid, the chosen skin and white noise, and the app white list.
 * Setting either cache clears the other, so at most one is stored at a time. Other methods read
 * the notice, shake and attention switches from the same preferences to decide whether to vibrate,
 * stop sounds or start and stop AttentionService. The class also lists installed apps for the
 * white list and finds the last foreground app through UsageStatsManager.
 */
package app.manager;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.llgic.huiyou.R;
import com.dradera.app.model.AppUsageStats;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.model.TomatoCacheModel;
import com.dradera.app.model.TomatoResultModel;
import com.dradera.app.model.TomatoSkinModel;
import com.dradera.app.model.WhiteListModel;
import com.dradera.app.service.AttentionService;

import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.util.InstalledAppUtils;
import app.util.UsageAccessUtils;

import java.util.ArrayList;
import java.util.List;

public class TomatoManager {
    public volatile static TomatoManager instance;
    /**
     * Held while writing the white noise choice and the white list to preferences.
     */
    public final static Object lock = new Object();
    /**
     * 当前倒计时经过的时间
     */
    public long elapsedTime;
    /**
     * 倒计时是否正在执行
     */
    public boolean active = false;

    /**
     * Pushed to every FlagListener each time setFlagState runs, even when the value is unchanged.
     * reset sets it to false without notifying anyone.
     */
    public boolean flagState = false;

    public TomatoResultModel resultModel;
    /**
     * In-memory copies of the count-up and count-down caches. Null means not loaded or cleared;
     * the getters then reload from preferences.
     */
    public TomatoCacheModel countCache;
    public TomatoCacheModel countDownCache;
    public TomatoSkinModel skinModel;

    public boolean checked = false;
    public boolean pending = false;
    /**
     * Selects portrait when true and landscape when false in lockOrientationTemporarily.
     */
    public boolean portraitLocked = false;

    /**
     * Both usage lists are cleared and set to null in stopAttentionService when the attention
     * switch is on.
     */
    public List<AppUsageStats> usageStats;
    public List<AppUsageStats> recentUsageStats;
    /**
     * Last package seen moving to the foreground. It is kept between calls, so a query window with
     * no such event still returns it.
     */
    public String lastForegroundPackage;
    /**
     * Rebuilt by getFilteredInstalledApps on each call.
     */
    public List<String> whiteListPackages;

    /**
     * Both listener lists are created here. clearTimeListeners and clearFlagListeners rely on
     * this, since they call clear without a null check.
     */
    public TomatoManager() {
        flagListeners = new ArrayList<>();
        timeListeners = new ArrayList<>();
    }

    /*-----------------getter/setter-------------------*/

    public static TomatoManager getInstance() {
        // Double-checked lazy singleton, backed by the volatile instance field.
        if (instance == null) {
            synchronized (TomatoManager.class) {
                if (instance == null) {
                    instance = new TomatoManager();
                }
            }
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPortraitLocked() {
        return portraitLocked;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * 获取当前的专注状态开关
     *
     * @return
     */
    public boolean isAttentionSwitchOn() {
        // Switch keys end with the current uid, so each signed-in user has separate settings.
        // Attention, notice and sound default to off; shake defaults to on.
        return SpUtil.getDefault().getFlutterBoolean(
                "CLOCK_SWITCH_STATUSATTENTION" + FlutterDataManager.getInstance().getUid(),
                false);
    }

    /**
     * 获取当前的通知状态开关
     *
     * @return
     */
    public boolean isNoticeSwitchOn() {
        return SpUtil.getDefault().getFlutterBoolean(
                "CLOCK_SWITCH_STATUSNOTICE" + FlutterDataManager.getInstance().getUid(), false);
    }

    /**
     * 获取当前振动开关状态
     *
     * @return
     */
    public boolean isShakeSwitchOn() {
        return SpUtil.getDefault().getFlutterBoolean(
                "CLOCK_SWITCH_STATUSSHAKE" + FlutterDataManager.getInstance().getUid(), true);
    }

    /**
     * 获取当前声音开关状态
     *
     * @return
     */
    public boolean isSoundSwitchOn() {
        return SpUtil.getDefault().getFlutterBoolean(
                "CLOCK_SWITCH_STATUSSOUND" + FlutterDataManager.getInstance().getUid(), false);
    }

    public boolean isFlagState() {
        return flagState;
    }

    /*-----------------业务方法-------------------*/
    public void vibrate() {
        // Nothing vibrates while the notice switch is off, whatever the shake switch says.
        if (!isNoticeSwitchOn()) {
            return;
        }
        // 定义振动模式
        long[] pattern = {
                0,        // 延迟0ms开始振动
                1000,     // 振动1秒
                200,      // 暂停0.2秒
                1000,     // 振动1秒
                200,      // 暂停0.2秒
                1000      // 振动1秒
        };

        isSoundSwitchOn();

        // With the default shake setting, the pattern plays once and lasts 3400 ms in all (0 +
        // 1000 + 200 + 1000 + 200 + 1000).
        if (isShakeSwitchOn()) {
            // -1 表示不重复
            FeedbackPlayer.getInstance().vibratePattern(pattern, -1);
        }
    }

    /*-----------------时间监听-------------------*/
    public List<FlagListener> flagListeners;
    public List<TimeListener> timeListeners;

    /**
     * Runs synchronously on the caller's thread, passing the same elapsedTime to each listener in
     * the order the listeners were added.
     */
    public final void notifyTimeListeners() {
        if (EmptyUtils.isEmpty(timeListeners)) {
            return;
        }
        for (TimeListener timeListener : timeListeners) {
            timeListener.onElapsedTime(elapsedTime);
        }
    }

    public final void notifyFlagListeners() {
        if (EmptyUtils.isEmpty(flagListeners)) {
            return;
        }
        for (FlagListener flagListener : flagListeners) {
            flagListener.onFlagChanged(flagState);
        }
    }

    public void setResultModel(TomatoResultModel resultModel) {
        this.resultModel = resultModel;
    }

    /**
     * Writes the JSON to preferences before clearing the count-down cache, so a stored count-up
     * session replaces any stored count-down one. setCountDownCache does the mirror image.
     */
    public void setCountCache(TomatoCacheModel countCache) {
        this.countCache = countCache;
        SpUtil.getDefault().putString(
                "TOMATO_CACHE_DATACOUNT" + FlutterDataManager.getInstance().getUid(),
                JsonUtils.getInstance().toJson(countCache));
        // 按需清除另一个缓存
        clearCountDownCache();
    }

    public void setCountDownCache(TomatoCacheModel countDownCache) {
        this.countDownCache = countDownCache;
        SpUtil.getDefault().putString(
                "TOMATO_CACHE_DATACOUNTDOWN" + FlutterDataManager.getInstance().getUid(),
                JsonUtils.getInstance().toJson(countDownCache));
        // 按需清除另一个缓存
        clearCountCache();
    }

    /**
     * 设置运行的时间，并触发监听者
     *
     * @param elapsedTime
     */
    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        notifyTimeListeners();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPortraitLocked(boolean portraitLocked) {
        this.portraitLocked = portraitLocked;
    }

    public void setFlagState(boolean flagState) {
        this.flagState = flagState;
        notifyFlagListeners();
    }

    /**
     * 设置白噪音
     *
     * @param noise
     */
    public void setWhiteNoise(String noise) {
        synchronized (lock) {
            // Stored globally rather than per uid, unlike the switches, caches and white list.
            SpUtil.getDefault().putString("WHITE_NOISE_CHOOSE", noise);
        }
    }

    public void setSkinModel(TomatoSkinModel skinModel) {
        this.skinModel = skinModel;
    }

    /**
     * 设置横竖屏
     *
     * @param activity 目标Activity
     */
    public void setOrientation(Activity activity, int orientation) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        activity.setRequestedOrientation(orientation);
    }

    public void lockOrientationTemporarily(Activity activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // Both the forced orientation and the delayed sensor reset go through setOrientation,
        // which does nothing once the activity is no longer alive. This means a finished activity
        // is left untouched when the 200 ms task runs.
        setOrientation(activity,
                portraitLocked ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 200ms 后恢复为随传感器旋转
        ThreadUtils.runOnUiThreadDelayed(() -> unlockOrientation(activity), 200L);
    }

    private void unlockOrientation(Activity activity) {
        setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }

    /**
     * 设置白名单
     *
     * @param list 白名单app包名
     */
    public void setWhiteList(List<String> list) {
        synchronized (lock) {
            // Written as a JSON array of package names under a key ending in the uid.
            SpUtil.getDefault().putString("flutter.CLOCK_WHITE_LIST" + FlutterDataManager.getInstance().getUid(),
                    JsonUtils.getInstance().toJson(list));
        }
    }

    /**
     * 倒计时重置
     */
    public void reset() {
        // Clears only in-memory state and the listeners. The cache strings in preferences stay, so
        // the next getCountCache or getCountDownCache call reloads them.
        active = false;
        elapsedTime = 0;
        flagState = false;
        clearFlagListeners();
        clearTimeListeners();
        countDownCache = null;
        countCache = null;
        skinModel = null;
    }

    /**
     * 清除计时缓存
     */
    public void clearCaches() {
        clearCountDownCache();
        clearCountCache();
    }

    /**
     * 清除正计时缓存
     */
    public void clearCountCache() {
        countCache = null;
        // Writing an empty string works as a clear because the getters treat an empty stored
        // string as no cache.
        SpUtil.getDefault().putString(
                "TOMATO_CACHE_DATACOUNT" + FlutterDataManager.getInstance().getUid(), "");
    }

    /**
     * 清除倒计时缓存
     */
    public void clearCountDownCache() {
        countDownCache = null;
        SpUtil.getDefault().putString(
                "TOMATO_CACHE_DATACOUNTDOWN" + FlutterDataManager.getInstance().getUid(), "");
    }

    public void clearTimeListeners() {
        timeListeners.clear();
    }

    public void clearFlagListeners() {
        flagListeners.clear();
    }

    /**
     * 停止通知，包括声音与振动
     */
    public void stopTimer() {
        if (!isNoticeSwitchOn()) {
            return;
        }
        // Sound and vibration are stopped on the UI thread. The whole step is skipped while the
        // notice switch is off, matching vibrate.
        ThreadUtils.runOnUiThread(() -> {
            FeedbackPlayer.getInstance().stopSound();
            FeedbackPlayer.getInstance().cancelVibration();
        });
    }

    /**
     * 获取已安装APP
     *
     * @param context 上下文
     * @return 已安装应用列表
     */
    public List<InstallAppInfo> getInstalledApps(Context context) {
        // Returns null for a null context, whereas getFilteredInstalledApps and getWhiteListModels
        // return an empty list in that case.
        if (context == null) {
            return null;
        }
        List<InstallAppInfo> installAppInfos = new ArrayList<>();
        ArrayList<AppUtils.AppInfo> apps = InstalledAppUtils.getAppList(
                context, true);
        for (AppUtils.AppInfo app : apps) {
            if (app == null) {
                continue;
            }
            InstallAppInfo item = new InstallAppInfo(app.getName(), app.getIcon(), app.getPackageName());
            // System apps and null entries are left out of the result.
            if (!app.isSystem()) {
                installAppInfos.add(item);
            }
        }
        return installAppInfos;
    }

    /*-----------分割线-----------*/

    public TomatoResultModel getResultModel() {
        return resultModel;
    }

    public TomatoCacheModel getCountCache() {
        String countCacheString = SpUtil.getDefault().getString(
                "TOMATO_CACHE_DATACOUNT" + FlutterDataManager.getInstance().getUid(), "");
        // Lazy load: preferences are read on every call but parsed only when no in-memory cache
        // exists, so a value already in memory wins over the stored string.
        if (EmptyUtils.isEmpty(countCache) && EmptyUtils.isNotEmpty(countCacheString)) {
            countCache = (TomatoCacheModel) JsonUtils.getInstance().fromJson(countCacheString, TomatoCacheModel.class);
        }
        return countCache;
    }

    public TomatoCacheModel getCountDownCache() {
        String countDownCacheString = SpUtil.getDefault().getString(
                "TOMATO_CACHE_DATACOUNTDOWN" + FlutterDataManager.getInstance().getUid(), "");
        if (EmptyUtils.isEmpty(countDownCache) && EmptyUtils.isNotEmpty(countDownCacheString)) {
            countDownCache = (TomatoCacheModel) JsonUtils.getInstance().fromJson(countDownCacheString, TomatoCacheModel.class);
        }
        return countDownCache;
    }

    /**
     * {@link #getInstalledApps(Context)}
     *
     * @param context
     * @return
     */
    public List<InstallAppInfo> getFilteredInstalledApps(Context context) {
        // Returns the non-system app list without this app's own package, with entries whose
        // package appears in the saved white list marked. For example, installed apps A and B plus
        // this app, with a white list holding only B, return A and B with B marked.
        if (context == null) {
            return new ArrayList<>();
        }
        List<InstallAppInfo> installAppInfos = getInstalledApps(context);
        List<String> whiteList = getWhiteList();
        if (CollectionUtils.isEmpty(installAppInfos)) {
            return new ArrayList<>();
        }
        // The copy shares its InstallAppInfo objects with installAppInfos, so setWhiteList calls
        // made on the original list below show up in the returned list.
        List<InstallAppInfo> inputValue = new ArrayList<>(installAppInfos);
        if (CollectionUtils.isNotEmpty(whiteListPackages)) {
            whiteListPackages.clear();
        }
        whiteListPackages = whiteListPackages != null ?
                whiteListPackages : new ArrayList<>();
        // 去掉本应用
        InstallAppInfo appInfo = new InstallAppInfo();
        // contains and remove use InstallAppInfo equality against a probe whose only field set is
        // packageName.
        appInfo.packageName = "com.llgic.huiyou";
        if (CollectionUtils.isNotEmpty(inputValue) && inputValue.contains(appInfo)) {
            inputValue.remove(appInfo);
        }
        // 标记白名单列表中包名对应的app
        if (CollectionUtils.isNotEmpty(whiteList) && CollectionUtils.isNotEmpty(inputValue)) {
            for (InstallAppInfo item : installAppInfos) {
                if (item == null) {
                    continue;
                }
                whiteListPackages.add(item.getPackageName());
                for (String packageName : whiteList) {
                    if (TextUtils.equals(packageName, item.packageName)) {
                        item.setWhiteList(true);
                    }
                }
            }
        }
        return CollectionUtils.isEmpty(inputValue) ?
                new ArrayList<>() : inputValue;
    }

    /**
     * 正计时缓存状态
     *
     * @return 存在正计时缓存返回0，否则返回1
     */
    public int getCountStatus() {
        return EmptyUtils.isNotEmpty(getCountCache()) ? 0 : 1;
    }

    public String getWhiteNoise() {
        return SpUtil.getDefault().getString("WHITE_NOISE_CHOOSE", "");
    }

    /**
     * Skin colors fall back to fixed hex defaults when no skin is set or the skin leaves the field
     * empty. getShowImg falls back to an empty string instead.
     */
    public String getBottomColor() {
        return EmptyUtils.isNotEmpty(skinModel) &&
                EmptyUtils.isNotEmpty(skinModel.getBottom_color()) ?
                skinModel.getBottom_color() : "#DDDDDD";
    }

    public String getCircleColor() {
        return EmptyUtils.isNotEmpty(skinModel) &&
                EmptyUtils.isNotEmpty(skinModel.getCircle_color()) ?
                skinModel.getCircle_color() : "#67B39F";
    }

    public TomatoSkinModel getSkinModel() {
        return skinModel;
    }

    public String getShowImg() {
        return EmptyUtils.isNotEmpty(skinModel) &&
                EmptyUtils.isNotEmpty(skinModel.getShow_img()) ?
                skinModel.getShow_img() : "";
    }

    public String getForegroundPackage(Context context) {
        if (context == null) {
            return "";
        }
        if (!ActivityUtils.isActivityAlive(context)) {
            return "";
        }
        long time = System.currentTimeMillis();
        // Events are queried from UsageAccessUtils.getQueryStartTime() up to now.
        // hasRequiredPermissions is where usage access is checked.
        long beginTime = UsageAccessUtils.getQueryStartTime();

        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        String lastRunningApp = "";
        // One Event object is reused for every getNextEvent call, so only the package name is
        // copied out of it.
        UsageEvents.Event event = new UsageEvents.Event();
        UsageEvents usageEvents = usm.queryEvents(beginTime, time);
        // 取最后一个切到前台的应用
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);

            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                lastRunningApp = event.getPackageName();
            }
        }
        if (!TextUtils.isEmpty(lastRunningApp)) {
            lastForegroundPackage = lastRunningApp;
        }
        return lastForegroundPackage == null ? "" : lastForegroundPackage;
    }

    public List<String> getWhiteList() {
        // Parses the stored JSON array with a Gson TypeToken. A parse error is printed, and the
        // empty list created before the try is returned.
        String whiteListString = SpUtil.getDefault().getFlutterString(
                "CLOCK_WHITE_LIST" + FlutterDataManager.getInstance().getUid(),
                "");
        List<String> whiteList = new ArrayList<>();
        try {
            whiteList = (List<String>) JsonUtils.getInstance().fromJson(whiteListString,
                    new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whiteList;
    }

    /**
     * 获取已存档的白名单APP，图标列表
     *
     * @param context
     * @return
     */
    public List<WhiteListModel> getWhiteListModels(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        List<WhiteListModel> whiteListModels = new ArrayList<>();
        // 获取已保存的白名单列表
        List<String> whiteList = getWhiteList();
        ArrayList<AppUtils.AppInfo> apps = InstalledAppUtils
                .getAppList(context, false);
        if (CollectionUtils.isNotEmpty(whiteList)) {
            for (AppUtils.AppInfo app : apps) {
                if (app == null) {
                    continue;
                }
                if (app.isSystem()) {
                    continue;
                }
                // One WhiteListModel holding only the icon is added per matching entry, so a
                // package listed twice in the white list yields two icons.
                for (String packageName : whiteList) {
                    if (TextUtils.equals(packageName, app.getPackageName())) {
                        WhiteListModel whiteListModel = new WhiteListModel();
                        whiteListModel.appIcon = app.getIcon();
                        whiteListModels.add(whiteListModel);
                    }
                }
            }
        }
        return whiteListModels;
    }

    /*-----------------内部接口/类---------------------*/
    public interface TimeListener {
        /**
         * Receives the value passed to setElapsedTime.
         */
        void onElapsedTime(long time);
    }

    public interface FlagListener {
        void onFlagChanged(boolean flag);
    }

    // 倒计时缓存优先，其次判断正计时缓存是否过期
    public boolean isCountValid() {
        // A stored count-down session is always valid. A count-up session is valid while fewer
        // than 599940000 ms have passed since its startTime.
        if (EmptyUtils.isNotEmpty(getCountDownCache())) {
            return true;
        }
        // getCountCache() runs first and loads the field from preferences. The && stops before
        // countCache.startTime is read when no cache exists.
        return EmptyUtils.isNotEmpty(getCountCache()) && (System.currentTimeMillis() - TimeUtils.string2Millis(countCache.startTime)) < 599940000L;
    }

    public boolean hasRequiredPermissions(Context context) {
        if (context == null) {
            return false;
        }
        // Both usage access and the overlay permission must be granted.
        return InstalledAppUtils.hasUsageAccess(context) && InstalledAppUtils.hasOverlayPermission(context);
    }

    public void stopAttentionService(Context context) {
        // This only acts when the attention switch is on. It drops the usage lists so the next
        // session builds them fresh.
        // Despite the name it starts the service: the clock calls it when it shows a running session.
        if (isAttentionSwitchOn()) {
            AttentionService.start(context);

            if (CollectionUtils.isNotEmpty(usageStats)) {
                usageStats.clear();
                usageStats = null;
            }
            if (CollectionUtils.isNotEmpty(recentUsageStats)) {
                recentUsageStats.clear();
                recentUsageStats = null;
            }
        }
    }

    public void playWhiteNoise(boolean force) {
        // Starts playback only when nothing is playing, unless force is true. An empty choice
        // plays the bundled no_notice raw resource; any other value is played as a URL.
        if (!WhiteNoisePlayer.getInstance().isPlaying() || force) {
            String whiteNoise = getWhiteNoise();
            if (TextUtils.isEmpty(whiteNoise)) {
                WhiteNoisePlayer.getInstance().playRaw(R.raw.no_notice);
            } else {
                WhiteNoisePlayer.getInstance().playUrl(whiteNoise);
            }
        }
    }

    public void addFlagListener(FlagListener flagListener) {
        // Recreates the list if it was null. Duplicates are not checked, so a listener added twice
        // is notified twice.
        if (this.flagListeners == null) {
            flagListeners = new ArrayList<>();
        }
        this.flagListeners.add(flagListener);
    }

    public void startAttentionService(Context context) {
        // Despite the name it stops the service: the clock calls it when a session ends.
        if (isAttentionSwitchOn()) {
            AttentionService.stop(context);
        }
    }
}
