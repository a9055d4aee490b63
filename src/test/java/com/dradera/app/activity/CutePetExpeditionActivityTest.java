/*
 * Drives the expedition map end to end against the in-process API server. Each test sets the
 * owner's pet state on PetRoutes directly, opens the screen through the nativeRoute call as the
 * Dart side would, taps views by id, and then checks both the texts on screen and the server's
 * state. The server clock (advance, now) and the main looper's clock move separately, which lets
 * one test end an expedition on screen while the server still counts it as running. Taps on one
 * view are debounced for half a second, so tests idle between repeated taps.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import apiserver.PetRoutes;
import apiserver.TomatoRoutes;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The expedition map (opened by route): unlock, start, countdown, claim, double claim; the postcards; the shell
 * statement.
 */
@RunWith(RobolectricTestRunner.class)
public class CutePetExpeditionActivityTest {

    private AppDriver app;
    private PetRoutes.Owner pets;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test acts as owner 1001; pets is that owner's live server state, which the tests
        // read and write without going through the app.
        pets = app.server.routes(PetRoutes.class).owner("1001");
        app.server.water.put("1001", 300);
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
        // The water count the map shows comes from this prop update (20), not from the server's
        // 300. Unlocking 森林 costs 300 - 280 = 20, which fits the 20 shown, while 海边's 40 water is
        // more than the 20 shown.
        app.call("propNumUpdate", AppDriver.fromJson("{\"propId\":\"1\",\"num\":20}"));
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void open(String activity) throws Exception {
        // The route path is "activity." plus the simple class name, with an empty JSON bundle. The
        // wait covers both that activity and its list request, and the 300 ms after it let the
        // reply be drawn.
        app.call("nativeRoute", AppDriver.fromJson("{\"path\":\"activity." + activity + "\",\"bundle\":\"{}\"}"));
        app.idleUntil(() -> app.current().getClass().getSimpleName().equals(activity) && !app.server.received("/api/getExploreListUrl").isEmpty());
        app.idle(300);
    }

    /** The task center opens as a web page when the online config names one (else in the Flutter screen): back from it. */
    private void backFromTaskCenter() {
        if (app.current() instanceof WebActivity) app.back();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The first location, unlocked and with an expedition of 小橘 that started minutesAgo. */
    private PetRoutes.Expedition running(int minutesAgo) {
        PetRoutes.Location forest = pets.location("e1");
        forest.unlocked = true;
        forest.log = new PetRoutes.Expedition();
        forest.log.id = "900";
        forest.log.userPetId = "101";
        forest.log.card = "e1_card";
        forest.log.shells = 20;
        // The long literal keeps the product in long arithmetic; in int, minutesAgo * 60000 would
        // overflow past 35791 minutes.
        forest.log.start = app.server.now() - minutesAgo * 60000L;
        return forest.log;
    }

    @Test
    public void unlocksALocationStartsAnExpeditionAndClaimsItAfterItsEnd() throws Exception {
        open("CutePetExpeditionActivity");
        assertEquals("未解锁", text("tvName"));
        app.tap("fvLeft");
        app.tap("tvWater");
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.location("e1").unlocked);
        assertEquals(280, (int) app.server.water.get("1001"));

        app.idleUntil(() -> text("tvName").equals("森林"));
        app.idle(600); // taps on one view within half a second count once
        app.tap("fvLeft");
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.location("e1").log != null);
        assertEquals("101", pets.location("e1").log.userPetId);
        app.idleUntil(() -> text("tvName").startsWith("探险中"));

