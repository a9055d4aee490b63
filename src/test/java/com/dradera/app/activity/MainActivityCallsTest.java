/*
 * Exercises MainActivity's handlers for calls arriving on the Flutter method channel: analytics
 * events and login reports sent to the in-process server, vibration and toasts, the two-press exit
 * to the home screen, prop counts, online menus and params, and screenshot notifications. Each
 * test starts from the same launched app with user 1001 set through appData. Results are read from
 * the server's received requests, native singletons and preferences, Robolectric shadows, or the
 * list of calls the app sends back to Dart. A call that sends no reply returns the string "(no
 * reply)" from AppDriver.call.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.manager.FlutterDataManager;
import app.manager.WebUrlManager;
import app.menu.MenuCache;
import app.menu.OmcConfigStore;
import app.prefs.SpUtil;
import start.AppDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter side's calls on common_plugin that report, give feedback, leave the app and keep native
 * caches: analytics, vibrate/toast, backToDesk, props, online menu/params, screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityCallsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Written before launch so the value is already in place when the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("SP_0001", true).commit();
        // A home screen to go back to (MainActivity resolves it in onCreate).
        ResolveInfo home = new ResolveInfo();
        // Resolves the home intent to plain Activity, so backToDesk has a screen to go to and
        // tests can check it by class.
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = app.app().getPackageName();
        home.activityInfo.name = Activity.class.getName();
        shadowOf(app.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        app.launch();
        app.idle(2700);
        app.appData(user("1001"));
    }

    @After
    public void tearDown() {
        app.close();
    }

    private static Map<String, Object> user(String uid) throws Exception {
        return (Map<String, Object>) AppDriver.fromJson("{\"uid\":\"" + uid + "\",\"token\":\"t-" + uid + "\"}");
    }

    /** The login reports (type 1) the server replacement received; the splash sends types 2 and 3 meanwhile. */
    private List<ApiServer.Received> loginReports() {
        List<ApiServer.Received> list = new ArrayList<>();
        for (ApiServer.Received r : app.server.received("/api/ad/100010")) {
            // The type arrives as a string param, and only "1" marks a login report.
            if ("1".equals(r.params.get("type"))) list.add(r);
        }
        return list;
    }

    private String toast() {
        // Reads the text from the custom toast layout's tvContent. It returns null when no toast
        // has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? null
                : ShadowToast.getLatestToast().getView().<android.widget.TextView>findViewById(com.llgic.huiyou.R.id.tvContent).getText().toString();
    }

    @Test
    public void analyticsEventsReachTheServerAndLoginIsReported() throws Exception {
        // Both calls answer true, but only the event for the analytics platform is uploaded; the
        // um event never reaches /api/ad/100013.
        assertEquals(true, app.call("appBuryingPointEvent", AppDriver.fromJson(
                "{\"key\":\"home_show\",\"name\":\"首页\",\"param\":\"{\\\"tab\\\":1}\",\"platform\":\"analytics\"}")));
        assertEquals(true, app.call("appBuryingPointEvent", AppDriver.fromJson(
                "{\"key\":\"um_show\",\"name\":\"首页\",\"param\":\"{}\",\"platform\":\"um\"}")));
        app.call("actionUpload", AppDriver.fromJson("{\"action\":\"1\",\"userId\":\"1001\"}"));
        app.idleUntil(() -> !app.server.received("/api/ad/100013").isEmpty() && !loginReports().isEmpty());

        List<ApiServer.Received> events = app.server.received("/api/ad/100013");
        assertEquals(1, events.size());
        // The events param is a JSON array of one object. Its param stays an escaped JSON string
        // and time may be any digit string, so the pattern does not depend on the clock.
        assertTrue(events.get(0).params.get("events"), events.get(0).params.get("events")
                .matches("\\[\\{\"key\":\"home_show\",\"name\":\"首页\",\"param\":\"\\{\\\\\"tab\\\\\":1}\",\"time\":\"\\d+\"}]"));
        assertEquals("1001", events.get(0).params.get("uid"));
        assertEquals(1, loginReports().size());
        assertEquals("1001", loginReports().get(0).params.get("uid"));
    }

    @Test
    public void actionUploadReportsOnlyActionOneAndStoresAPlaceholderUserWhenLoggedOut() throws Exception {
        // Action 2 is ignored; only action 1 produces a login report.
        app.call("actionUpload", AppDriver.fromJson("{\"action\":\"2\",\"userId\":\"1001\"}"));
        app.idle(300);
        assertEquals(0, loginReports().size());

        // With no user logged in, actionUpload stores the given userId as the current user and
        // then reports it.
        app.call("onLoginOut", null);
        app.call("actionUpload", AppDriver.fromJson("{\"action\":\"1\",\"userId\":\"2002\"}"));
        app.idleUntil(() -> !loginReports().isEmpty());
        assertTrue(FlutterDataManager.getInstance().isCurrentUser("2002"));
        assertEquals("2002", loginReports().get(0).params.get("uid"));
    }

    @Test
    public void vibrateAndShowToast() throws Exception {
        ShadowVibrator vibrator = shadowOf((Vibrator) app.main().getSystemService(Context.VIBRATOR_SERVICE));
        app.call("vibrate", AppDriver.fromJson("{\"isStop\":false,\"isInterval\":true}"));
        assertTrue(vibrator.isVibrating());
        // An Android vibration pattern alternates off and on times: start at once, then 1000 ms on
        // and 200 ms off, for three pulses.
        assertArrayEquals(new long[]{0, 1000, 200, 1000, 200, 1000}, vibrator.getPattern());
        app.call("vibrate", AppDriver.fromJson("{\"isStop\":false,\"isInterval\":false}"));
        // Without isInterval the call makes a single 500 ms vibration.
        assertEquals(500, vibrator.getMilliseconds());
        app.call("vibrate", AppDriver.fromJson("{\"isStop\":true}"));
        assertFalse(vibrator.isVibrating());

        app.call("showToast", AppDriver.fromJson("{\"msg\":\"今日打卡完成\"}"));
        assertEquals("今日打卡完成", toast());
    }

    @Test
    public void backToDeskTwiceGoesHome() {
        // The first press shows the hint toast and sends no reply. The second answers true and
        // leaves for the home activity registered in setUp.
        assertEquals("(no reply)", app.call("backToDesk", null));
        assertEquals("再按一次返回桌面", toast());
        assertEquals(true, app.call("backToDesk", null));
        assertEquals(Activity.class, app.current().getClass());
    }

    @Test
    public void backToDeskCountsTheSecondPressOnlyWithinTwoSeconds() {
        app.call("backToDesk", null);
        // 2100 ms is past the two-second window, so the next press counts as a first one again.
        app.idle(2100);
        // Clears the earlier toast so the assert sees the one this press shows.
        ShadowToast.reset();
        assertEquals("(no reply)", app.call("backToDesk", null));
        assertEquals("再按一次返回桌面", toast());
        assertEquals(true, app.call("backToDesk", null));
        // The window closes with the exit: the next press starts a new one.
        assertEquals("(no reply)", app.call("backToDesk", null));
    }

    @Test
    public void propUpdatesReachTheSettingValue() throws Exception {
        app.call("propNumUpdate", AppDriver.fromJson("{\"propId\":\"1\",\"num\":12}"));
        assertEquals(12, FlutterDataManager.getInstance().getSettingValue());
        // The map is keyed by prop id as a string, and its entry for prop 1 overrides the 12 sent
        // just before.
        app.call("propMapUpdate", AppDriver.fromJson("{\"1\":{\"uid\":\"1001\",\"num\":30,\"type\":3,\"propId\":1}}"));
        assertEquals(30, FlutterDataManager.getInstance().getSettingValue());
    }

    @Test
    public void onlineMenuAndParamsAreStoredAndWebUrlsReloaded() {
        // menus maps a menu name to its groups, and the signature is saved in the default
        // preferences.
        app.call("sendOnlineMenu", "{\"signature\":\"sig-1\",\"menus\":{\"WebWhiteList\":[{\"group_name\":\"web\",\"weight\":2}]}}");
        assertEquals("sig-1", SpUtil.getDefault().getString("MENU_SIGNATURE", null));
        assertEquals("web", MenuCache.getInstance().getMenus("WebWhiteList").get(0).group_name);

        // WEB_URL is itself a JSON array encoded as a string, with one named URL per entry. Other
        // keys, such as share, are stored as plain params.
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"vip_flutter\\\",\\\"url\\\":\\\"https://v.example/vip1\\\"}]\",\"share\":\"1\"}");
        assertEquals("1", OmcConfigStore.getOmcParam("share"));
        assertEquals("https://v.example/vip1", WebUrlManager.getInstance().getVipFlutterUrl());
    }

    @Test
    public void webUrlsTakeTheNewestWebUrlParamAndKeepThemWithoutOne() {
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"vip_flutter\\\",\\\"url\\\":\\\"https://v.example/a\\\"}]\"}");
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"vip_flutter\\\",\\\"url\\\":\\\"https://v.example/b\\\"},"
                + "{\\\"name\\\":\\\"task_center\\\",\\\"url\\\":\\\"https://v.example/task\\\"}]\"}");
        assertEquals("https://v.example/b", WebUrlManager.getInstance().getVipFlutterUrl());
        // A param set without WEB_URL replaces the stored params, so WEB_URL then reads null. The
        // URLs parsed from the last WEB_URL still stay.
        app.call("sendOnlineParam", "{\"share\":\"1\"}");
        assertEquals(null, OmcConfigStore.getOmcParam("WEB_URL"));
        assertEquals("https://v.example/task", WebUrlManager.getInstance().getTaskCenterUrl());
    }

    /** The media store holding one new screenshot. */
    public static class Screenshots extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L, "/sdcard/Pictures/Screenshots/Screenshot_1.png", "Screenshot_1.png",
                    System.currentTimeMillis() / 1000});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void newScreenshotIsSentToTheDartSide() {
        List<String> toDart = app.listenToApp();
        app.call("initScreenShot", null);
        // The provider is installed after the observer is registered; the change notification then
        // makes the app query it.
        Robolectric.setupContentProvider(Screenshots.class, MediaStore.AUTHORITY);
        app.app().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        app.idle(0);
        // The Dart side gets the content URI built from the row's id 7, not the file path.
        assertEquals(Arrays.asList("UserScreenShot {path=content://media/external/images/media/7}"), toDart);
    }
}
