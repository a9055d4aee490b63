package start;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;
import objectstorage.ObjectStorage;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.embedding.android.FlutterActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Dart side and the user's hands on the app running under Robolectric: launches the
 * launcher, follows every activity that the app starts, sends Flutter method calls through the
 * engine's Dart end, taps and types on the screen shown.
 */
public class AppDriver {

    /** The AES key that the Dart side hands the app in appData (the server replacement uses it too). */
    public static final String AES_KEY = "0123456789abcdef";

    public final ApiServer server;
    public final ObjectStorage storage;
    /** The clock of the app's Rx timers (IntervalTimer): idle moves it with the main looper, advance jumps it. */
    public final io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: the starter and the request code, delivered when they finish. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    private MethodChannel dartChannel;
    private Toast lastToast;
    private int requestsShown;
    private final Map<Integer, String> widgetsShown = new HashMap<>();
    private final Map<String, Object> answers = new HashMap<>();
    /** Replies to earlier calls that came after their step ("method: reply"), shown with the next screen. */
    private final List<String> lateReplies = new CopyOnWriteArrayList<>();
    private final List<String> objectsShown = new ArrayList<>();
    private int objectsRead;
    private final java.util.Set<View> toastWindows = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private int imagesPut;
    private int notificationsShown;
    private List<String> dartCalls;
    private int dartCallsShown;

