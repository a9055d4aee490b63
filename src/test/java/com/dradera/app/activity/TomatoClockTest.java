package com.dradera.app.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.TomatoRoutes;
import app.comment.ui.TomatoCountdownFragment;
import app.comment.ui.TomatoStopwatchFragment;
import app.manager.AppUsageMonitor;
import app.manager.PayManager;
import app.manager.TomatoManager;
import app.manager.WhiteNoisePlayer;
import app.prefs.SpUtil;
import app.util.PendingRecordCache;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The focus clock, attention mode, attention unlock and the shell statement, each through the app's
 * own entry: the Dart call jumpTomatoClockVc, the routes, the screens' taps; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TomatoClockTest {

    private static final String UID = "1001";
    private AppDriver app;
    private TomatoRoutes server;

    @Before
    public void setUp() throws Exception {
        // The singletons outlive a test in Robolectric's sandbox: each test starts as a fresh process does.
        TomatoManager.instance = null;
        WhiteNoisePlayer.instance = null;
        PendingRecordCache.instance = null;
        AppUsageMonitor.instance = null;
        PayManager.instance = null;
        // so are the earlier tests' pages, still subscribed to the default EventBus: this test gets its own
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = new AppDriver();
        // blankj counts started activities to tell foreground from background: none of this test's have started yet
        java.lang.reflect.Field count = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("mForegroundCount");
        count.setAccessible(true);
        java.lang.reflect.Field instance = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        count.setInt(instance.get(null), 0);
        server = app.server.routes(TomatoRoutes.class);
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"" + UID + "\",\"token\":\"t-1\",\"is_vip\":0}"));
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Opens the clock as the Dart side does, with a tag 读书 on the server; the first-use guide already seen. */
    private void openClock() throws Exception {
        server.tags.put(UID, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList(
                new JSONObject().put("pomodoro_tag_id", "7").put("tag_name", "读书"))));
        SpUtil.getDefault().putBoolean("Tomato_Guide" + UID, false);
        app.call("jumpTomatoClockVc", null);
        app.idleUntil(() -> countdown() != null && "读书".contentEquals(countdown().targetText.getText()));
    }

    private <T extends Fragment> T page(Class<T> type) {
        Activity a = app.current();
        if (!(a instanceof TomatoClockActivity)) return null;
        for (Fragment f : ((TomatoClockActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private TomatoCountdownFragment countdown() {
        return page(TomatoCountdownFragment.class);
    }

    private String time(app.comment.ui.TomatoFragment page) {
        return page.minutesText.getText() + ":" + page.secondsText.getText();
    }

    private List<JSONObject> records() {
        return server.records.getOrDefault(UID, new java.util.ArrayList<>());
    }

    /** Starts the page shown, once the server's time of the start has come. */
    private void start(app.comment.ui.TomatoFragment page) {
        app.tap("tvConfirm");
        app.idleUntil(() -> page.endTime != null && !page.endTime.isEmpty());
    }

    /** Switches to the stopwatch, once its page has loaded. */
    private TomatoStopwatchFragment stopwatch() {
        app.tap("tvClockMode", 0);
        app.idleUntil(() -> page(TomatoStopwatchFragment.class).isLoaded() && "00:00".equals(time(page(TomatoStopwatchFragment.class))));
        return page(TomatoStopwatchFragment.class);
    }

    /** A countdown of one minute: the wheel turned to its first entry. */
    private void startOneMinute() {
        app.tap("tvMinutes");
        app.drag("min", 5000);
        app.back();
        start(countdown());
    }

    // Open the clock (Dart call and route); create, rename and delete tags.
    @Test
    public void opensByDartCallAndRouteAndEditsTags() throws Exception {
        SpUtil.getDefault().putBoolean("Tomato_Guide" + UID, false);
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.TomatoClockActivity\",\"bundle\":\"{\\\"card_type_key\\\":\\\"study\\\",\\\"target_name\\\":\\\"读书\\\"}\"}"));
        app.idleUntil(() -> countdown() != null);
        assertEquals("study", countdown().cardTypeKey);
        app.back();
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.TomatoClockActivity\",\"bundle\":\"{\\\"target_name\\\":\\\"读书\\\"}\"}"));
        app.idleUntil(() -> countdown() != null);
        assertEquals("tomato", countdown().cardTypeKey);
        app.back();
        app.call("jumpTomatoClockVc", null);
        app.idleUntil(() -> countdown() != null);
        app.tap("tvTarget");
        app.tap("tvCreate");
        app.type("editTarget", "写作");
        app.tap("tvConfirm");
        app.idleUntil(() -> "写作".contentEquals(countdown().targetText.getText()));
        app.tap("tvEdit");
        app.tap("tvEdit", 0);
        app.type("editTarget", "练字");
        app.tap("tvConfirm");
        app.idleUntil(() -> "练字".contentEquals(countdown().targetText.getText()));
        assertEquals("练字", server.tags.get(UID).get(0).optString("tag_name"));
        app.tap("ivDel", 0);
        app.tap("tvConfirm");
        app.idleUntil(() -> "写下目标".contentEquals(countdown().targetText.getText()));
        assertTrue(server.tags.get(UID).isEmpty());
    }

    // The targets dialog offers the user's focus targets that the Dart side made, with their minutes.
    @Test
    public void targetsDialogListsTheUsersFocusTargets() throws Exception {
        apiserver.WidgetRoutes dart = app.server.routes(apiserver.WidgetRoutes.class);
        dart.record(UID, "target", new JSONObject("{\"name\":\"背单词\",\"card_type_key\":\"tomato\",\"num\":25}"));
        dart.record(UID, "target", new JSONObject("{\"name\":\"练琴\",\"card_type_key\":\"tomato\",\"num\":40}"));
        dart.record(UID, "target", new JSONObject("{\"name\":\"早起\"}"));
        openClock();
        app.tap("tvTarget");
        app.idleUntil(() -> app.screen().contains("\"练琴\""));
        String dialog = app.screen();
        assertTrue(dialog, dialog.contains("\"背单词\"") && dialog.contains("\"25分钟\"") && dialog.contains("\"40分钟\""));
        assertFalse(dialog.contains("\"早起\""));
        assertFalse(dialog.contains("暂无可关联目标"));
    }

    // Countdown of one minute: started, finished by the clock, saved, the result screen shows it.
    @Test
    public void countdownFinishesSavesAndShowsTheResult() throws Exception {
        openClock();
        startOneMinute();
        assertEquals("01:00", time(countdown()));
        app.advance(61000);
        app.idleUntil(() -> app.current() instanceof TomatoResultActivity);
        assertEquals(1, records().size());
        JSONObject record = records().get(0);
        assertEquals("读书", record.getString("title"));
        assertEquals(1, record.getInt("duration"));
        assertEquals(1, record.getInt("type"));
        assertEquals("7", record.getString("pomodoro_tag_id"));
        assertEquals("读书", ((android.widget.TextView) app.find("tvTarget")).getText().toString());
    }

    // A record the server doesn't take is kept, and sent with the next one that it takes.
    @Test
    public void recordThatFailsToSaveIsKeptAndSentLater() throws Exception {
        openClock();
        server.refuseRecords = true;
        startOneMinute();
        app.advance(61000);
        app.idleUntil(() -> !PendingRecordCache.getInstance().records.isEmpty() && PendingRecordCache.getInstance().sending.isEmpty());
        assertTrue(records().isEmpty());
        assertTrue(SpUtil.forName(PendingRecordCache.PREFS).getString(PendingRecordCache.KEY, "").contains("读书"));
        server.refuseRecords = false;
        // a record is known by its start time (to the second): the next session starts in a later second
        app.idle(1100);
        startOneMinute();
        app.advance(61000);
        app.idleUntil(() -> records().size() == 2);
        app.idleUntil(() -> PendingRecordCache.getInstance().records.isEmpty());
        assertEquals(2, records().size());
    }

    // Stopwatch: start, stop after 65 s, save.
    @Test
    public void stopwatchSavesASessionOfAMinuteOrMore() throws Exception {
        openClock();
        start(stopwatch());
        app.advance(65000);
        assertEquals("01:05", time(page(TomatoStopwatchFragment.class)));
        app.idle(600);
        app.tap("tvConfirm");
        app.tap("tvConfirm");
        app.idleUntil(() -> records().size() == 1);
        assertEquals(2, records().get(0).getInt("type"));
        assertEquals(1, records().get(0).getInt("duration"));
    }

    // A running session survives the screen being recreated, and leaving the app and coming back.
    @Test
    public void runningSessionComesBackAfterRotationAndReturn() throws Exception {
        openClock();
        start(countdown());
        app.advance(3000);
        app.rotate();
        app.idleUntil(() -> countdown() != null && countdown().isRunning);
        assertTrue(TomatoManager.getInstance().isFlagState());
        app.home();
        assertFalse(com.dradera.app.App.getInstance().isForeground());
        app.reopen();
        assertTrue(com.dradera.app.App.getInstance().isForeground());
        app.idle(300);
        app.advance(2000);
        // the ticker of the page before the rotation is gone: one page counts
        assertTrue(time(countdown()).startsWith("24:5"));
        app.rotate();
        app.idleUntil(() -> countdown() != null && countdown().isRunning);
        app.advance(25 * 60000);
        app.idleUntil(() -> records().size() == 1);
        app.idle(500);
        assertEquals(1, records().size());
    }

    // White noise: a row tapped is chosen, it plays while ticking and stops on pause.
    @Test
    public void whiteNoiseIsPickedPlayedAndStopped() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        openClock();
        start(countdown());
        app.tap("ivWhiteNoise");
        app.tap("tvName", 1);
        assertTrue(WhiteNoisePlayer.getInstance().currentUrl.endsWith("/noise/rain.mp3"));
        app.tap("tvConfirm");
        app.idle(100);
        assertTrue(TomatoManager.getInstance().getWhiteNoise().endsWith("/noise/rain.mp3"));
        assertTrue(WhiteNoisePlayer.getInstance().isPlaying());
        app.tap("ivPause");
        app.idleUntil(() -> !WhiteNoisePlayer.getInstance().isPlaying());
        assertFalse(WhiteNoisePlayer.getInstance().isPlaying());
    }

    // Turning the clock; skins: exchange one for water drops, use it, and the clock takes its colours.
    @Test
    public void skinIsExchangedUsedAndShownOnTheClock() throws Exception {
        app.call("propNumUpdate", AppDriver.fromJson("{\"propId\":\"1\",\"num\":30}"));
        app.server.water.put(UID, 30);
        openClock();
        start(countdown());
        app.tap("ivChangeOrientation");
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.current().getRequestedOrientation());
        app.idle(300);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR, app.current().getRequestedOrientation());
        app.idle(600);
        app.tap("tvConfirm");
        app.tap("tvCancel");
        app.tap("tvSkin");
        app.idleUntil(() -> app.find("tvSelect") != null);
        app.tap("tvSelect", 1);
        app.tap("tvConfirm");
        app.idleUntil(() -> "2".equals(server.usedSkin.get(UID)));
        app.idle(100);
        app.back();
        assertEquals(android.graphics.Color.parseColor("#E8734A"), countdown().progressView.circleColor);
        assertTrue(server.ownedSkins.get(UID).contains("2"));
        assertEquals(10, (int) app.server.water.get(UID));
    }

    // Settings: the switches are stored where the clock reads them; the app white list; the widget entry.
    @Test
    public void settingsAreReadBackByTheClock() throws Exception {
        openClock();
        app.install("com.example.reader", "阅读");
        app.tap("ivSet");
        app.tap("fvNotice");
        app.tap("swRingNotice");
        app.tap("swShakeNotice");
        app.grant("usage");
        app.grant("overlay");
        app.tap("fvAttentionMode");
        app.tap("rlWhiteList");
        app.idleUntil(() -> app.find("tvAppName") != null);
        app.tap("tvAppName", 0);
        app.tap("tvAddWhiteList");
        TomatoManager clock = TomatoManager.getInstance();
        assertTrue(clock.isNoticeSwitchOn());
        assertTrue(clock.isSoundSwitchOn());
        assertFalse(clock.isShakeSwitchOn());
        assertTrue(clock.isAttentionSwitchOn());
        assertEquals(java.util.Collections.singletonList("com.example.reader"), clock.getWhiteList());
        // the widget entry opens the user's widgets
        app.tap("tvWidget");
        assertTrue(app.current() instanceof app.widget.MyWidgetActivity);
    }

    // Attention mode from the Dart side: the service with its notification, on and off.
    @Test
    public void attentionModeStartsAndStopsTheService() throws Exception {
        SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSATTENTION" + UID, true);
        app.grant("usage");
        app.grant("overlay");
        assertEquals(java.util.Arrays.asList(true, true), app.call("attentionPermission", null));
        app.call("attentionChange", true);
        assertTrue(app.services.containsKey("com.dradera.app.service.AttentionService"));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, nm.getActiveNotifications().length);
        SpUtil.getDefault().putBoolean("Tomato_Guide" + UID, false);
        app.tapNotification();
        assertTrue(app.current() instanceof TomatoClockActivity);
        app.idleUntil(() -> countdown() != null && countdown().isLoaded());
        app.back();
        app.idle(600);
        app.call("timerStatusChange", true);
        app.call("timerListener", AppDriver.fromJson("{\"duration\":1500,\"isFinish\":false}"));
        assertTrue(AppUsageMonitor.getInstance().isSwitchOn());
        assertEquals(1500, AppUsageMonitor.getInstance().getUsageTime());
        app.call("attentionChange", false);
        assertFalse(app.services.containsKey("com.dradera.app.service.AttentionService"));
        // The clock starts the service when it shows a running session again and stops it when the session ends.
        openClock();
        start(countdown());
        app.home();
        app.reopen();
        assertTrue(app.services.containsKey("com.dradera.app.service.AttentionService"));
        assertEquals(1, nm.getActiveNotifications().length);
        app.idle(600);
        app.tap("tvConfirm");
        app.tap("tvCancel");
        assertFalse(app.services.containsKey("com.dradera.app.service.AttentionService"));
        assertEquals(0, nm.getActiveNotifications().length);
    }

    // Records: the statistics page (with the user's id) and the list, where a long press deletes one.
    @Test
    public void recordsListDeletesAndStatisticsLoadsTheUsersPage() throws Exception {
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"tomato_count\\\",\\\"url\\\":\\\"https://web.example/count?p=[PARAM]\\\"}]\"}");
        openClock();
        startOneMinute();
        app.advance(61000);
        app.idleUntil(() -> app.current() instanceof TomatoResultActivity);
        app.tap("tvConfirm");
        app.idleUntil(() -> app.find("rlContent") != null);
        app.press("rlContent", 0);
        app.tap("tvDel");
        app.tap("tvConfirm");
        app.idleUntil(() -> records().isEmpty());
        app.idleUntil(() -> app.find("tvEmpty") != null);
        app.back();
        app.back();
        app.tap("ivRecordWeb");
        WebView web = (WebView) app.find("webView");
        assertEquals("https://web.example/count?p=" + UID, shadowOf(web).getLastLoadedUrl());
    }

    // The first-use guide: once per user.
    @Test
    public void guideShowsOncePerUser() throws Exception {
        app.call("jumpTomatoClockVc", null);
        app.idleUntil(() -> app.find("lvContainer") != null);
        app.tap("lvContainer");
        app.tap("lvContainer");
        assertEquals(null, app.find("lvContainer"));
        app.back();
        app.call("jumpTomatoClockVc", null);
        app.idleUntil(() -> countdown() != null && countdown().isLoaded());
        assertEquals(null, app.find("lvContainer"));
    }

    // Attention unlock by route: buy one game; unpaid it stays, paid (the test's own call) it closes.
    @Test
    public void attentionUnlockOrdersAndClosesOnlyWhenPaid() throws Exception {
        app.call("sendOnlineParam", "{\"ATTENTION_ADVANCE_UNLOCK\":\"{\\\"all_train_price\\\":\\\"18\\\"}\"}");
        app.install("com.eg.android.AlipayGphone", "支付宝");
        List<String> toDart = app.listenToApp();
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.AttentionUnlockActivity\",\"bundle\":\"{\\\"gameId\\\":\\\"7\\\",\\\"singlePrice\\\":\\\"6\\\"}\"}"));
        Activity unlock = app.current();
        assertTrue(unlock instanceof AttentionUnlockActivity);
        app.tap("tvPaySingleGame");
        app.tap("tvPay");
        app.idleUntil(() -> toDart.stream().anyMatch(c -> c.startsWith("flutterPay")));
        ApiServer.Received order = app.server.received("/api/2022042799").get(0);
        assertEquals("7", order.params.get("game_id"));
        assertEquals("6", order.params.get("money"));
        app.call("flutterPayResult", AppDriver.fromJson("{\"payWay\":\"alipay\",\"errCode\":9000}"));
        app.idle(500);
        assertFalse(unlock.isFinishing());
        app.server.markPaid(PayManager.getInstance().orderId);
        app.advance(3000);
        app.idleUntil(unlock::isFinishing);
        assertTrue(unlock.isFinishing());
    }

    // Shell statement: the list, refresh and load more.
    @Test
    public void shellStatementLoadsRefreshesAndLoadsMore() throws Exception {
        for (int i = 1; i <= 12; i++) server.addShellChange(UID, "远征奖励" + i, i % 3 == 0 ? -i : i);
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.StatementShellActivity\"}"));
        app.idleUntil(() -> app.current() instanceof StatementShellActivity && ((StatementShellActivity) app.current()).adapter.getData().size() == 10);
        StatementShellActivity shells = (StatementShellActivity) app.current();
        assertEquals("远征奖励12", shells.adapter.getData().get(0).getRemark());
        shells.adapter.getLoadMoreModule().loadMoreToLoading();
        app.idleUntil(() -> shells.adapter.getData().size() == 12);
        server.addShellChange(UID, "购买背景", -30);
        shells.refreshLayout.autoRefresh(0);
        app.idleUntil(() -> "购买背景".equals(shells.adapter.getData().get(0).getRemark()));
        assertEquals(10, shells.adapter.getData().size());
    }

    // The pause window: a pause ends by itself after 5 minutes, and paused time doesn't count.
    @Test
    public void pauseResumesByItselfAfterFiveMinutes() throws Exception {
        openClock();
        start(countdown());
        app.advance(10000);
        app.tap("ivPause");
        app.idleUntil(() -> app.find("tvTime") != null);
        assertEquals("05:00", ((android.widget.TextView) app.find("tvTime")).getText().toString());
        app.advance(299000);
        assertEquals("00:01", ((android.widget.TextView) app.find("tvTime")).getText().toString());
        assertEquals("24:50", time(countdown()));
        app.advance(1000);
        assertEquals(null, app.find("tvTime"));
        app.advance(5000);
        assertEquals("24:45", time(countdown()));
    }

    // A pause that the user ends doesn't count as focus once the page recomputes the time (home and back).
    @Test
    public void resumedPauseIsNotCountedAsFocus() throws Exception {
        openClock();
        start(countdown());
        app.advance(10000);
        app.tap("ivPause");
        app.idleUntil(() -> app.find("tvTime") != null);
        app.advance(60000);
        app.tap("tvConfirm");
        app.home();
        app.reopen();
        app.idle(600);
        assertAbout("24:50", time(countdown()));
    }

    // The one-minute floor: a countdown or stopwatch ended under a minute is not saved.
    @Test
    public void sessionsUnderAMinuteAreNotSaved() throws Exception {
        openClock();
        start(countdown());
        app.advance(59000);
        app.idle(600);
        app.tap("tvConfirm");
        assertTrue(((android.widget.TextView) app.find("tvRemind")).getText().toString().contains("不足1分钟"));
        app.tap("tvCancel");
        start(stopwatch());
        app.advance(59000);
        app.idle(600);
        app.tap("tvConfirm");
        app.tap("tvCancel");
        app.idle(500);
        assertTrue(records().isEmpty());
        assertFalse(TomatoManager.getInstance().isFlagState());
    }

    // Restoring a running session from the cache and the server's time: running, recently paused, paused too long.
    @Test
    public void sessionIsRestoredFromTheCacheAndServerTime() throws Exception {
        long now = System.currentTimeMillis();
        cache(now - 120_000, null);
        openClock();
        app.idleUntil(() -> countdown().isRunning);
        assertAbout("23:00", time(countdown()));
        app.tap("tvConfirm");
        app.tap("tvConfirm");
        leave();
        cache(now - 120_000, now - 60_000);
        openClock();
        app.idleUntil(() -> app.find("tvTime") != null);
        assertAbout("04:00", ((android.widget.TextView) app.find("tvTime")).getText().toString());
        assertAbout("24:00", time(countdown()));
        app.tap("tvCancel");
        leave();
        // paused 10 minutes ago after a minute of focus: it runs again, from the focus before the pause
        cache(now - 660_000, now - 600_000);
        openClock();
        app.idleUntil(() -> countdown().isRunning && countdown().elapsedTime > 0);
        assertAbout("24:00", time(countdown()));
        assertEquals(null, app.find("tvTime"));
    }

    /** mm:ss within a second (the server's time and the cache's are whole seconds). */
    private static void assertAbout(String expected, String actual) {
        int e = Integer.parseInt(expected.substring(0, 2)) * 60 + Integer.parseInt(expected.substring(3));
        int a = Integer.parseInt(actual.substring(0, 2)) * 60 + Integer.parseInt(actual.substring(3));
        assertTrue(expected + " ~ " + actual, Math.abs(e - a) <= 1);
    }

    /** Ends at the result screen and closes it and the clock, as a fresh start of the app would find it. */
    private void leave() {
        app.idleUntil(() -> app.current() instanceof TomatoResultActivity);
        app.back();
        app.back();
        TomatoManager.instance = null;
    }

    /** The countdown's cache as the clock writes it: a 25-minute session started at start, paused at pause. */
    private void cache(long start, Long pause) throws Exception {
        com.dradera.app.model.TomatoCacheModel cache = new com.dradera.app.model.TomatoCacheModel();
        cache.tagId = "7";
        cache.targetName = "读书";
        cache.time = 1500;
        cache.startTime = com.blankj.utilcode.util.TimeUtils.millis2String(start);
        cache.netTime = cache.startTime;
        cache.pauseTime = pause == null ? "" : com.blankj.utilcode.util.TimeUtils.millis2String(pause);
        cache.isRunning = true;
        SpUtil.getDefault().putString("TOMATO_CACHE_DATACOUNTDOWN" + UID, new com.google.gson.Gson().toJson(cache));
    }

    // Attention mode while the Dart timer runs, the app away: at each report of the timer, use of a listed app is let
    // be, use of any other app brings the app back to the front.
    @Test
    @Config(shadows = AppDriver.TaskToFront.class)
    public void attentionModeBringsTheAppBackFromAppsOffTheWhiteList() throws Exception {
        AppDriver.TaskToFront.moves = 0;
        SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSATTENTION" + UID, true);
        SpUtil.getDefault().putString("flutter.CLOCK_WHITE_LIST" + UID, "[\"com.example.reader\"]");
        app.install("com.example.reader", "阅读");
        app.install("com.example.game", "游戏");
        app.call("attentionChange", true);
        app.call("timerStatusChange", true);
        app.home();
        app.use("com.example.reader", 1000);
        app.use("com.example.game", 1000);
        app.call("timerListener", AppDriver.fromJson("{\"duration\":60,\"isFinish\":false}"));
        app.use("com.example.reader", 4000);
        app.call("timerListener", AppDriver.fromJson("{\"duration\":120,\"isFinish\":false}"));
        assertEquals(0, AppDriver.TaskToFront.moves);
        app.use("com.example.game", 8000);
        app.call("timerListener", AppDriver.fromJson("{\"duration\":180,\"isFinish\":false}"));
        assertEquals(1, AppDriver.TaskToFront.moves);
    }

}
