/*
 * Drives the app's start under Robolectric through AppDriver. Each test launches the splash
 * screen, acts on the agreement dialogs or on the stored agreement flag, idles the main looper for
 * set times and checks which activity is current. The flag sits in the "FlutterSharedPreferences"
 * file under "SP_0001", so writing it before launch takes the returning-user path. The last two
 * tests agree first and then use the channel through call and listenToApp to check user data, the
 * shared key and routing in both directions.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.dialog.AgreementDialog;
import app.dialog.RefuseTipDialog;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.util.UrlRouter;
import client.core.app.network.crypto.SecretKeyProvider;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: App -> SplashActivity -> MainActivity with the Flutter channel, as the manifest joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Built fresh in setUp and closed in tearDown, so each test starts from its own launch.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Reads the agreement flag as stored; it is false when the key was never written, which is the
     * first-launch state.
     */
    private boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).getBoolean("SP_0001", false);
    }

    private Dialog dialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning the last dialog after it is dismissed, so only one still
        // showing counts; otherwise the result is null.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void firstLaunchAsksForAgreementThenOpensMain() {
        assertTrue(app.launch() instanceof SplashActivity);
        assertTrue(dialogShown() instanceof AgreementDialog);
        app.tap("tv_agree");
        assertTrue(agreed());
        // The 700 ms idle lets the splash's delayed move to the main screen run after agreeing.
        app.idle(700);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void refusingShowsTheTipWhoseCancelEndsTheApp() {
        Activity splash = app.launch();
        app.tap("tv_disagree");
        assertTrue(dialogShown() instanceof RefuseTipDialog);
        app.tap("tv_cancel");
        assertTrue(splash.isFinishing());
        assertFalse(agreed());
    }

    @Test
    public void secondLaunchGoesStraightToMain() {
        // commit writes synchronously, so the flag is in place before the splash reads it on
        // launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("SP_0001", true).commit();
        Activity splash = app.launch();
        assertEquals(null, dialogShown());
        app.idle(700);
        // At 700 ms the splash is still current on this path, unlike the agreeing path; after a
        // further 1400 ms the main screen has replaced it.
        assertTrue(app.current() instanceof SplashActivity);
        app.idle(1400);
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appDataGivesHostsUserAndKeyAndLoginOutClearsTheUser() throws Exception {
        app.launch();
        app.tap("tv_agree");
        app.idle(700);
        // appData takes the parsed JSON as a map of uid, token and nickname, as the Dart side
        // sends them.
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t1\",\"nickname\":\"禾\"}"));
        assertEquals(app.server.url(), UrlConfig.ApiEndpoints.getBaseUrl());
        assertEquals(AppDriver.AES_KEY, SecretKeyProvider.getKey());
        assertTrue(FlutterDataManager.getInstance().isCurrentUser("1001"));

        app.call("userDataRefresh", AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t2\",\"nickname\":\"青禾\"}"));
        assertEquals("青禾", FlutterDataManager.getInstance().getNickname());
        app.call("onLoginOut", null);
        assertFalse(FlutterDataManager.getInstance().isLoggedIn());
    }

    @Test
    public void nativeRouteOpensTheNamedScreenAndFlutterRoutesComeBack() throws Exception {
        app.launch();
        app.tap("tv_agree");
        app.idle(700);
        List<String> toDart = app.listenToApp();
        // The bundle is a JSON string nested inside the arguments, hence the doubled escaping;
        // path names the activity within the app package.
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity.TomatoClockActivity\",\"bundle\":\"{\\\"card_type_key\\\":\\\"study\\\",\\\"target_name\\\":\\\"读书\\\"}\"}"));
        app.idle(100);
        assertTrue(app.current() instanceof TomatoClockActivity);

        UrlRouter.getInstance().openUrl(app.current(), UrlRouter.buildRouterUrl("home", "{\"tab\":1}", "flutter"), null, "");
        app.idle(100);
        // The router URL reaches the Dart side with extra URL-encoded, so {"tab":1} becomes
        // %7B%22tab%22%3A1%7D after platform; the whole captured list is the failure message.
        assertTrue(toDart.toString(), toDart.toString().contains("gotoUrl=https://app.example/router?path=home&platform=flutter&extra=%7B%22tab%22%3A1%7D"));
    }
}