    public AppDriver() throws Exception {
        server = ApiServer.start(AES_KEY);
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // blankj keeps an earlier test's Application (and its top activity) in a static field: point it at this one.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // The device's calendar (a host): the stand-in provider, with the calendar permissions granted.
        Robolectric.setupContentProvider(calendarhost.CalendarStandInProvider.class, android.provider.CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        // The device's storage, media store and camera (hosts): external storage mounted with its public folders in it,
        // the stand-in media store and camera app, the photo permissions granted; the object storage replacement.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(mediahost.MediaStandInProvider.class, MediaStore.AUTHORITY);
        ComponentName camera = new ComponentName(app(), mediahost.CameraStandInActivity.class);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = ObjectStorage.start();
        server.storage(storage.url());
        // The app's task is the one in front (ActivityManager reports it, as a device does while the app is shown).
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app(), SplashActivity.class);
        shadowOf((android.app.ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    public Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity as the home screen does, then the activities it starts. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        start(intent);
        return current();
    }

    /** Launches as after an earlier start whose privacy terms were agreed to: the splash waits out its two seconds, then the main screen settles. */
    public Activity launchAgreed() {
        app().getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("SP_0001", true).commit();
        launch();
        idle(2700);
        return current();
    }

    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    /** The hosts and keys that the Dart side sends first, pointing the app at the server replacement. */
    public Object appData(Map<String, Object> userInfo) {
        Map<String, Object> data = new HashMap<>();
        data.put("appId", "20066");
        data.put("version", "1.0.0");
        data.put("userAgent", "huiyou-test");
        data.put("host", server.url());
        data.put("omcHost", server.url());
        data.put("ossHost", storage.url());
        data.put("aesPublicKey", AES_KEY);
        data.put("debugMode", false);
        data.put("curTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(server.now())));
        if (userInfo != null) data.put("userInfo", userInfo);
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        return call("appData", args);
    }

    /** Sends a method call from the Dart side on common_plugin; returns the reply (or the error / "notImplemented"). */
    public Object call(String method, Object arguments) {
        final Object[] reply = {"(no reply)"};
        final boolean[] returned = {false};
        channel().invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                if (returned[0]) lateReplies.add(method + ": " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error " + code + ": " + message + (details == null ? "" : " " + details);
                if (returned[0]) lateReplies.add(method + ": " + reply[0]);
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        idle(0);
        returned[0] = true;
        return reply[0];
    }

    /** Replies that came after their call's step, oldest first ("method: reply"); taken once. */
    public List<String> lateReplies() {
        List<String> list = new ArrayList<>(lateReplies);
        lateReplies.removeAll(list);
        return list;
    }

    /** The Dart end of the Flutter channel that MainActivity registered. */
    public MethodChannel channel() {
        MainActivity main = main();
        if (dartChannel == null || main == null) {
            dartChannel = new MethodChannel(((FlutterActivity) main).getFlutterEngine().getDartExecutor().getDartMessenger(), "common_plugin");
        }
        return dartChannel;
    }

    public MainActivity main() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof MainActivity && !c.get().isFinishing()) return (MainActivity) c.get();
        }
        return null;
    }

    /** What the app sends to the Dart side on common_plugin, collected as "method args". */
    public List<String> listenToApp() {
        final List<String> calls = new ArrayList<>();
        channel().setMethodCallHandler((call, result) -> {
            calls.add(call.method + " " + call.arguments);
            result.success(null);
        });
        return calls;
    }

    /** The Dart side's answer to the app's call of that method from now on. */
    public void answer(String method, Object value) {
        answers.put(method, value);
        recordDartCalls();
    }

    /** Records what the app sends and answers as set by answer, else as a Dart side without a handler does. */
    private void recordDartCalls() {
        if (dartCalls == null && main() != null) {
            List<String> calls = new ArrayList<>();
            channel().setMethodCallHandler((call, result) -> {
                calls.add(call.method + " " + call.arguments);
                if (answers.containsKey(call.method)) result.success(answers.get(call.method));
                else result.notImplemented();
            });
            new MethodChannel(((FlutterActivity) main()).getFlutterEngine().getDartExecutor().getDartMessenger(), "flutter/navigation").setMethodCallHandler((call, result) -> {
                calls.add(call.method + " " + call.arguments);
                result.success(null);
            });
            dartCalls = calls;
        }
    }

    public void tap(String idName) {
        tap(idName, 0);
    }

    /** Taps the index-th shown view with that id (e.g. a list row's); the touch goes to it or its nearest clickable parent. */
    public void tap(String idName, int index) {
        View v = shown(idName, index);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(0);
    }

    /** The index-th view with that id as the screen shows it: in the popup or dialog on top, else in the activity. */
    public View shown(String idName, int index) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> all = new ArrayList<>();
        PopupWindow popup = topPopup();
        if (popup != null && popup.isShowing()) collect(popup.getContentView(), id, all);
        Dialog dialog = topDialog();
        if (all.isEmpty() && dialog != null && dialog.isShowing() && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), id, all);
        if (all.isEmpty() && current() != null) collect(current().getWindow().getDecorView(), id, all);
        if (id == 0 || index >= all.size()) throw new IllegalArgumentException("no view " + idName + (index > 0 ? " #" + index : ""));
        return all.get(index);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (offPage(v, ((ViewGroup) v).getChildAt(i))) continue;
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A pager shows only its current page. */
    private static boolean offPage(View parent, View child) {
        if (!(parent instanceof androidx.viewpager.widget.ViewPager) || ((androidx.viewpager.widget.ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
            return false;
        }
        try {
            java.lang.reflect.Field position = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(child.getLayoutParams()) != ((androidx.viewpager.widget.ViewPager) parent).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Drags the view vertically by dy pixels (a wheel picker turns one item per item height). */
    public void drag(String idName, float dy) {
        View v = find(idName);
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(0);
    }

    /** Long-presses the index-th shown view with that id, or its nearest long-clickable parent. */
    public void press(String idName, int index) {
        View v = shown(idName, index);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        idle(0);
    }

    /**
     * Taps the view with that id (and that text, when given); like a finger, the tap lands on the view or, when it
     * takes no taps, on its nearest parent that does (a list row).
     */
    public void tap(String idName, String text) {
        View v = text == null ? find(idName) : findWithText(idName, text);
        if (v == null) throw new IllegalArgumentException("no view " + idName + (text == null ? "" : " \"" + text + "\""));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle(0);
    }

    /** Sets the date picker shown in the dialog on top to a yyyy-MM-dd day. */
    public void pickDate(String day) {
        Dialog dialog = topDialog();
        List<View> pickers = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) collectPickers(dialog.getWindow().getDecorView(), pickers);
        if (pickers.isEmpty()) throw new IllegalArgumentException("no date picker shown");
        // +N: N days from today.
        if (day.startsWith("+")) day = java.time.LocalDate.now().plusDays(Long.parseLong(day.substring(1))).toString();
        String[] ymd = day.split("-");
        ((android.widget.DatePicker) pickers.get(0)).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        idle(0);
    }

    private void collectPickers(View v, List<View> found) {
        if (v instanceof android.widget.DatePicker) found.add(v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectPickers(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** A finger's swipe across the view, "left" (to the next page) or "right", then the fling settles. */
    public void swipe(String idName, String direction) {
        View v = find(idName);
        if (v == null) throw new IllegalArgumentException("no view " + idName);
        float y = v.getHeight() / 2f, from = v.getWidth() * ("left".equals(direction) ? 0.8f : 0.2f);
        float to = v.getWidth() * ("left".equals(direction) ? 0.2f : 0.8f);
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, to, y, 0));
        // The screen draws while the fling settles: a pager scrolls on in computeScroll, which drawing calls.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            v.computeScroll();
            idle(20);
        }
    }

    /** A picture file (PATH under external storage, WIDTHxHEIGHT, one colour) put into the device's media store; its Uri. */
    public android.net.Uri image(String path, String size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        String[] wh = size.split("x");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(Integer.parseInt(wh[0]),
                Integer.parseInt(wh[1]), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        javax.imageio.ImageIO.write(picture, path.endsWith(".png") ? "png" : "jpg", file);
        // Each picture is a minute newer than the one before (the album lists the newest first).
        file.setLastModified(System.currentTimeMillis() - 3_600_000L + 60_000L * imagesPut++);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        android.net.Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        idle(0);
        return uri;
    }

    public void type(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + idName);
        v.requestFocus(); // the finger that types has put the cursor in the field
        ((EditText) v).setText(text);
        idle(0);
    }

    /**
     * Taps, next to the shown text anchor (in the same row, tab or list item), the view with that id name or the
     * control that shows that text.
     */
    public void tapIn(String anchor, String target) {
        View a = findText(root(), anchor);
        if (a == null) throw new IllegalArgumentException("no text " + anchor);
        int id = app().getResources().getIdentifier(target, "id", app().getPackageName());
        for (View v = a; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View t = id != 0 ? v.findViewById(id) : findText(v, target);
            if (t != null) {
                while (!t.hasOnClickListeners() && t.getParent() instanceof View) t = (View) t.getParent();
                t.performClick();
                idle(0);
                return;
            }
        }
        throw new IllegalArgumentException("no " + target + " next to " + anchor);
    }

    /** Long-presses the list item that shows text from, drags it over the item that shows text to, and lets go. */
    public void reorder(String from, String to) {
        View a = findText(root(), from);
        View b = findText(root(), to);
        if (a == null || b == null) throw new IllegalArgumentException("no text " + (a == null ? from : to));
        while (!(a.getParent() instanceof RecyclerView)) a = (View) a.getParent();
        while (b.getParent() != a.getParent()) b = (View) b.getParent();
        RecyclerView list = (RecyclerView) a.getParent();
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // The dragged item ends just past the target's far edge, so that the list swaps them.
        float toX = b.getLeft() + b.getWidth() / 2f + Math.signum(b.getLeft() - a.getLeft()) * (Math.abs(b.getWidth() - a.getWidth()) / 2f + 4);
        float toY = b.getTop() + b.getHeight() / 2f + Math.signum(b.getTop() - a.getTop()) * (Math.abs(b.getHeight() - a.getHeight()) / 2f + 4);
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 20, y + (toY - y) * i / 20, 0));
            runFrames(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        // The item settles back into the list (its animation ends), and the device draws the list: ItemTouchHelper
        // drops an ended animation only when the list is drawn, else the next drag's touch picks it up again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, list.getWidth()),
                Math.max(1, list.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        idle(0);
    }

    /**
     * Runs the main thread for ms, frame by frame as a device does: the tasks due in that time run. Idling would
     * not end while an item held at a list's first or last place scrolls the list and asks for the next frame.
     */
    private static void runFrames(long ms) {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        for (java.time.Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end; ) {
            looper.runOneTask();
        }
        if (SystemClock.uptimeMillis() < end) org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** The top window's views: the popup or dialog shown, else the current activity's. */
    private View root() {
        PopupWindow popup = topPopup();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        Dialog dialog = topDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    private static View findText(View v, String text) {
        return pick(v, c -> c instanceof TextView && c.isShown() && text.contentEquals(((TextView) c).getText()));
    }

    /** Long-presses the view with that id (and that text, when given), or its nearest parent that takes long presses. */
    public void hold(String idName, String text) {
        View v = text == null ? find(idName) : findWithText(idName, text);
        if (v == null) throw new IllegalArgumentException("no view " + idName + (text == null ? "" : " \"" + text + "\""));
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        idle(0);
    }

    /** Types text at the end one character at a time, as a keyboard does (input filters see each key). */
    public void typeKeys(String idName, String text) {
        View v = find(idName);
        if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field " + idName);
        EditText field = (EditText) v;
        field.setSelection(field.length());
        for (char c : text.toCharArray()) {
            field.getText().insert(Math.max(0, field.getSelectionEnd()), String.valueOf(c));
            idle(0);
        }
    }

    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null && dialog.isShowing()) {
            // the back key, as the system delivers it (a dialog's key listener sees it first)
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (current() != null) {
            current().onBackPressed();
        }
        idle(0);
    }

    /** Opens a link as the system does: a VIEW intent to the activity whose intent filter takes it. */
    public void view(String uri) {
        start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
        idle(0);
    }

    public void broadcast(String receiverClass, Intent intent) throws Exception {
        Object receiver = Class.forName(receiverClass).getDeclaredConstructor().newInstance();
        ((android.content.BroadcastReceiver) receiver).onReceive(app(), intent);
        idle(0);
    }

    /** The launcher places a widget of that provider (its initial layout), and sends the provider APPWIDGET_UPDATE. */
    public int placeWidget(String providerClass) throws Exception {
        Class<? extends AppWidgetProvider> cls = Class.forName(providerClass).asSubclass(AppWidgetProvider.class);
        ActivityInfo info = app().getPackageManager().getReceiverInfo(new ComponentName(app(), cls), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app().getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlResourceParser.START_TAG) ;
        android.content.res.TypedArray a = app().getResources().obtainAttributes(android.util.Xml.asAttributeSet(xml), new int[]{android.R.attr.initialLayout});
        int layout = a.getResourceId(0, 0);
        a.recycle();
        int id = shadowOf(AppWidgetManager.getInstance(app())).createWidget(cls, layout);
        idle(0);
        return id;
    }

    /** The launcher's update of a provider: APPWIDGET_UPDATE with the ids of its placed widgets. */
    public void updateWidgets(String providerClass) throws Exception {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(app()).getAppWidgetIds(new ComponentName(app(), Class.forName(providerClass))));
        broadcast(providerClass, intent);
    }

    /** A tap on a view of a placed widget, as the launcher hands it on. */
    public void tapWidget(int widgetId, String idName) {
        View v = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId)
                .findViewById(app().getResources().getIdentifier(idName, "id", app().getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on widget " + widgetId);
        v.performClick();
        idle(0);
    }

    /** Runs the main looper for ms of clock time, letting network replies arrive meanwhile. */
    public void idle(long ms) {
        // the clock moves 20 ms a turn, each turn waiting 20 ms for the replies: a slow machine waits longer, never less
        long moved = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            followStarts();
            if (ms > 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                clock.advanceTimeBy(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                moved += 20;
            }
        } while (moved < ms);
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        followStarts();
    }

    /** Moves the timers' clock, the main looper and the server replacement's clock on by ms at once, a second at a time (no real wait). */
    public void advance(long ms) {
        if (!deviceClock) server.advance(ms);
        for (long done = 0; done < ms; done += 1000) {
            long step = Math.min(1000, ms - done);
            clock.advanceTimeBy(step, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
            followStarts();
        }
        idle(0);
    }

    private boolean deviceClock;

    /**
     * The device's clock shows the time of day from now on (the looper's clock, which the app reads where its classes
     * are instrumented, as in the start), and the server replacement keeps it rather than the machine's: both move as
     * the steps wait and advance.
     */
    public void useDeviceClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server.clock(SystemClock::uptimeMillis);
        deviceClock = true;
    }

    /** Idles until the condition holds (network replies arrive on other threads), 15 s at most. */
    public void idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) idle(20);
        idle(0);
    }

    private void followStarts() {
        Intent next;
        Activity from = current();
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (current() != null && (next = shadowOf(current()).getNextStartedActivity()) != null)) {
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                    from == null ? null : shadowOf(from).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(next)) {
                shadowOf(from).getNextStartedActivityForResult();
                Activity started = start(next);
                if (started != null) resultTo.put(started, new Object[]{from, forResult.requestCode});
            } else {
                start(next);
            }
            from = current();
        }
        // the app's own services run as Android runs them: created on the first start, destroyed on stop
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (name == null || services.containsKey(name)) continue;
            try {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), next).create().startCommand(0, 1));
            } catch (Throwable e) {
                System.out.println("  (service not started: " + name + ": " + e + ")");
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            org.robolectric.android.controller.ServiceController<?> service = next.getComponent() == null ? null : services.remove(next.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        if (TaskToFront.moves > movesSeen) {
            // the app moved its task to the front: it is shown again
            movesSeen = TaskToFront.moves;
            ActivityController<? extends Activity> top = controllerOf(current());
            background = false;
            if (top != null) resume(top);
        }
        watchNotifications();
        scanMedia();
        deliverResults();
        destroyFinished();
    }

    /** A finished activity's result goes to the activity that started it for one. */
    private void deliverResults() {
        for (Activity child : new ArrayList<>(resultTo.keySet())) {
            if (!child.isFinishing() || !resultTo.containsKey(child)) continue;
            Object[] to = resultTo.remove(child);
            shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1],
                    shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            followStarts();
        }
    }

    /** A finished activity is paused, stopped and destroyed, as the system does; the one under it comes back. */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().isFinishing() || c.get().isDestroyed()) continue;
            end(c);
        }
        ActivityController<? extends Activity> top = controllerOf(current());
        if (top != null && !background) resume(top);
    }

    /** Pauses and stops what is still running of the activity, then destroys it. */
    private void end(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) {
            if (!paused.remove(c)) c.pause();
            c.stop();
        }
        c.destroy();
    }

    /** A paused activity resumes; a stopped one restarts. */
    private void resume(ActivityController<? extends Activity> c) {
        if (stopped.remove(c)) c.restart().resume();
        else if (paused.remove(c)) c.resume();
    }

    /** Services of the app's that are running, by class name. */
    public final Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.LinkedHashMap<>();

    /** The user turns a special access on in the system settings: "usage" (usage access), "overlay", or a permission name. */
    public void grant(String what) {
        if (what.equals("overlay")) {
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        } else if (what.equals("usage")) {
            shadowOf((android.app.AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                    android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app().getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(what);
        }
        idle(0);
    }

    /** Another app is used in the foreground for ms: the system's usage statistics count its time on. */
    public void use(String packageName, long ms) {
        long total = usedFor.merge(packageName, ms, Long::sum), now = server.now();
        android.app.usage.UsageStats stats = org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setTotalTimeInForeground(total).setFirstTimeStamp(now - ms).setLastTimeStamp(now).build();
        shadowOf((android.app.usage.UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_BEST, stats);
        idle(0);
    }

    private final Map<String, Long> usedFor = new HashMap<>();

    /** The system's moving of a task to the front (Robolectric's moves none): counted, and the driver brings the app back. */
    @org.robolectric.annotation.Implements(android.app.ActivityManager.class)
    public static class TaskToFront extends org.robolectric.shadows.ShadowActivityManager {
        public static int moves;

        @org.robolectric.annotation.Implementation
        protected void moveTaskToFront(int taskId, int flags) {
            moves++;
        }
    }

    private int movesSeen = TaskToFront.moves;

    /** WeChat's signing certificate (as the WeChat SDK holds it): the SDK takes WeChat as installed when it carries it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603550406130238363112301006"
            + "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465"
            + "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775"
            + "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b30090603550406130238363112301006"
            + "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465"
            + "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775"
            + "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365"
            + "6e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2"
            + "072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e93020301000130"
            + "0d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd"
            + "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a0"
            + "53e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Another app installed on the device (a launcher entry with that label). */
    public void install(String packageName, String label) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        if (packageName.equals("com.tencent.mm")) info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERT)};
        shadowOf(app().getPackageManager()).installPackage(info);
        // its launcher entry, which opens it
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    /** The home button: the app goes to the background, every activity of its that is still started stops. */
    public void home() {
        toBackground();
        idle(0);
    }

    /** The app leaves the screen: every activity of its that is still started stops. */
    private void toBackground() {
        background = true;
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isDestroyed() || stopped.contains(c)) continue;
            if (!paused.remove(c)) c.pause();
            c.stop();
            stopped.add(c);
        }
    }

    /** Activities stopped (covered, or the app in the background), and paused (under a translucent one). */
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private final java.util.Set<ActivityController<? extends Activity>> paused = new java.util.HashSet<>();
    private boolean background;

    /** Back to the app (launcher icon or recent apps): the activity shown starts again. */
    public void reopen() {
        background = false;
        ActivityController<? extends Activity> top = controllerOf(current());
        if (top != null) resume(top);
        idle(0);
    }

    /** Turns the device: the activity shown is recreated in the other orientation, as Android does. */
    public void rotate() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() != current()) continue;
            boolean land = app().getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            c.configurationChange(new android.content.res.Configuration(app().getResources().getConfiguration())).visible();
            break;
        }
        idle(0);
    }

    private Activity start(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            cn = intent.resolveActivity(app().getPackageManager());
            if (cn == null) return null;
        }
        if (!cn.getPackageName().equals(app().getPackageName())) {
            // another app comes to the front: the app's activities stop
            System.out.println("  (another app opened: " + cn.getPackageName() + ")");
            toBackground();
            return null;
        }
        String className = cn.getClassName();
        try {
            // an activity-alias starts its target activity
            String target = app().getPackageManager().getActivityInfo(cn, 0).targetActivity;
            if (target != null) className = target;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        try {
            Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
            for (ActivityController<? extends Activity> c : stack) {
                Activity a = c.get();
                if (a.getClass() == cls && !a.isFinishing() && singleTask(cn)) {
                    // a single-task activity comes back to the top: the activities above it close
                    for (int i = stack.indexOf(c) + 1; i < stack.size(); i++) stack.get(i).get().finish();
                    c.newIntent(intent);
                    return a;
                }
            }
            // the activity shown pauses, and stops once the new one covers it (a translucent one leaves it paused)
            ActivityController<? extends Activity> below = controllerOf(current());
            if (below != null && !stopped.contains(below) && paused.add(below)) below.pause();
            background = false;
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create();
            stack.add(started);
            // the Dart side listens before the Flutter activity starts its Dart app (and hands it the first route)
            if (started.get() instanceof FlutterActivity) recordDartCalls();
            started.start().postCreate(null).resume().visible().topActivityResumed(true);
            if (below != null && !translucent(started.get()) && paused.remove(below)) {
                below.stop();
                stopped.add(below);
            }
            return started.get();
        } catch (ClassNotFoundException e) {
            System.out.println("  (not started: " + cn.getClassName() + ")");
            return null;
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) return c;
        }
        return null;
    }

    private static boolean translucent(Activity activity) {
        android.content.res.TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        return translucent;
    }

    private boolean singleTask(ComponentName cn) {
        try {
            ActivityInfo info = app().getPackageManager().getActivityInfo(cn, 0);
            return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (Exception e) {
            return false;
        }
    }

    /** The dialog shown on top: the latest one still showing over the activity shown (another activity's is hidden). */
    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onScreen(shown.get(i).getContext())) return shown.get(i);
        }
        return null;
    }

    /** The popup shown over the activity shown, or null. */
    private PopupWindow topPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && onScreen(popup.getContentView().getContext()) ? popup : null;
    }

    /** Whether a window of that context is on screen: it belongs to the activity shown, or to no activity. */
    private boolean onScreen(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == current();
    }

    /** Another app or the system starts an activity of the app (a link opened, a notification's intent). */
    public void startFromOutside(Intent intent) {
        app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        idle(0);
    }

    /** The system starts a service of the app with intent (a push service delivering a message). */
    public void startService(Class<? extends Service> cls, Intent intent) {
        Robolectric.buildService(cls, intent).create().startCommand(0, 1).destroy();
        idle(0);
    }

    /** The user taps the newest notification still shown: its content intent is sent. */
    public void tapNotification() throws Exception {
        watchNotifications();
        List<Notification> active = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = posted.size() - 1; i >= 0; i--) {
            for (Notification n : active) {
                if (n == posted.get(i)) {
                    n.contentIntent.send();
                    idle(0);
                    return;
                }
            }
        }
        throw new IllegalStateException("no notification");
    }

    /** The system's media scanner: a file that the app asks it to scan comes into the media store, once. */
    private void scanMedia() {
        for (String path : new ArrayList<>(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths())) {
            if (!scanned.add(path)) continue;
            try (android.database.Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null)) {
                if (c != null && c.getCount() > 0) continue;
            }
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private final java.util.Set<String> scanned = new java.util.HashSet<>();

    /** The notifications in the order they were posted (one posted again under its id is new). */
    private final List<Notification> posted = new ArrayList<>();

    private void watchNotifications() {
        android.service.notification.StatusBarNotification[] active =
                shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        java.util.Arrays.sort(active, java.util.Comparator.comparingLong(android.service.notification.StatusBarNotification::getPostTime));
        for (android.service.notification.StatusBarNotification n : active) {
            if (posted.stream().noneMatch(seen -> seen == n.getNotification())) posted.add(n.getNotification());
        }
    }

    /** The app's task is removed (swiped away): every activity is destroyed. */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                c.get().finish();
                end(c);
            }
        }
        stack.clear();
        dartChannel = null;
        dartCalls = null;
        dartCallsShown = 0;
        idle(0);
    }

    /**
     * The WebView shown loads its page as the device's WebView would (Robolectric's has no engine): fetches
     * the URL it was given, runs the page-load callbacks and the page's scripts, and hands the page the
     * bridge's answers (the scripts that the app evaluates). Returns what the page logged.
     */
    public List<String> loadPage() throws Exception {
        WebView web = findWebView(current() == null ? null : current().getWindow().getDecorView());
        if (web == null) throw new IllegalStateException("no web view shown");
        List<String> logs = new WebPage(web).load();
        idle(0);
        return logs;
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A view by its id name, in the popup or dialog shown on top, else in the current activity. */
    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) return null;
        PopupWindow popup = topPopup();
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
            return pick(popup.getContentView(), v -> v.getId() == id);
        }
        Dialog dialog = topDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View v = pick(dialog.getWindow().getDecorView(), c -> c.getId() == id);
            if (v != null) return v;
        }
        return current() == null ? null : pick(current().getWindow().getDecorView(), v -> v.getId() == id);
    }

    /** The first view that matches and is on screen (not in a page scrolled away or hidden), else the first that matches. */
    private static View pick(View root, java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        collect(root, match, found);
        for (View v : found) {
            if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, java.util.function.Predicate<View> match, List<View> found) {
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /** A view on screen with that id showing that text, in the dialog shown on top, else in the current activity. */
    public View findWithText(String idName, String text) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        Dialog dialog = topDialog();
        View v = null;
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            v = withText(dialog.getWindow().getDecorView(), id, text);
        }
        if (v == null && current() != null) v = withText(current().getWindow().getDecorView(), id, text);
        return v;
    }

    private View withText(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // Scrolled into view first, as a finger would; a view that stays off screen (another pager page) is passed.
            if (!v.getGlobalVisibleRect(new android.graphics.Rect())) {
                v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            }
            if (v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen shown: activity, the dialog on top, visible texts and ids, and a new toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("screen: ").append(a == null ? "(none)" : a.getClass().getSimpleName()).append(background ? " (the app in the background)" : "").append('\n');
        if (a != null && a.getWindow() != null) describe(a.getWindow().getDecorView(), sb, "  ");
        Dialog dialog = topDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            sb.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            describe(dialog.getWindow().getDecorView(), sb, "  ");
        }
        PopupWindow popup = topPopup();
        if (popup != null && popup.isShowing()) {
            sb.append("popup:\n");
            describe(popup.getContentView(), sb, "  ");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                StringBuilder t = new StringBuilder();
                describe(toast.getView(), t, "");
                text = t.toString().trim();
            }
            sb.append("toast: ").append(text).append('\n');
        }
        // a toast that the app shows in a window of its own (as it does once it may draw over other apps)
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app().getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View v : windows) {
            if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && "ToastWithoutNotification".contentEquals(
                    ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).getTitle()) && !toastWindows.contains(v)) {
                StringBuilder t = new StringBuilder();
                describe(v, t, "");
                sb.append("toast: ").append(t.toString().trim()).append('\n');
            }
        }
        toastWindows.clear();
        toastWindows.addAll(windows);
        for (String provider : new String[]{"AppWidget2x2", "AppWidget4x2"}) {
            for (int id : AppWidgetManager.getInstance(app()).getAppWidgetIds(new ComponentName(app(), "com.dradera.app.widget." + provider))) {
                View view = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
                StringBuilder w = new StringBuilder();
                if (view != null) describe(view, w, "  ");
                if (!w.toString().equals(widgetsShown.put(id, w.toString()))) {
                    sb.append("widget ").append(id).append(' ').append(provider).append(":\n").append(w);
                }
            }
        }
        for (String late : lateReplies()) {
            sb.append("reply ").append(late).append('\n');
            for (String part : late.split("[\\[\\], \"]+")) {
                File file = new File(part);
                try {
                    if (part.startsWith("/") && file.isFile()) {
                        sb.append("  file ").append(part).append(": ").append(picture(java.nio.file.Files.readAllBytes(file.toPath()))).append('\n');
                    }
                } catch (java.io.IOException ignored) {
                }
            }
        }
        List<String> objects = storage.keys();
        objects.removeAll(objectsShown);
        for (String key : objects) {
            objectsShown.add(key);
            sb.append("object storage: ").append(key).append(": ").append(picture(storage.object(key))).append('\n');
        }
        for (List<String> read = storage.read(); objectsRead < read.size(); objectsRead++) {
            sb.append("object storage read: ").append(read.get(objectsRead)).append('\n');
        }
        for (String service : services.keySet()) sb.append("service running: ").append(service.substring(service.lastIndexOf('.') + 1)).append('\n');
        watchNotifications();
        for (; notificationsShown < posted.size(); notificationsShown++) {
            Notification n = posted.get(notificationsShown);
            sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        recordDartCalls();
        for (; dartCalls != null && dartCallsShown < dartCalls.size(); dartCallsShown++) {
            sb.append("dart received: ").append(dartCalls.get(dartCallsShown)).append('\n');
        }
        List<ApiServer.Received> requests = server.received();
        for (; requestsShown < requests.size(); requestsShown++) {
            ApiServer.Received r = requests.get(requestsShown);
            sb.append("server received: ").append(r.path).append(' ').append(r.params).append('\n');
        }
        try (android.database.Cursor c = app().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI,
                new String[]{"dtstart", "title"}, null, null, "dtstart")) {
            while (c != null && c.moveToNext()) sb.append("calendar: ")
                    .append(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", c.getLong(0))).append(' ').append(c.getString(1)).append('\n');
        } catch (SecurityException ignored) {
        }
        return sb.toString();
    }

    /** "N bytes, a WxH picture" for a file's or an object's bytes. */
    private static String picture(byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        return bytes.length + " bytes" + (bounds.outWidth > 0 ? ", a " + bounds.outWidth + "x" + bounds.outHeight + " picture" : "");
    }

    private void describe(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID && v.getId() != 0 ? name(v.getId()) : null;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            sb.append(indent).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text).append('"');
            if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) sb.append(" [checked]");
            if (v.isSelected()) sb.append(" [selected]");
            if (v instanceof WebView) sb.append(" url=").append(((WebView) v).getUrl());
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (offPage(v, g.getChildAt(i))) continue;
                describe(g.getChildAt(i), sb, indent);
            }
        }
    }

    private String name(int id) {
        try {
            return id >>> 24 == 0x7f && app().getPackageName().equals(app().getResources().getResourcePackageName(id))
                    ? app().getResources().getResourceEntryName(id) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Intent extras from a JSON object: numbers as int, true/false as boolean, an object as a HashMap of texts, else text. */
    @SuppressWarnings("unchecked")
    public static Intent putExtras(Intent intent, String json) throws Exception {
        for (Map.Entry<String, Object> e : ((Map<String, Object>) fromJson(json)).entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) intent.putExtra(e.getKey(), (Integer) v);
            else if (v instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) v);
            else if (v instanceof Map) {
                HashMap<String, String> map = new HashMap<>();
                for (Map.Entry<String, Object> m : ((Map<String, Object>) v).entrySet()) map.put(m.getKey(), String.valueOf(m.getValue()));
                intent.putExtra(e.getKey(), map);
            } else intent.putExtra(e.getKey(), String.valueOf(v));
        }
        return intent;
    }

    /** JSON text to the values that Flutter's codec hands the platform side (HashMap, ArrayList, Integer ...). */
    public static Object fromJson(String json) throws Exception {
        json = json.trim();
        if (json.isEmpty()) return null;
        Object v = new org.json.JSONTokener(json).nextValue();
        return plain(v);
    }

    private static Object plain(Object v) throws Exception {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, plain(o.get(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(plain(a.get(i)));
            return list;
        }
        if (v == JSONObject.NULL) return null;
        return v;
    }

    public void close() {
        // The activities end as well, so that what they registered (event subscribers, managers' views) goes with them.
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                if (!stack.get(i).get().isDestroyed()) end(stack.get(i));
            } catch (RuntimeException ignored) {
            }
        }
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(null);
        server.stop();
        storage.stop();
    }
}
