/*
 * Delivers the app's outside entries the way the system and push services do: push taps to
 * TranslucentForLoginActivity, deep links to UMLinkSchemeActivity, and messages, clicks and tokens
 * to the vendor push receivers. When the app is already running, a tap opens its target at once;
 * after closeAll it goes through the splash (2100 ms of idling) and is stored on the App singleton
 * until the Dart side calls showTempIntent. setUp signs in uid 1001, and tearDown clears the
 * singleton's stored intent and channel, since they would outlive the driver.
 */
package com.dradera.app.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.manager.FlutterDataManager;
import com.dradera.app.App;
import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;
import com.dradera.app.activity.TranslucentForLoginActivity;
import com.dradera.app.activity.UMLinkSchemeActivity;
import com.dradera.app.activity.WebActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushMessageReceiver;
import start.AppDriver;

/**
 * The app's entries from outside: push taps (TranslucentForLoginActivity), deep links (UMLinkSchemeActivity)
 * and the vendor push receivers, delivered as the push services and the system deliver them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushEntryTest {
    /**
     * The conversation a push points to: the target user and a conversation type, which
     * showTempIntent reports as type "private".
     */
    private static final String RC = "{\"id\":\"m1\",\"tId\":\"hy1001\",\"targetId\":\"u2002\",\"conversationType\":\"1\",\"fromUserId\":\"u2002\"}";
    /**
     * The push body the receivers read: the notification title and text, plus the conversation
     * under rc.
     */
    private static final String PAYLOAD = "{\"title\":\"小禾\",\"content\":\"在吗\",\"rc\":" + RC + "}";
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1001");
        user.put("token", "tk-1001");
        app.appData(user);
    }

    @After
    public void tearDown() {
        App.getInstance().setIntent(null);
        App.getInstance().setChannel("");
        app.close();
    }

    /**
     * Starts the tap activity from outside the app with type, link and title extras, as a push
     * notification tap would.
     */
    private void tapPush(String type, String link, String title) {
        app.startFromOutside(new Intent(app.app(), TranslucentForLoginActivity.class)
                .putExtra("EXTRA_TYPE", type).putExtra("EXTRA_LINK", link).putExtra("EXTRA_TITLE", title));
    }

    private String webUrl() {
        return ((WebView) app.find("webView")).getUrl();
    }

    /**
     * Every notification the app has posted, read from the shadow NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushTapOpensRouteOrWaitsForSplashAndDart() {
        // [PARAM] is filled with the push title, percent-encoded in the loaded URL.
        String page = app.server.url() + "/web/news.html?p=[PARAM]";
        tapPush("TYPE_PUSH_MSG", page, "活动");
        assertTrue(app.current() instanceof WebActivity);
        assertEquals(app.server.url() + "/web/news.html?p=%E6%B4%BB%E5%8A%A8", webUrl());
        app.back();

        // With no activity left, the tap goes through the splash and has to wait for Dart.
        app.closeAll();
        tapPush("TYPE_PUSH", "https://app.example/router_push?path=activity.TomatoClockActivity", "");
        // Idles long enough for the splash to hand over to MainActivity.
        app.idle(2100);
        assertTrue(app.current() instanceof MainActivity); // through the splash
        assertNotNull(App.getInstance().getIntent());
        // showTempIntent answers true when it opened a stored route, here TomatoClockActivity.
        assertEquals(true, app.call("showTempIntent", null));
        assertEquals("TomatoClockActivity", app.current().getClass().getSimpleName());
    }

    @Test
    public void rongPushTapKeepsConversationForDart() {
        app.closeAll();
        app.startFromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.llgic.huiyou/conversation/private?isFromPush=true"))
                .setClass(app.app(), TranslucentForLoginActivity.class)
                .putExtra("options", "{\"rc\":{\"tId\":\"hy1001\",\"targetId\":\"u3003\",\"conversationType\":\"3\"}}"));
        app.idle(2100);
        assertTrue(app.current() instanceof MainActivity);
        Map<String, String> conversation = new HashMap<>();
        conversation.put("targetId", "u3003");
        conversation.put("type", "group");
        assertEquals(conversation, app.call("showTempIntent", null));
    }

    @Test
    public void deepLinkTargetIsFilledAndWaitsForDart() {
        // The link target carries [USERID] and [DATE], filled only when the page is opened.
        String target = app.server.url() + "/web/invite.html?uid=[USERID]&d=[DATE]";
        app.startFromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("https://hy.ulink.example/go?_linkid_=L1&_trackid_=T1&_gotourl_="
                + Uri.encode(target))).setClass(app.app(), UMLinkSchemeActivity.class));
        // The link and track ids from the query are offered to Dart as source1 and source2.
        assertEquals("{\"source1\":\"L1\",\"source2\":\"T1\"}", app.call("getUmLinkId", null));
        assertEquals(true, app.call("showTempIntent", null));
        assertTrue(app.current() instanceof WebActivity);
        // [DATE] is filled with the server time kept by FlutterDataManager.
        assertEquals(app.server.url() + "/web/invite.html?uid=1001&d=" + FlutterDataManager.getInstance().getServerTime(), webUrl());
        // The link's query parameters ride along in the page intent's params bundle.
        assertEquals("L1", app.current().getIntent().getBundleExtra("params").getString("_linkid_"));
    }

    @Test
    public void vendorPushShowsNotificationAndItsTapReachesTheHandler() throws Exception {
        // The payload's title and content become the notification's title and text.
        app.startService(HuaWeiPushReceiver.class, new Intent().putExtra("data", PAYLOAD));
        Notification shown = notifications().get(0);
        assertEquals("小禾", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("在吗", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping stores the conversation from rc, which showTempIntent then returns as a map.
        app.tapNotification();
        Map<String, String> conversation = new HashMap<>();
        conversation.put("targetId", "u2002");
        conversation.put("type", "private");
        assertEquals(conversation, app.call("showTempIntent", null));
    }

    @Test
    public void otherChannelsArriveAndClickThroughPushUtils2() throws Exception {
        // Each arriving message posts its own notification, so the count rises one per message.
        Intent mi = new Intent(MiPushReceiver.ACTION_MESSAGE_ARRIVED).putExtra("message", new MiPushMessage(PAYLOAD));
        new MiPushReceiver().onReceive(app.app(), mi);
        assertEquals(1, notifications().size());
        // Goes through the IM client's receiver for the OPPO push type, with a different target id
        // in the payload.
        Intent rong = new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).putExtra("pushType", "OPPO")
                .putExtra("message", PushUtils.transformToPushMessage(PAYLOAD.replace("u2002", "u4004")));
        new ImPushMessageReceiver().onReceive(app.app(), rong);
        assertEquals(2, notifications().size());

        // a click while the app isn't running keeps the conversation and starts the splash
        app.closeAll();
        HashMap<String, String> params = new HashMap<>();
        params.put("rc", RC);
        // The params map carries rc; the click sets App's channel to the target id and starts the
        // splash.
        new VivoMessageReceiver().onReceive(app.app(), new Intent("com.vivo.pushclient.action.RECEIVE")
                .putExtra("title", "小禾").putExtra("content", "在吗").putExtra("params", params));
        app.idle(2100);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("u2002", App.getInstance().getChannel());
        // Cleared so the next click has to set the channel again for the check to pass.
        App.getInstance().setChannel("");
        app.closeAll();
        // The clicked extra makes the same message action count as a tap rather than an arrival.
        new MiPushReceiver().onReceive(app.app(), new Intent(MiPushReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra("message", new MiPushMessage(PAYLOAD)).putExtra("clicked", true));
        app.idle(0);
        assertEquals("u2002", App.getInstance().getChannel());
    }

    @Test
    public void tokensAreHandedOn() {
        // A token delivered through the Huawei receiver makes HUAWEI the current push type.
        app.startService(HuaWeiPushReceiver.class, new Intent().putExtra("token", "hw-1"));
        assertEquals(PushType.HUAWEI, RongPushClient.getCurrentPushType(app.app()));
        new MiPushReceiver().onReceive(app.app(), new Intent(MiPushReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra("command", new MiPushCommandMessage("register", Arrays.asList("mi-1"), 1L)));
        assertEquals(PushType.HUAWEI, RongPushClient.getCurrentPushType(app.app())); // a failed register hands on nothing
        new MiPushReceiver().onReceive(app.app(), new Intent(MiPushReceiver.ACTION_RECEIVE_MESSAGE)
                .putExtra("command", new MiPushCommandMessage("register", Arrays.asList("mi-1"), 0L)));
        // Only the register command with result 0 hands its token on and switches the push type to
        // XIAOMI.
        assertEquals(PushType.XIAOMI, RongPushClient.getCurrentPushType(app.app()));
    }

    @Test
    public void oppoChannelIsRegisteredOnRongYunPushInit() {
        NotificationManager nm = (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
        app.call("rongYunPushInit", null);
        // Without the OPPO brand the channel isn't created.
        assertNull(nm.getNotificationChannel("102435"));
        // With the brand set to OPPO, init creates channel 102435 with its display name.
        ShadowBuild.setBrand("OPPO");
        assertEquals(true, app.call("rongYunPushInit", null));
        assertEquals("新聊天消息", nm.getNotificationChannel("102435").getName().toString());
    }
}
