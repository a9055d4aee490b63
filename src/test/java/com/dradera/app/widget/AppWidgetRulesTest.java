/*
 * Robolectric tests that place the app's home-screen widgets through AppDriver, bind styles to
 * them with WidgetManager, and then read which layout each widget shows from the shadow
 * AppWidgetManager. setUp clears the static singletons, launches past the splash and sends appData
 * with a signed-in user, so every test starts from the same state. tearDown ends the driver, and a
 * binding is never carried into the next test.
 */
package com.dradera.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.dradera.app.activity.MainActivity;
import com.dradera.app.model.WidgetAddDeskModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.manager.FlutterBridge;
import app.widget2.WidgetManager;
import app.widget2.WidgetToolStore;
import start.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the widget jobs rest on: binding a bound widget, the pending pin request, which renderer draws
 * which style, and a tap while the Dart side has no main page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetRulesTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // a fresh process: no Flutter engine yet, no bindings or pin request in memory
        FlutterBridge.instance = null;
        MainActivity.running = false;
        WidgetToolStore.instance = null;
        // A pin request left pending by an earlier test would otherwise bind one of this test's
        // widgets.
        WidgetManager.clearRequestTemp();
        app = new AppDriver();
        app.launchAgreed();
        // The user map gives the app a uid and token, as if someone were signed in.
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\"}"));
    }

    @After
    public void tearDown() {
        // Ends the activities still open, resets the Rx scheduler hook and stops the server and
        // object storage replacements.
        app.close();
        // the bindings in memory go with this test's widgets
        WidgetToolStore.instance = null;
    }

    /**
     * Builds the model that a bind or pin request carries; classInt and styleType pick the
     * renderer, size picks the 2x2 or 4x2 variant.
     */
    static WidgetAddDeskModel style(int classInt, int styleType, String size, String themeId) {
        WidgetAddDeskModel model = new WidgetAddDeskModel();
        model.classInt = classInt;
        model.style_type = styleType;
        model.size = size;
        model.user_mould_id = themeId;
        // The theme JSON repeats themeId as its id, so themeId "7" gives {"id":"7",...}.
        model.themeJson = "{\"id\":\"" + themeId + "\",\"back_color\":\"#ffffff\",\"font_color\":\"#3c3c3c\",\"is_shade\":\"0\"}";
        return model;
    }

    static View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    static String layoutName(int id) {
        // RemoteViews tags the view it inflates with its layout
        Object layout = widget(id).getTag(Resources.getSystem().getIdentifier("widget_frame", "id", "android"));
        // The tag holds a layout resource id, turned here into its entry name such as
        // "app_widget_2x2".
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) layout);
    }

    @Test
    public void bindingABoundWidgetKeepsItsStyle() throws Exception {
        int id = app.placeWidget(AppWidget2x2.class.getName());
        WidgetManager.bindWidget(app.app(), id, style(4, 41, "little", "7"));
        // Runs the main looper so the first bind's work finishes before the second bind checks the
        // binding.
        app.idle(0);
        WidgetManager.bindWidget(app.app(), id, style(1, 11, "little", "8"));
        app.idle(0);

        // The toast draws its text in a custom view, so the text is read from its tvContent rather
        // than from the toast's message.
        assertEquals("组件已绑定", ShadowToast.getLatestToast().getView().<TextView>findViewById(com.llgic.huiyou.R.id.tvContent).getText());
        assertTrue(WidgetManager.isWidgetBound("7", id, "little"));
        assertFalse(WidgetManager.isWidgetBound("8", id, "little"));
        // The layout still shows style 4/41 from the first bind.
        assertEquals("widget_timing_bottom_2x2", layoutName(id));
    }

    @Test
    public void aPendingPinRequestBindsOneUnboundWidgetOfItsSizeOnce() throws Exception {
        int first = app.placeWidget(AppWidget2x2.class.getName());
        int middle = app.placeWidget(AppWidget4x2.class.getName());
        // Makes the shadow manager report pin requests as supported before the request is made.
        shadowOf(AppWidgetManager.getInstance(app.app())).setRequestPinAppWidgetSupported(true);
        WidgetManager.requestPinWidget(app.app(), style(3, 31, "little", "9"));
        app.idle(0);
        // Takes the second id that the 2x2 provider reports, which this test treats as the widget
        // the pin request added after first.
        int pinned = AppWidgetManager.getInstance(app.app()).getAppWidgetIds(new android.content.ComponentName(app.app(), AppWidget2x2.class))[1];

        // Updates for both providers are where the pending request gets used: first takes the 3/31
        // style, and the pinned 2x2 and the 4x2 keep their initial layouts.
        app.updateWidgets(AppWidget2x2.class.getName());
        app.updateWidgets(AppWidget4x2.class.getName());
        assertTrue(WidgetManager.isWidgetBound("9", first, "little"));
        assertEquals("widget_drink_water_progress_2x2", layoutName(first));
        assertEquals("app_widget_2x2", layoutName(pinned));
        assertEquals("app_widget_4x2", layoutName(middle));
        // The request is used once, so none is still pending afterwards.
        assertFalse(WidgetManager.getRequestTemp().isAvail());
    }

    @Test
    public void eachStyleIsDrawnByItsRenderer() throws Exception {
        // Each row gives classInt, style_type, size and the expected layout; classes 4 and 5 share
        // the timing layouts.
        Object[][] styles = {
                {1, 11, "little", "widget_clock_in_progress_2x2"}, {1, 12, "little", "widget_clock_in_list_2x2"},
                {1, 11, "middle", "widget_clock_in_progress_4x2"}, {1, 12, "middle", "widget_clock_in_list_4x2"},
                {2, 21, "little", "widget_tomato_list_2x2"}, {2, 22, "little", "widget_tomato_big_num_2x2"},
                {2, 21, "middle", "widget_tomato_big_num_4x2"},
                {3, 31, "little", "widget_drink_water_progress_2x2"}, {3, 32, "middle", "widget_drink_water_cup_4x2"},
                {4, 41, "little", "widget_timing_bottom_2x2"}, {4, 42, "little", "widget_timing_center_2x2"},
                {4, 42, "middle", "widget_timing_4x2"},
                {5, 51, "little", "widget_timing_bottom_2x2"}, {5, 52, "little", "widget_timing_center_2x2"},
                {5, 52, "middle", "widget_timing_4x2"}};
        for (Object[] s : styles) {
            boolean little = s[2].equals("little");
            int id = app.placeWidget((little ? AppWidget2x2.class : AppWidget4x2.class).getName());
            // The theme id "t" + id gives each widget its own theme, for example "t3" for widget
            // 3.
            WidgetManager.bindWidget(app.app(), id, style((Integer) s[0], (Integer) s[1], (String) s[2], "t" + id));
            app.idle(0);
            // A failure message such as "4/42/middle" names the row that drew the wrong layout.
            assertEquals(s[0] + "/" + s[1] + "/" + s[2], s[3], layoutName(id));
        }
    }

    @Test
    public void aTapWhileTheDartSideHasNoMainPageOpensNothing() throws Exception {
        // From now on the Dart side answers false to the app's isMainPageExist call.
        app.answer("isMainPageExist", false);
        int id = app.placeWidget(AppWidget4x2.class.getName());
        app.tapWidget(id, "ivAdd");
        assertTrue(app.current() instanceof MainActivity);
        // The tap leaves no intent stored on the App instance.
        assertNull(com.dradera.app.App.getInstance().getIntent());
    }
}
