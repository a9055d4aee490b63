/*
 * Drives the medal wall through the nativeRoute call as user 1001. setUp gives MedalRoutes that
 * user's progress and honours, plus a second user, 2002, who holds the same honour. The wall is a
 * ViewPager with an achievement list and an honour list; rows are read from their RecyclerViews by
 * position, and the worn medal is checked both in MedalRoutes.worn and in the header views. Each
 * wear change makes the wall request its detail again, so tests wait on the running count of
 * /api/getMedalDetailUrl requests to know the reply has been drawn.
 */
package com.dradera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiserver.MedalRoutes;
import start.AppDriver;

/**
 * The medal wall opened by route as the Dart side opens it: the worn medal, wearing and taking off achievement and
 * honour medals, the owner's profile, the share dialog; then the rule that wearing one medal replaces the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen tall enough for the honour lists' rows
public class MedalActivityTest {
    AppDriver app;
    MedalRoutes medals;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        medals = app.server.routes(MedalRoutes.class);
        app.launchAgreed();
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1001");
        user.put("token", "tk-1001");
        app.appData(user);
        // Progress per achievement medal and the honour ids each user holds. 35 check-ins for m1
        // reach Lv.2, whose threshold the level dialog gives as 30 days.
        medals.learn(new JSONObject("{\"uid\":\"1001\",\"nickname\":\"小禾\",\"progress\":{\"m1\":35,\"m2\":4},\"honours\":[\"h1\"]}"));
        medals.learn(new JSONObject("{\"uid\":\"2002\",\"nickname\":\"阿青\",\"honours\":[\"h1\"]}"));
    }

    @After
    public void tearDown() {
        app.close();
    }

    private void openWall() {
        Map<String, Object> args = new HashMap<>();
        args.put("path", "activity.MedalActivity");
        args.put("bundle", "{}");
        app.call("nativeRoute", args);
        // Waits for the first achievement row to be bound and the detail request to go out, then
        // allows 100 ms for its reply.
        app.idleUntil(() -> row(0, 0) != null && app.server.received("/api/getMedalDetailUrl").size() > 0);
        app.idle(100);
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The row at position of the list on page (0 achievements, 1 honours: its header holds my honours). */
    private View row(int page, int position) {
        ViewPager pager = (ViewPager) app.find("viewPager");
        // The list is looked up inside the pager's child view. It is null until that page is
        // created, and the holder is null until that position is laid out.
        RecyclerView list = (RecyclerView) ((ViewGroup) pager.getChildAt(page)).findViewById(com.llgic.huiyou.R.id.recyclerView);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private View honourTab() {
        ((ViewGroup) app.find("tabLayout")).getChildAt(1).performClick();
        // Row 1 is the first of everybody's honours, so waiting for it means the page is bound.
        // Row 0 is the header holding my honours.
        app.idleUntil(() -> row(1, 1) != null);
        return row(1, 0);
    }

    private String adorn(View row) {
        return ((TextView) row.findViewById(com.llgic.huiyou.R.id.tvAdorn)).getText().toString();
    }

    private void tapAdorn(View row) {
        app.idle(550); // taps within 500 ms of the last are ignored (ClickUtils)
        row.findViewById(com.llgic.huiyou.R.id.tvAdorn).performClick();
        app.idle(0);
    }

    private void reply(int requests) {
        // requests is the total count since the test began: the first load makes one request and
        // each wear change one more.
        app.idleUntil(() -> app.server.received("/api/getMedalDetailUrl").size() >= requests);
        app.idle(100);
    }

    @Test
    public void wallShowsWornMedalCountAndTabs() throws Exception {
        medals.worn.put("1001", "m1");
        openWall();
        // The header takes the worn medal's title and the level that follows from 35 days of
        // progress.
        assertEquals("坚持打卡", text("tvMedalTitle"));
        assertEquals("Lv.2", text("tvLevel"));
        assertEquals("2", text("tvNum"));
        assertEquals(View.VISIBLE, app.find("ivShade").getVisibility());
        assertEquals(2, ((ViewGroup) app.find("tabLayout")).getChildCount());
        assertEquals("取消佩戴", adorn(row(0, 0)));
    }

    @Test
    public void achievementMedalIsWornAndTakenOff() {
        List<String> toDart = app.listenToApp();
        openWall();
        assertEquals("累计打卡35天", ((TextView) row(0, 0).findViewById(com.llgic.huiyou.R.id.tvDes)).getText().toString());
        // the levels: the dialog opens on the user's level
        row(0, 0).performClick();
        app.idle(0);
        assertEquals("坚持打卡Lv.2", text("tvTitle"));
        // Lv.2 needs 30 days, and with 35 days two of the medal's three levels are unlocked.
        assertEquals("累计打卡30天可获得", text("tvDes"));
        assertEquals("已解锁2/3枚勋章", text("tvNum"));
        app.tap("tvShare");
        tapAdorn(row(0, 0));
        reply(2);
        assertEquals("m1", medals.worn.get("1001"));
        assertEquals("取消佩戴", adorn(row(0, 0)));
        assertEquals("坚持打卡", text("tvMedalTitle"));
        // After a wear change, the app tells the Dart side to refresh the profile, with the worn
        // level in the payload.
        assertTrue(toDart.toString(), toDart.get(toDart.size() - 1).startsWith("userEditRefresh {"));
        assertTrue(toDart.get(toDart.size() - 1).contains("\"level\":\"2\""));

        tapAdorn(row(0, 0));
        // Taking a worn medal off asks first, whereas wearing it with nothing worn did not.
        assertEquals("是否取消佩戴【坚持打卡】勋章", text("tvRemind"));
        app.tap("tvConfirm");
        reply(3);
        assertNull(medals.worn.get("1001"));
        assertEquals("佩戴", adorn(row(0, 0)));
        assertEquals("", text("tvMedalTitle"));
    }

    @Test
    public void honourMedalsAreWornAndOpenTheOwnersProfile() {
        List<String> toDart = app.listenToApp();
        openWall();
        View mine = honourTab();
        assertEquals("年度自律之星", ((TextView) mine.findViewById(com.llgic.huiyou.R.id.tvTitle)).getText().toString());
        tapAdorn(mine);
        reply(2);
        assertEquals("h1", medals.worn.get("1001"));
        assertEquals("年度自律之星", text("tvMedalTitle"));
        assertEquals("取消佩戴", adorn(honourTab()));

        // everybody's honours, newest first: 阿青's, then mine
        View other = row(1, 1);
        assertEquals("阿青", ((TextView) other.findViewById(com.llgic.huiyou.R.id.tvDes)).getText().toString());
        // Tapping the owner's area routes the Dart side to the private page of uid 2002.
        other.findViewById(com.llgic.huiyou.R.id.lvDes).performClick();
        app.idle(0);
        String route = toDart.get(toDart.size() - 1);
        assertTrue(route, route.contains("path=private") && route.contains("2002"));
    }

    @Test
    public void shareDialogShowsTheMedalAndOpensTheChannelsPage() {
        // The wx item's goto_url carries [PARAM], which the test expects to be replaced by the
        // medal JSON that it reads back from the query.
        app.call("sendOnlineMenu", "{\"signature\":\"s9\",\"menus\":{\"SHARE_CONFIG\":[{\"group_name\":\"wx\",\"items\":[{\"primary\":"
                + "{\"id\":1,\"title\":\"微信\",\"goto_url\":\"" + app.server.url() + "/web/share.html?medal=[PARAM]\"}}]}]}}");
        openWall();
        honourTab();
        // Row 1 is 阿青's honour, so the share data names that owner.
        row(1, 1).performClick();
        app.idle(0);
        assertEquals("年度自律之星", text("tvShareTitle"));
        assertEquals("一整年坚持每天打卡", text("tvShareDes"));
        assertEquals(View.GONE, app.find("lvShare").getVisibility());
        app.tap("tvShareBtn");
        assertEquals(View.VISIBLE, app.find("lvShare").getVisibility());

        app.tap("tvWx");
        assertTrue(app.current() instanceof WebActivity);
        String shared = Uri.parse(((WebView) app.find("webView")).getUrl()).getQueryParameter("medal");
        assertTrue(shared, shared.contains("\"medal_id\":\"h1\"") && shared.contains("\"nickname\":\"阿青\""));
    }

    @Test
    public void wearingAMedalReplacesTheWornOne() {
        openWall();
        tapAdorn(row(0, 0));
        reply(2);
        View mine = honourTab();
        tapAdorn(mine);
        // Wearing a second medal while one is worn asks to replace it and names both medals.
        assertEquals("您正在佩戴【坚持打卡】勋章，是否替换成【年度自律之星】勋章", text("tvRemind"));
        app.tap("tvConfirm");
        reply(3);
        assertEquals("h1", medals.worn.get("1001"));
        assertEquals("年度自律之星", text("tvMedalTitle"));
        // the achievement tab no longer shows its medal as worn
        assertEquals("佩戴", adorn(row(0, 0)));
        // The honour has no level, so the level text is emptied.
        assertEquals("", text("tvLevel"));
    }

    @Test
    public void aMedalWithNoProgressIsNotWorn() {
        openWall();
        View none = row(0, 2);
        assertEquals("累计早起0次", ((TextView) none.findViewById(com.llgic.huiyou.R.id.tvDes)).getText().toString());
        // The wear request still goes out; the server's refusal comes back as a toast and nothing
        // is worn.
        tapAdorn(none);
        app.idleUntil(() -> app.server.received("/api/getWearMedalUrl").size() == 1);
        app.idle(100);
        assertEquals("还未获得该勋章", ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(com.llgic.huiyou.R.id.tvContent)).getText().toString());
        assertNull(medals.worn.get("1001"));
    }
}
