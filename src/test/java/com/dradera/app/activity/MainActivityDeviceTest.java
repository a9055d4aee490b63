/*
 * Checks MainActivity's channel handlers for device and environment data and for hand-offs, each
 * sent as if from the Dart end once the app is launched with user 1001. Tests first set up
 * Robolectric shadows (telephony, settings, connectivity, notifications, package manager entries
 * and the system UI's navigation bar), then compare the call's reply or the activity intent it
 * started. Links and pushes are opened through their landing activities, so MainActivity can later
 * hand over their stored targets through showTempIntent. Network changes are fed straight to the
 * app's receiver, which forwards them to Dart as sendNetState.
 */
package com.dradera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dradera.app.App;
import com.dradera.app.receiver.NetworkChangedReceiver;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.SpUtil;
import start.AppDriver;

/**
 * MainActivity's channel, device, build/screen, network, hand-off and settings calls on common_plugin,
 * sent from the Dart end.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeviceTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Set before launch so the navigation-bar calls see a three-button bar.
        threeButtonNavigation();
        SpUtil.getDefault().putBoolean("SP_0001", true);
        app.launch();
        app.idle(2700);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1001");
        user.put("token", "tk-1001");
        app.appData(user);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void channelAndLinkSources() throws Exception {
        Bundle meta = app.app().getPackageManager()
                .getApplicationInfo(app.app().getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The expected channel is the manifest's UMENG_CHANNEL meta-data, or an empty string when
        // there is none, so the test holds for any build.
        Object channel = meta == null ? null : meta.get("UMENG_CHANNEL");
        assertEquals(channel == null ? "" : String.valueOf(channel), app.call("getChannel", null));

        // _linkid_ and _trackid_ come back as source1 and source2.
        openLink("com.llgic.huiyou://ulink?_linkid_=L7&_trackid_=T7");
        assertEquals("{\"source1\":\"L7\",\"source2\":\"T7\"}", app.call("getUmLinkId", null));
    }

    @Test
    public void deviceIds() {
        // With READ_PHONE_STATE granted, getUniqueId answers with the IMEI, the same value getImei
        // returns.
        shadowOf((Application) app.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        // DeviceIdentity reads ANDROID_ID through Settings.System (a device forwards it to Secure; Robolectric doesn't)
        Settings.System.putString(app.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        assertEquals("861234567890123", app.call("getUniqueId", null));
        assertEquals("861234567890123", app.call("getImei", null));
        assertEquals("a1b2c3d4", app.call("getAndroidId", null));
        // the OAID SDK found no vendor id service: DeviceIdHelper reported "", DeviceIdentity keeps it
        assertEquals("", app.call("getOaid", null));
        assertEquals(UMConfigure.getUMIDString(app.app()), app.call("getUmApmId", null));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void buildAndScreenInfo() {
        assertEquals("2024-12-19 11:35", app.call("getBuildTime", null));
        assertEquals("a5376e6492ae1d272469314aa2e0fe0500aea59d", app.call("getGitRecord", null));
        assertEquals(true, app.call("isAllScreenDevice", null));
        assertEquals(true, app.call("navigationBarExist", null));
        assertEquals(48, app.call("getNavigationHeight", null));
    }

    @Test
    public void netStateReachesDart() {
        List<String> sent = app.listenToApp();
        // Starting from no network makes the switch to Wi-Fi a change, and only a change gets
        // sent.
        network(null);
        sent.clear();
        network(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi maps to type 1, mobile to 2 and no network to 0, both in the sendNetState call and
        // in getNetState's reply.
        assertTrue(sent.contains("sendNetState {type=1}"));
        assertEquals(1, app.call("getNetState", null));
    }

    @Test
    public void netStateMapping() {
        List<String> sent = app.listenToApp();
        network(ConnectivityManager.TYPE_WIFI);
        sent.clear();
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(sent.contains("sendNetState {type=2}"));
        network(null);
        assertTrue(sent.contains("sendNetState {type=0}"));
        assertEquals(0, app.call("getNetState", null));
        // an unchanged state is not sent again
        int before = sent.size();
        network(null);
        assertEquals(before, sent.size());
    }

    @Test
    public void showTempIntentStartsStoredIntentOnce() {
        // a U-Link that arrives while MainActivity runs stores its target on App
        openLink("com.llgic.huiyou://ulink?_gotourl_=https%3A%2F%2Fh5.example%2Fa");
        // The first call starts the stored target and answers true. The target is then cleared, so
        // the second call answers false.
        assertEquals(true, app.call("showTempIntent", null));
        assertEquals("WebActivity", app.current().getClass().getSimpleName());
        assertEquals(false, app.call("showTempIntent", null));
    }

    @Test
    public void showTempIntentHandsOverConversationOfCurrentUserOnly() {
        // An im_notification push for hy1001, the current user. imType 3 becomes a group
        // conversation, handed over with its targetId and then consumed.
        openPush("https://app.example/im_notification?imId=G9&imType=3&toUid=hy1001");
        Map<String, String> conversation = new HashMap<>();
        conversation.put("targetId", "G9");
        conversation.put("type", "group");
        assertEquals(conversation, app.call("showTempIntent", null));
        assertEquals(false, app.call("showTempIntent", null));

        // toUid hy2002 is not the current user, so nothing is handed over and App's channel stays
        // empty.
        openPush("https://app.example/im_notification?imId=P5&imType=1&toUid=hy2002");
        assertEquals(false, app.call("showTempIntent", null));
        assertEquals("", App.getInstance().getChannel());
    }

    @Test
    public void settingsScreens() {
        // Opening notification settings names this app's package in EXTRA_APP_PACKAGE.
        Intent notificationSet = startedBy("openAndroidNotificationSet", null);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notificationSet.getAction());
        assertEquals(app.app().getPackageName(), notificationSet.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // The reply follows NotificationManager's enabled flag, which is true by default under
        // Robolectric.
        assertEquals(true, app.call("androidNotificationIsOpen", null));
        shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(false, app.call("androidNotificationIsOpen", null));

        // Registers a settings activity for the details action with the package data scheme, so
        // the intent resolves and is started with the package: URI.
        installedActivity(new ComponentName("com.android.settings", "com.android.settings.AppDetails"),
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, null, "package");
        Intent appSetting = startedBy("gotoAndroidAppSetting", null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSetting.getAction());
        assertEquals("package:" + app.app().getPackageName(), appSetting.getDataString());

        // Gives the named package a launcher activity, which is the component installApp starts.
        installedActivity(new ComponentName("com.example.notes", "com.example.notes.Home"),
                Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Home"),
                startedBy("installApp", "com.example.notes").getComponent());
        // a package that isn't installed is only logged
        assertNull(startedBy("installApp", "com.example.missing"));
    }

    /** Opens a link on the U-Link landing screen, as a tapped link does. */
    private void openLink(String link) {
        app.app().startActivity(new Intent(app.app(), UMLinkSchemeActivity.class).setData(Uri.parse(link))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.idle(0);
    }

    /** Taps a push notification carrying link. */
    private void openPush(String link) {
        app.app().startActivity(TranslucentForLoginActivity.createIntent(link, "新消息"));
        app.idle(0);
    }

    /** The system's connectivity broadcast, as delivered to the receiver that App registered. */
    private void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) app.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkChangedReceiver.getInstance().onReceive(app.app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.idle(0);
    }

    /** Sends method from the Dart end and returns the activity intent that it started (null if none). */
    private Intent startedBy(String method, Object args) {
        // invokeMethod sends the call as the Dart end. getNextStartedActivity then takes and
        // removes the next start recorded on the application, or returns null if there was none.
        app.channel().invokeMethod(method, args);
        return shadowOf((Application) app.app()).getNextStartedActivity();
    }

    private void installedActivity(ComponentName cn, String action, String category, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity starts only match filters that carry CATEGORY_DEFAULT, so it is added
        // when no category is given.
        filter.addCategory(category == null ? Intent.CATEGORY_DEFAULT : category);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(app.app().getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.app().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /** A phone with the three-button navigation bar (Robolectric's system UI has none by default). */
    private void threeButtonNavigation() throws Exception {
        // SystemUi, its NavigationBarBehavior type and the THREE_BUTTON_NAVIGATION field are
        // looked up by name and made accessible. The default display's system UI is then set to
        // three-button navigation.
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDisplay = ui.getDeclaredMethod("systemUiForDefaultDisplay");
        Method set = ui.getDeclaredMethod("setNavigationBarBehavior",
                Class.forName("org.robolectric.shadows.SystemUi$NavigationBarBehavior"));
        java.lang.reflect.Field buttons = ui.getDeclaredField("THREE_BUTTON_NAVIGATION");
        forDisplay.setAccessible(true);
        set.setAccessible(true);
        buttons.setAccessible(true);
        set.invoke(forDisplay.invoke(null), buttons.get(null));
    }
}