        // Only the server clock moves, by 31 minutes. The screen sees the new state only after it
        // is closed and opened again, because opening refetches the list.
        app.server.advance(31 * 60000L);
        app.back();
        open("CutePetExpeditionActivity");
        assertEquals("探险完成", text("tvName"));
        app.tap("fvLeft");
        // The reward dialog shows the location's 20 shells. After the claim the owner holds 50, so
        // the starting balance was 30.
        assertEquals("贝壳*20", text("tvShellNum"));
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.location("e1").log == null);
        assertEquals(50, pets.shell);
        assertEquals(Integer.valueOf(1), pets.cards.get("e1_card"));
        // the shells claimed are a line of the statement
        JSONObject line = app.server.routes(TomatoRoutes.class).shells.get("1001").get(0);
        assertEquals("森林探险奖励", line.getString("remark"));
        assertEquals(20, line.getInt("amount"));
    }

    @Test
    public void doubleClaimWhileTheDailyQuotaLastsElseTheNormalClaim() throws Exception {
        // An expedition started 40 minutes ago has already finished when the map loads, so the
        // first tap opens the reward dialog.
        running(40);
        open("CutePetExpeditionActivity");
        app.tap("fvLeft");
        // tvAd toggles the double claim. The shown reward goes from 20 to 40, and the claim goes
        // to the double-claim endpoint, giving 30 + 40 = 70 shells and a second card.
        app.tap("tvAd");
        assertEquals("贝壳*40", text("tvShellNum"));
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.location("e1").log == null);
        assertEquals(1, app.server.received("/api/getExploreDoubleClaimUrl").size());
        assertEquals(70, pets.shell);
        assertEquals(Integer.valueOf(2), pets.cards.get("e1_card"));

        // Today's quota used up: the toggle doubles nothing and the claim is the normal one.
        pets.doubleClaims.put(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(app.server.now())), 3);
        // running reuses the same location, so a fresh log replaces the claimed one.
        running(40);
        app.back();
        open("CutePetExpeditionActivity");
        app.tap("fvLeft");
        app.tap("tvAd");
        assertEquals("贝壳*20", text("tvShellNum"));
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.location("e1").log == null);
        assertEquals(1, app.server.received("/api/getExploreClaimUrl").size());
        // 70 + 20 = 90 is the normal amount, and over the whole test the plain claim endpoint was
        // called only this once.
        assertEquals(90, pets.shell);
    }

    @Test
    public void countdownEndsTheExpeditionOnTheMapAndTheServerRefusesAnEarlyClaim() throws Exception {
        // Started 29 minutes ago, the expedition ends within the next 63 seconds of main-looper
        // time. The test advances that time without moving the server clock.
        PetRoutes.Expedition log = running(29);
        open("CutePetExpeditionActivity");
        // The actual text is passed as the failure message, so a wrong countdown shows what was
        // drawn.
        assertTrue(text("tvName"), text("tvName").startsWith("探险中 00:0"));
        app.tap("fvLeft");
        assertTrue(app.find("tvTimer").isShown());
        // Only the looper moves here, so the on-screen countdown reaches its end while the server
        // still sees the expedition running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        assertEquals("探险完成", text("tvName"));
        // The reward dialog follows the running one; the server's clock has not reached the end yet.
        app.tap("tvConfirm");
        app.idleUntil(() -> !app.server.received("/api/getExploreClaimUrl").isEmpty());
        // The refused claim leaves the same log object in place and the 30 shells untouched.
        assertEquals(log, pets.location("e1").log);
        assertEquals(30, pets.shell);
    }

    @Test
    public void unlockingNeedsTheBalanceThatTheMapShows() throws Exception {
        // Naming a task_center page on the test server makes the shortfall path open a
        // WebActivity, which backFromTaskCenter can then leave.
        app.call("sendOnlineParam", "{\"WEB_URL\":\"[{\\\"name\\\":\\\"task_center\\\",\\\"url\\\":\\\""
                + app.server.url() + "/web/task_center.html\\\"}]\"}");
        pets.location("e1").unlocked = true;
        open("CutePetExpeditionActivity");
        // 海边 needs 40 water (20 shown) or 20 shells (30 shown).
        app.tap("fvRight");
        app.tap("tvWater");
        // With 20 water shown against the 40 needed, the app sends no exchange request and goes to
        // the task center instead.
        assertEquals(0, app.server.received("/api/getExploreExchangeUrl").size());
        backFromTaskCenter();
        app.idle(600);
        app.tap("fvRight");
        app.tap("tvShell");
        assertEquals("确认解锁吗？", text("tvRemind"));
        app.tap("tvConfirm");
        app.idleUntil(() -> pets.location("e2").unlocked);
        assertEquals(10, pets.shell);
        // Shells went from 30 to 10 for the 20-shell price, while the server's water stays at 300.
        assertEquals(300, (int) app.server.water.get("1001"));
    }

    @Test
    public void postcardsWonAndTheirSharePanel() throws Exception {
        // Two copies of the forest card, which the postcard screen shows as x2.
        pets.cards.put("e1_card", 2);
        open("CutePetExpeditionActivity");
        app.tap("ivCard");
        app.idleUntil(() -> app.current() instanceof CutePetExpeditionCardActivity && app.find("tvNum") != null);
        assertEquals("x2", text("tvNum"));
        app.tap("ivPhoto");
        View panel = app.find("lvShare");
        assertEquals(View.GONE, panel.getVisibility());
        app.tap("tvShareBtn");
        assertEquals(View.VISIBLE, panel.getVisibility());
        app.tap("vBg");
        app.idle(500);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void shellButtonOpensTheShellStatementByRoute() throws Exception {
        open("CutePetExpeditionActivity");
        app.find("fvShell").performClick();
        Intent started = shadowOf(app.current()).getNextStartedActivity();
        // The start may be recorded on the activity's shadow or on the application's, depending on
        // which context started it, so both are checked.
        if (started == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dradera.app.activity.StatementShellActivity", started.getComponent().getClassName());
    }
}
