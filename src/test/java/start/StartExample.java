package start;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import apiserver.WidgetRoutes;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher under Robolectric, with the server replacement
 * started first, and plays the steps of a file (-Dsteps=FILE, default start/steps.txt):
 * <pre>
 *   call METHOD [JSON]          a Flutter method call on common_plugin; its reply is printed
 *   appData [JSON userInfo]     the Dart side's appData, pointing the app at the server replacement
 *   tap ID [N|TEXT] | text ID TEXT | back   (N: the N-th shown view with that id, e.g. a list row's; TEXT: the one showing it)
 *   tapIn TEXT ID|TEXT2         taps the view with that id (or text) next to the text shown (in its row, tab or item)
 *   keys ID TEXT                typed at the end one key at a time (e.g. an @ that opens a picker)
 *   swipe ID left|right         a finger's swipe across the view (e.g. to the next page)
 *   image PATH WxH              a picture file under external storage put into the device's media store
 *   reorder TEXT TEXT2          long-presses the list item showing TEXT, drags it over the one showing TEXT2
 *   broadcast CLASS ACTION [JSON extras]   a broadcast to a widget provider or receiver
 *   wait MS                     lets the clock, timers and network replies run
 *   view URI                    opens a link as the system does (the activity whose intent filter takes it)
 *   advance MS                  moves the clock on by MS at once (timers fire, the server replacement's clock too)
 *   drag ID DY | press ID [N|TEXT]   a vertical drag (a wheel picker); a long press (of a list row), like tap
 *   home | reopen | rotate      the app left with the home button and opened again; the device turned
 *   grant usage|overlay|PERMISSION | install PACKAGE LABEL   a special access turned on in the system settings,
 *                               another app on the device
 *   use PACKAGE MS              another app used in the foreground for MS (its usage time grows)
 *   widget place PROVIDER | widget update PROVIDER | widget tap WIDGET_ID ID | widget pinning on|off
 *                               the launcher: places a widget, updates a provider's widgets, hands on a tap,
 *                               supports pinning or not
 *   date YYYY-MM-DD|+N          sets the date picker shown (+N: N days from today)
 *   answer METHOD JSON          the Dart side's answer to the app's call of METHOD from now on
 *   record UID KIND JSON        the Dart side's own request to the server's widget data (WidgetRoutes.record)
 *   intent CLASS [URI|-] [JSON extras]     another app or the system starts an activity (a link, a notification's intent)
 *   service CLASS [JSON extras]  the system starts a service of the app (a push service delivering a message)
 *   notification                the user taps the newest notification
 *   close                       the app's task is removed: every activity is destroyed
 *   page                        the WebView shown loads its page (its scripts run; what the page logs is printed)
 *   medals [JSON]               the server replacement learns a user's medal progress, honours, water and purchases;
 *                               without JSON its medal store is printed
 *   moments                     the server replacement's moment store is printed
 * {port} in a step stands for the server replacement's port (it serves the web pages under /web/).
 * </pre>
 * $EXTERNAL in a step stands for the device's external storage folder.
 * After each step it prints the screen shown (activity, dialog, visible texts and ids) and toasts.
 */
@RunWith(RobolectricTestRunner.class)
// The app's classes read the time of day from the looper's clock (Robolectric's, which advance moves) once instrumented.
@Config(instrumentedPackages = {"app.", "client.", "com.dradera.", "common.", "imageloader.", "lib.", "menu.", "modules.",
        "recycler.", "com.blankj.utilcode."}, shadows = AppDriver.TaskToFront.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("steps", "src/test/resources/start/steps.txt");
        AppDriver app = new AppDriver();
        app.useDeviceClock();
        System.out.println("server replacement at " + app.server.url());
        app.launch();
        System.out.print(app.screen());
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim().replace("$EXTERNAL", android.os.Environment.getExternalStorageDirectory().getPath());
            if (line.isEmpty() || line.startsWith("#")) continue;
            line = line.replace("{port}", app.server.url().substring(app.server.url().lastIndexOf(':') + 1));
            System.out.println("> " + line);
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "call":
                    System.out.println("reply: " + app.call(p[1], p.length > 2 ? unpaid(AppDriver.fromJson(p[2])) : null));
                    break;
                case "appData":
                    String user = line.substring("appData".length()).trim();
                    System.out.println("reply: " + app.appData(user.isEmpty() ? null : (Map<String, Object>) unpaid(AppDriver.fromJson(user))));
                    break;
                case "tap":
                    if (p.length > 2 && !p[2].matches("\\d+")) app.tap(p[1], p[2]);
                    else app.tap(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 0);
                    break;
                case "text":
                    app.type(p[1], p.length > 2 ? p[2] : "");
                    break;
                case "tapIn":
                    app.tapIn(p[1], p[2]);
                    break;
                case "keys":
                    app.typeKeys(p[1], p[2]);
                    break;
                case "reorder":
                    app.reorder(p[1], p[2]);
                    break;
                case "back":
                    app.back();
                    break;
                case "swipe":
                    app.swipe(p[1], p[2]);
                    break;
                case "image":
                    System.out.println("media store: " + app.image(p[1], p[2]));
                    break;
                case "wait":
                    app.idle(Long.parseLong(p[1]));
                    break;
                case "view":
                    app.view(p[1]);
                    break;
                case "home":
                    app.home();
                    break;
                case "reopen":
                    app.reopen();
                    break;
                case "rotate":
                    app.rotate();
                    break;
                case "grant":
                    app.grant(p[1]);
                    break;
                case "use":
                    app.use(p[1], Long.parseLong(p[2]));
                    break;
                case "install":
                    app.install(p[1], p.length > 2 ? p[2] : p[1]);
                    break;
                case "advance":
                    app.advance(Long.parseLong(p[1]));
                    break;
                case "drag":
                    app.drag(p[1], Float.parseFloat(p[2]));
                    break;
                case "press":
                    if (p.length > 2 && !p[2].matches("\\d+")) app.hold(p[1], p[2]);
                    else app.press(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 0);
                    break;
                case "broadcast":
                    String[] b = line.split("\\s+", 4);
                    Intent intent = new Intent(b[2]);
                    if (b.length > 3) AppDriver.putExtras(intent, b[3]);
                    app.broadcast(b[1], intent);
                    break;
                case "widget":
                    String[] w = line.split("\\s+");
                    if (w[1].equals("place")) System.out.println("placed widget " + app.placeWidget(w[2]));
                    else if (w[1].equals("update")) app.updateWidgets(w[2]);
                    else if (w[1].equals("tap")) app.tapWidget(Integer.parseInt(w[2]), w[3]);
                    else if (w[1].equals("pinning")) shadowOf(AppWidgetManager.getInstance(app.app())).setRequestPinAppWidgetSupported(w[2].equals("on"));
                    break;
                case "date":
                    app.pickDate(p[1]);
                    break;
                case "answer":
                    app.answer(p[1], p.length > 2 ? unpaid(AppDriver.fromJson(p[2])) : null);
                    break;
                case "record":
                    String[] r = line.split("\\s+", 4);
                    app.server.routes(WidgetRoutes.class).record(r[1], r[2], new JSONObject(r[3]));
                    break;
                case "intent":
                    String[] t = line.split("\\s+", 4);
                    Intent open = new Intent().setClassName(app.app(), t[1]);
                    if (t.length > 2 && !t[2].equals("-")) open.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(t[2]));
                    if (t.length > 3) AppDriver.putExtras(open, t[3]);
                    app.startFromOutside(open);
                    break;
                case "service":
                    Intent start = new Intent();
                    if (p.length > 2) AppDriver.putExtras(start, p[2]);
                    app.startService(Class.forName(p[1]).asSubclass(android.app.Service.class), start);
                    break;
                case "notification":
                    app.tapNotification();
                    break;
                case "close":
                    app.closeAll();
                    break;
                case "page":
                    for (String log : app.loadPage()) System.out.println("page: " + log);
                    break;
                case "medals":
                    if (p.length > 1) app.server.routes(apiserver.MedalRoutes.class).learn((JSONObject) unpaid(new JSONObject(line.substring("medals".length()).trim())));
                    else System.out.println("medal store: " + app.server.routes(apiserver.MedalRoutes.class).store());
                    break;
                case "moments":
                    System.out.println("moment store:" + app.server.routes(apiserver.MomentRoutes.class).store());
                    break;
                default:
                    System.out.println("unknown step: " + p[0]);
            }
            System.out.print(app.screen());
        }
        app.close();
    }

    /**
     * A steps file plays a user who hasn't paid: the VIP flags and purchases that it names are dropped (only a
     * test's own call may mark something paid).
     */
    static Object unpaid(Object value) {
        if (value instanceof Map) {
            ((Map<?, ?>) value).keySet().removeAll(PAID);
            for (Object v : ((Map<?, ?>) value).values()) unpaid(v);
        } else if (value instanceof List) {
            for (Object v : (List<?>) value) unpaid(v);
        } else if (value instanceof JSONObject) {
            for (String key : PAID) ((JSONObject) value).remove(key);
        }
        return value;
    }

    private static final List<String> PAID = java.util.Arrays.asList("is_vip", "vip_status", "bought");
}
