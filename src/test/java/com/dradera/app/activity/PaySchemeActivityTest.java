/*
 * Opens a payment return link with app.view and checks where it lands. The link's url parameter
 * carries a router_push link to ChallengeMoneySetStep1Activity with its extra JSON. With the app
 * launched, the target page opens at once; without it, the target intent is stored on App for
 * MainActivity. setUp writes SP_0001 to the Flutter preferences and clears the static
 * MainActivity.running, so no earlier test's state leaks in.
 */
package com.dradera.app.activity;

import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradera.app.App;

import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment return link com.llgic.huiyou://pay?url=LINK, opened by the system through the manifest's
 * intent filter: LINK is opened as the router resolves it, or kept for MainActivity when it isn't running.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySchemeActivityTest {

    /**
     * Encoded twice: the extra JSON is encoded into the inner link, then the whole inner link is
     * encoded as the outer url value.
     */
    private static final String LINK = "com.llgic.huiyou://pay?url=" + Uri.encode(
            "com.llgic.huiyou://router_push?path=activity.ChallengeMoneySetStep1Activity&extra="
                    + Uri.encode("{\"targetId\":\"88\",\"completeDay\":\"21\",\"cycle\":\"30天\"}"));

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("SP_0001", true).commit();
        MainActivity.running = false;
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void linkOpensThePageThatTheRouterResolves() {
        app.launch();
        app.idle(2700);
        app.view(LINK);
        assertTrue(app.current() instanceof ChallengeMoneySetStep1Activity);
        // The reminder is built from the extra: completeDay 21 and cycle 30天.
        assertEquals("当前目标：30天内完成21天打卡", ((android.widget.TextView) app.find("tvTargetRemind")).getText().toString());
    }

    @Test
    public void linkIsKeptForMainWhenItIsNotRunning() {
        app.view(LINK);
        // Without a launch, the stored intent names the target page instead of opening it.
        assertEquals(ChallengeMoneySetStep1Activity.class.getName(), App.getInstance().getIntent().getComponent().getClassName());
        assertTrue(app.current() instanceof SplashActivity || app.current() instanceof MainActivity);
    }

    @Test
    public void linkWithoutUrlOpensNothing() {
        app.launch();
        app.idle(2700);
        app.view("com.llgic.huiyou://pay");
        app.idle(700);
        assertTrue(app.current() instanceof MainActivity);
        // A link without url stores no intent and leaves MainActivity in front.
        assertEquals(null, App.getInstance().getIntent());
    }
}
