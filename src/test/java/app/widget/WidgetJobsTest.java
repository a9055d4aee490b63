/*
 * Runs home-screen widget scenarios end to end through AppDriver. The WidgetRoutes handle on
 * AppDriver's server seeds user 1001's saved modules and records and reads back what the app
 * stored. Tests seed modules with saved(), call startApp() to launch and log in, then place, tap
 * and bind widgets through Robolectric's AppWidgetManager shadow, polling with idleUntil while
 * asynchronous work runs. Assertions read the views the shadow inflated for a widget id, looked up
 * by resource name, along with the latest toast and the server's module list.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dradera.app.App;
import com.dradera.app.activity.AlbumActivity;
import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.PhotoCutActivity;
import com.dradera.app.widget.AppWidget2x2;
import com.dradera.app.widget.AppWidget4x2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apiserver.WidgetRoutes;
import app.comment.ui.WidgetTabFragment;
import app.manager.FlutterBridge;
import app.widget2.WidgetManager;
import app.widget2.WidgetToolStore;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget jobs, each from the start: widgets placed, updated and pinned by the launcher
 * (Robolectric's AppWidgetManager), the providers and screens as the manifest joins them, the Dart side's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Provider class names for placeWidget and updateWidgets; the pages call a 2x2 widget "little"
     * and a 4x2 one "middle".
     */
    static final String LITTLE = AppWidget2x2.class.getName();
    static final String MIDDLE = AppWidget4x2.class.getName();
    /**
     * Theme that every module made by saved() starts with; editAThemedWidgetAndSave expects
     * back_color to survive an edit while font_color and is_shade change.
     */
    static final String THEME = "{\"back_color\":\"#ffffff\",\"font_color\":\"#3c3c3c\",\"is_shade\":\"0\"}";

    AppDriver app;
    /**
     * The widget endpoints of AppDriver's server, keyed by uid; used both to seed data and to
     * inspect what the app saved.
     */
    WidgetRoutes server;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process: no Flutter engine yet, no bindings or pin request in memory.
        FlutterBridge.instance = null;
        MainActivity.running = false;
        WidgetToolStore.instance = null;
        WidgetManager.clearRequestTemp();
        app = new AppDriver();
        server = app.server.routes(WidgetRoutes.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("SP_0001", true).commit();
    }

    @After
    public void tearDown() {
        app.close();
        // the bindings in memory go with this test's widgets
        WidgetToolStore.instance = null;
    }

    void startApp() throws Exception {
        app.launch();
        app.idle(2700);
        // Login state as the Dart side would push it; uid 1001 is the uid these tests seed and
        // read on the server.
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
        app.answer("isMainPageExist", true);
    }

    /** A widget the user saved before (through the server's save endpoint); returns its id. */
    String saved(String styleId, String name, String memoryDate) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("uid", "1001");
        p.put("style_id", styleId);
        // tmp_id is the style id with "1" appended, so style 111 gets 1111.
        p.put("tmp_id", styleId + "1");
        p.put("user_module_name", name);
        p.put("user_module_theme_json", THEME);
        if (memoryDate != null) p.put("memory_date", memoryDate);
        server.reply("/api/2022062102", p);
        // Takes index 0 of the user's module list as the module just saved, so it relies on that
        // list putting the newest first.
        return String.valueOf(server.modules("1001").get(0).id);
    }

    void openMyWidgets() {
        Map<String, Object> route = new HashMap<>();
        // The Dart side's route name activity.UserWidgetActivity opens MyWidgetActivity, the
        // screen tab() looks for.
        route.put("path", "activity.UserWidgetActivity");
        route.put("bundle", "");
        app.call("nativeRoute", route);
        // Waits until the little tab holds rows, so callers must have saved at least one
        // little-size module or the condition never holds.
        app.idleUntil(() -> tab("little") != null && tab("little").adapter.getData().size() > 0);
    }

    WidgetTabFragment tab(String size) {
        // Null until MyWidgetActivity is in front, which lets idleUntil conditions call this
        // before the screen opens.
        if (!(app.current() instanceof MyWidgetActivity)) return null;
        for (Object f : ((MyWidgetActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof WidgetTabFragment && size.equals(((WidgetTabFragment) f).widgetSize)) return (WidgetTabFragment) f;
        }
        return null;
    }

    static View view(int widgetId, String idName) {
        // The shadow keeps the view it inflated from the RemoteViews last given for this widget
        // id; when it has none, the helper returns null instead of throwing.
        View root = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        return root == null ? null : root.findViewById(id);
    }

    static String text(int widgetId, String idName) {
        View v = view(widgetId, idName);
        // Returns null for a missing view; callers compare with "x".equals(...) or wrap the result
        // in String.valueOf, so a widget not yet drawn doesn't throw.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ShadowToast.getLatestToast().getView().<TextView>findViewById(com.llgic.huiyou.R.id.tvContent).getText().toString();
    }

    /** A placed widget with no style shows the "+" page; a tap opens my widgets for that widget. */
    @Test
    public void placedWidgetShowsTheAddPageWhichOpensMyWidgetsForIt() throws Exception {
        startApp();
        int id = app.placeWidget(MIDDLE);
        assertNotNull(view(id, "ivAdd"));

        app.tapWidget(id, "ivAdd");
        MyWidgetActivity page = (MyWidgetActivity) app.current();
        assertEquals(id, page.getAppWidgetId());
        // Opened for a 4x2 widget, the page works in "middle" size and hides the size tabs.
        assertEquals("middle", page.size);
        assertEquals(View.GONE, page.tabLayout.getVisibility());
    }

    /** On a cold start the redirect keeps the route and starts the splash; MainActivity opens it when the Dart side asks. */
    @Test
    public void coldStartTapKeepsTheRouteUntilTheDartSideAsksForIt() throws Exception {
        int id = app.placeWidget(LITTLE);
        app.tapWidget(id, "ivAdd");
        // The route is parked as App's intent, naming UserWidgetActivity, instead of being opened
        // at once.
        assertEquals("com.dradera.app.activity.UserWidgetActivity", App.getInstance().getIntent().getComponent().getClassName());

        app.idle(2700);
        assertTrue(app.current() instanceof MainActivity);
        // showTempIntent replies true and opens the parked route; the intent is then cleared, so
        // it is used only once.
        assertEquals(true, app.call("showTempIntent", null));
        assertEquals(id, ((MyWidgetActivity) app.current()).getAppWidgetId());
        assertNull(App.getInstance().getIntent());
    }

    /** My widgets: the saved widgets by size, ten a page; load more appends the rest, refresh starts again. */
    @Test
    public void myWidgetsListsSavedWidgetsBySizeWithLoadMoreAndRefresh() throws Exception {
        // Twelve little modules fill one page of ten plus two, next to one middle module.
        for (int i = 1; i <= 12; i++) saved("111", "打卡" + i, null);
        saved("522", "相识", "2020-05-20");
        startApp();
        openMyWidgets();
        WidgetTabFragment little = tab("little");
        assertEquals(10, little.adapter.getData().size());
        assertEquals("打卡12", little.adapter.getData().get(0).user_module_name);
        ((MyWidgetActivity) app.current()).viewPager.setCurrentItem(1);
        // The middle tab's list is awaited after the pager moves to it rather than checked at
        // once.
        app.idleUntil(() -> tab("middle").adapter.getData().size() == 1);
        assertEquals("相识", tab("middle").adapter.getData().get(0).user_module_name);

        little.adapter.getLoadMoreModule().loadMoreToLoading();
        // Load more fetches page 2, which holds the two oldest modules; the oldest, 打卡1, ends up
        // last at index 11.
        app.idleUntil(() -> little.adapter.getData().size() == 12);
        assertEquals(2, little.page);
        assertEquals("打卡1", little.adapter.getData().get(11).user_module_name);

        little.refreshLayout.autoRefresh();
        app.idleUntil(() -> little.adapter.getData().size() == 10);
        assertEquals(1, little.page);
        // Comparing as strings passes whether the page param was sent as a number or as text.
        assertEquals("page=1", "page=" + app.server.received("/api/2022062103").get(app.server.received("/api/2022062103").size() - 1).params.get("page"));
    }

    /** Add a saved widget to the home screen: the install guide where the launcher can't pin, else a pin request that binds the placed widget. */
    @Test
    public void addToHomeScreenShowsTheGuideOrPinsTheWidget() throws Exception {
        String themeId = saved("221", "番茄钟", null);
        startApp();
        openMyWidgets();
        app.tap("itemView", 0);
        // Opened from the list rather than for a widget, the button offers adding to the home
        // screen, not binding.
        assertEquals("添加组件到桌面", ((TextView) app.find("tvBind")).getText().toString());
        app.tap("tvBind");
        assertEquals("如何添加小工具到桌面", ((TextView) app.find("tvTitle")).getText().toString());
        app.back();
        app.idle(600);
        // With pin support turned on, the same button sends a pin request, which the shadow
        // fulfils at once.
        shadowOf(AppWidgetManager.getInstance(app.app())).setRequestPinAppWidgetSupported(true);
        app.tap("itemView", 0);
        app.tap("tvBind");
        assertEquals("安装成功!", toast());
        // This test placed no other 2x2 widget, so the pinned widget has the only id for that
        // provider.
        int pinned = AppWidgetManager.getInstance(app.app()).getAppWidgetIds(new android.content.ComponentName(app.app(), AppWidget2x2.class))[0];
        app.updateWidgets(LITTLE);
        // String.valueOf turns a missing view's null into "null", so startsWith can't throw while
        // the widget is still being drawn.
        app.idleUntil(() -> String.valueOf(text(pinned, "tvAllAttentionTime")).startsWith("总专注时长:"));
        // The pin also records the binding of this module to the new widget id at little size.
        assertTrue(WidgetManager.isWidgetBound(themeId, pinned, "little"));
    }

    /** Bind a saved style to a placed empty widget; delete it; log-out clears every widget. */
    @Test
    public void bindDeleteAndLogOutClear() throws Exception {
        String countdown = saved("411", "考试", "2030-06-07");
        saved("522", "相识", "2020-05-20");
        startApp();
        int little = app.placeWidget(LITTLE);
        int middle = app.placeWidget(MIDDLE);
        app.tapWidget(little, "ivAdd");
        // Opened for the little widget, the list shows only little modules, so only the 411 module
        // of the two saved.
        app.idleUntil(() -> tab("little") != null && tab("little").adapter.getData().size() == 1);
        app.tap("itemView", 0);
        // Opened for a widget, the same button binds instead of adding.
        assertEquals("绑定组件到桌面", ((TextView) app.find("tvBind")).getText().toString());
        app.tap("tvBind");
        assertEquals("组件绑定成功!", toast());
        app.idleUntil(() -> "考试还有".equals(text(little, "tvTitle")));
        app.idle(600);
        app.tap("itemView", 0);
        app.tap("tvDel");
        app.idleUntil(() -> view(little, "ivAdd") != null);
        assertEquals("组件删除成功", toast());
        // The server keeps one module, and it is not the deleted countdown.
        assertTrue(server.modules("1001").size() == 1 && !countdown.equals(String.valueOf(server.modules("1001").get(0).id)));

        app.back();
        app.tapWidget(middle, "ivAdd");
        app.idleUntil(() -> tab("middle") != null && tab("middle").adapter.getData().size() == 1);
        app.tap("itemView", 0);
        app.tap("tvBind");
        app.idleUntil(() -> "相识已经".equals(text(middle, "tvTitle")));
        // Log-out from the Dart side sends every widget back to the add page and empties the
        // bindings in WidgetToolStore.
        app.call("onLoginOut", null);
        assertNotNull(view(middle, "ivAdd"));
        assertTrue(WidgetToolStore.getInstance().getToolClasses().isEmpty());
    }

    /** Edit a bound widget's theme (font colour, shade, name, date) and save: the server keeps it, the widget redraws. */
    @Test
    public void editAThemedWidgetAndSave() throws Exception {
        String id = saved("421", "考试", "2030-06-07");
        startApp();
        int widget = app.placeWidget(LITTLE);
        app.tapWidget(widget, "ivAdd");
        app.idleUntil(() -> tab("little") != null && tab("little").adapter.getData().size() == 1);
        app.tap("itemView", 0);
        app.tap("tvBind");
        app.idle(600);
        app.tap("itemView", 0);
        // Edit opens WidgetEditActivity for the bound module; its save button reads as an update,
        // unlike the new-module case in createAWidgetFromAMould.
        app.tap("tvEdit");
        app.idleUntil(() -> app.current() instanceof WidgetEditActivity && app.find("vColor") != null);
        assertEquals("更新到我的组件", ((TextView) app.find("tvSave")).getText().toString());

        app.type("etWidgetName", "期末考试");
        // The third colour swatch is the font colour that comes back as #67b39f.
        app.tap("vColor", 2);
        // Toggles is_shade from 0 to 1, which the widget shows through the ivShade view.
        app.tap("fvShadow");
        app.tap("tvTime");
        app.pickDate("2031-01-15");
        app.tap("tvConfirm");
        app.tap("tvSave");
        app.idleUntil(() -> view(widget, "ivShade") != null && view(widget, "ivShade").getVisibility() == View.VISIBLE);

        WidgetRoutes.Module m = server.modules("1001").get(0);
        // The id is unchanged: saving an existing module updates it in place rather than adding a
        // new one.
        assertEquals(id, String.valueOf(m.id));
        assertEquals("期末考试", m.name);
        assertEquals("2031-01-15", m.memoryDate);
        assertEquals("{\"back_color\":\"#ffffff\",\"font_color\":\"#67b39f\",\"is_shade\":\"1\"}", m.themeJson);
        app.idleUntil(() -> "期末考试还有".equals(text(widget, "tvTitle")));
    }

    /** Own photo background: picked in the album, cropped to the widget's shape, uploaded, saved as the background. */
    @Test
    public void ownPhotoBackgroundIsPickedCroppedUploadedAndSaved() throws Exception {
        saved("421", "考试", "2030-06-07");
        startApp();
        app.image("Pictures/sea.jpg", "800x600");
        openMyWidgets();
        app.tap("itemView", 0);
        app.tap("tvEdit");
        app.idleUntil(() -> app.current() instanceof WidgetEditActivity && app.find("vColor") != null);
        app.tap("tvPic");
        app.tap("ivIcon", 1);
        assertTrue(app.current() instanceof AlbumActivity);
        app.idleUntil(() -> app.find("ivSel") != null);
        app.tap("ivSel", 0);
        app.tap("tv_confirm");
        assertTrue(app.current() instanceof PhotoCutActivity);
        // A little widget crops at ratio 1.0, that is, a square.
        assertEquals(1.0, app.current().getIntent().getDoubleExtra("ratio", 0), 0);
        app.tap("tv_confirm");
        app.tap("tvSave");
        // The upload and save run asynchronously, so the test polls until the theme gains
        // back_image.
        app.idleUntil(() -> server.modules("1001").get(0).themeJson.contains("back_image"));

        String back = new org.json.JSONObject(server.modules("1001").get(0).themeJson).getString("back_image");
        // The key is a dated directory plus "temp_" and digits; passing the key as the message
        // shows it if the pattern fails.
        assertTrue(back, back.matches("shunxi/widget_log/\\d{4}-\\d{2}-\\d{2}/temp_\\d+\\.png"));
        assertTrue(app.storage.keys().contains(back));
    }

    /** Create a widget from a mould: the editor pages through the mould's templates; saving makes a new widget. */
    @Test
    public void createAWidgetFromAMould() throws Exception {
        startApp();
        Map<String, Object> route = new HashMap<>();
        route.put("path", "activity.WidgetEditActivity");
        // The bundle is itself a JSON string, as the Dart side passes it.
        route.put("bundle", "{\"size\":\"middle\",\"classInt\":1}");
        app.call("nativeRoute", route);
        app.idleUntil(() -> app.current() instanceof WidgetEditActivity && app.find("vColor") != null);
        assertEquals("打卡", ((TextView) app.find("etWidgetName")).getText().toString());
        assertEquals("保存到我的组件", ((TextView) app.find("tvSave")).getText().toString());

        app.tap("tvSave");
        app.idleUntil(() -> app.current() instanceof MyWidgetActivity);
        WidgetRoutes.Module m = server.modules("1001").get(0);
        assertEquals("打卡", m.name);
        // tmpId, classInt and size come from the editor's template and the route's bundle.
        assertEquals("1121", m.tmpId);
        assertEquals(1, m.classInt);
        assertEquals("middle", m.size);
        assertEquals("middle", ((MyWidgetActivity) app.current()).selectSize);
    }

    /** The tomato widget is refreshed after the focus clock saved a record. */
    @Test
    public void tomatoWidgetRefreshesAfterAFocusRecordIsSaved() throws Exception {
        saved("221", "番茄钟", null);
        startApp();
        int widget = app.placeWidget(LITTLE);
        app.tapWidget(widget, "ivAdd");
        app.idleUntil(() -> tab("little") != null && tab("little").adapter.getData().size() == 1);
        app.tap("itemView", 0);
        app.tap("tvBind");
        app.idleUntil(() -> "0".equals(text(widget, "tvTodayAttentionTime")));

        // a one-minute countdown on a new tag runs out
        app.call("jumpTomatoClockVc", null);
        app.idle(500);
        app.tap("lvContainer");
        app.tap("lvContainer");
        app.tap("tvTarget");
        app.tap("tvCreate");
        app.type("editTarget", "读书");
        app.tap("tvConfirm");
        app.idle(500);
        app.back();
        app.tap("tvMinutes");
        app.drag("min", 5000);
        app.back();
        app.tap("tvConfirm");
        // 61 s is one second past the one-minute countdown, so the countdown has run out.
        app.advance(61000);
        app.idleUntil(() -> "1".equals(text(widget, "tvTodayAttentionTime")));
        assertEquals("1", text(widget, "tvTodayAttentionTime"));
        // Both today's focus time and the total count the single minute.
        assertEquals("总专注时长:1min", text(widget, "tvAllAttentionTime"));
    }

    /** Each kind draws its data; updatePunchWidget refreshes the clock-in widget; the launcher's update refreshes all. */
    @Test
    public void eachKindDrawsItsData() throws Exception {
        // Two targets, one punch and one drink of 500 ml against a goal of 2000 for user 1001.
        server.record("1001", "target", new org.json.JSONObject("{\"name\":\"早起\"}"));
        server.record("1001", "target", new org.json.JSONObject("{\"name\":\"读书\"}"));
        server.record("1001", "punch", new org.json.JSONObject("{\"name\":\"早起\"}"));
        server.record("1001", "drink", new org.json.JSONObject("{\"ml\":500,\"goal\":2000}"));
        // Each row is a style id, a name and a memory date; the first four are bound to 2x2
        // widgets and the last two to 4x2 ones.
        String[][] styles = {{"111", "打卡", null}, {"311", "喝水", null}, {"411", "考试", "2030-06-07"}, {"121", "打卡列表", null},
                {"212", "番茄钟", null}, {"522", "相识", "2020-05-20"}};
        for (String[] s : styles) saved(s[0], s[1], s[2]);
        startApp();
        int[] widgets = new int[6];
        for (int i = 0; i < 6; i++) {
            widgets[i] = app.placeWidget(i < 4 ? LITTLE : MIDDLE);
            app.tapWidget(widgets[i], "ivAdd");
            String name = styles[i][1];
            // Reads the page's own size while it is still opening; "" matches no tab, so the
            // condition holds only once the right tab exists.
            app.idleUntil(() -> tab(app.current() instanceof MyWidgetActivity ? ((MyWidgetActivity) app.current()).size : "") != null);
            WidgetTabFragment tab = tab(((MyWidgetActivity) app.current()).size);
            app.idleUntil(() -> tab.adapter.getData().size() > 0);
            int position = 0;
            while (!name.equals(tab.adapter.getData().get(position).user_module_name)) position++;
            app.tap("itemView", position);
            app.tap("tvBind");
            app.back();
        }
        app.updateWidgets(LITTLE);
        app.updateWidgets(MIDDLE);
        app.idleUntil(() -> "相识已经".equals(text(widgets[5], "tvTitle")));
        // One punch out of two targets gives 1/2.
        assertEquals("1/2", text(widgets[0], "tvClockInDay"));
        assertEquals("500ml", text(widgets[1], "tvDrinkValue"));
        // 2000 − 500 = 1500 ml left.
        assertEquals("1500ml", text(widgets[1], "tvSurplusValue"));
        assertEquals("考试还有", text(widgets[2], "tvTitle"));
        assertEquals("早起", text(widgets[3], "tvDing1"));
        // The list widget shows the divider after the first name and hides the one after the last
        // name.
        assertEquals(View.VISIBLE, view(widgets[3], "vDivide1").getVisibility());
        assertEquals("读书", text(widgets[3], "tvDing2"));
        assertEquals(View.INVISIBLE, view(widgets[3], "vDivide2").getVisibility());
        assertEquals("0min", text(widgets[4], "tvTodayAttentionTime"));

        server.record("1001", "punch", new org.json.JSONObject("{\"name\":\"读书\"}"));
        app.call("updatePunchWidget", null);
        // A second punch plus updatePunchWidget gives 2/2 without a launcher update.
        app.idleUntil(() -> "2/2".equals(text(widgets[0], "tvClockInDay")));
        server.record("1001", "drink", new org.json.JSONObject("{\"ml\":250}"));
        app.updateWidgets(LITTLE);
        // 500 + 250 = 750 ml for the day.
        app.idleUntil(() -> "750ml".equals(text(widgets[1], "tvDrinkValue")));

        // The next day on the server's clock: nothing drunk or clocked in yet.
        app.server.advance(24 * 3600 * 1000L);
        app.updateWidgets(LITTLE);
        app.idleUntil(() -> "0ml".equals(text(widgets[1], "tvDrinkValue")));
        assertEquals("0/2", text(widgets[0], "tvClockInDay"));
    }
}
