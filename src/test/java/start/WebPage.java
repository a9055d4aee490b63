package start;

import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * One page in a WebView, loaded the way the device's WebView loads it (Robolectric's WebView runs no
 * JavaScript): the URL that the app gave the WebView is fetched, the page-load callbacks and the title go to
 * the app's clients, the page's scripts run in Rhino with the objects that the app added by
 * addJavascriptInterface, and each script that the app evaluates on the WebView runs in the same page.
 */
public class WebPage {

    /** The page's console. */
    public static class Console {
        final List<String> lines = new ArrayList<>();

        public void log(Object message) {
            lines.add(String.valueOf(message));
        }
    }

    /** A JavaScript interface object as the page sees it: its @JavascriptInterface methods, by reflection. */
    public static class JsInterface {
        private final Object target;

        JsInterface(Object target) {
            this.target = target;
        }

        public String call(String method, String args) throws Exception {
            Method m = target.getClass().getMethod("call", String.class, String.class);
            m.setAccessible(true);
            Object ret = m.invoke(target, method, args);
            return ret == null ? null : ret.toString();
        }
    }

    private final WebView web;
    private final ShadowWebView shadow;
    private final Console console = new Console();
    private String lastEvaluated;

    public WebPage(WebView web) {
        this.web = web;
        this.shadow = shadowOf(web);
    }

    public List<String> load() throws Exception {
        String url = web.getUrl();
        String html = fetch(url);
        lastEvaluated = shadow.getLastEvaluatedJavascript();
        if (shadow.getWebViewClient() != null) {
            shadow.getWebViewClient().onPageStarted(web, url, null);
            shadow.getWebViewClient().onPageFinished(web, url);
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onProgressChanged(web, 100);
            if (title.find()) shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            ScriptableObject window = cx.initStandardObjects();
            ScriptableObject.putProperty(window, "window", window);
            ScriptableObject.putProperty(window, "console", Context.javaToJS(console, window));
            Object bridge = shadow.getJavascriptInterface("_dsbridge");
            if (bridge != null) ScriptableObject.putProperty(window, "_dsbridge", Context.javaToJS(new JsInterface(bridge), window));
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (script.find()) {
                cx.evaluateString(window, script.group(1), url, 1, null);
                answer(cx, window);
            }
            // answers that the app sends later (posted with a delay), up to 2 s on
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long end = SystemClock.uptimeMillis() + 2000;
            Duration next;
            while (!(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end) {
                looper.runToNextTask();
                answer(cx, window);
            }
        } finally {
            Context.exit();
        }
        return console.lines;
    }

    /** Runs the main looper one task at a time, running in the page each script that the app evaluates. */
    private void answer(Context cx, ScriptableObject window) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            String js = shadow.getLastEvaluatedJavascript();
            if (js != null && js != lastEvaluated) {
                lastEvaluated = js;
                cx.evaluateString(window, js, "evaluateJavascript", 1, null);
            }
            if (looper.isIdle()) break;
            looper.runOneTask();
        }
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
