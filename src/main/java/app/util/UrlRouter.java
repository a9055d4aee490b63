/*
 * Turns a URL into an Intent and starts it. resolveIntent first rewrites URLs under the app's own
 * web prefix into its custom scheme. It then sends http links to WebActivity or to MainActivity,
 * app-scheme links to resolveAppLink, and other schemes to an installed handler or else to an
 * https copy. resolveAppLink reads the path, extra and platform query parameters and either builds
 * a MainActivity Intent marked isFlutter or hands the route to RouteBundles. openUrl ties these
 * steps together, and startIntent chooses how to start from the kind of Context it gets.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.manager.WebUrlManager;

import app.prefs.JsonUtils;
import app.prefs.LogUtils;

import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.WebActivity;

import menu.union.config.AdConfigProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlRouter implements AdConfigProvider {

    public static UrlRouter instance;

    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();
                }
            }
        }
        return instance;
    }

    /**
     * True when at least one activity matches with the default category; this is checked before an
     * ACTION_VIEW is fired for an unfamiliar scheme.
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }

    public static String toAppScheme(String url) {
        // Only the prefix changes and the rest of the path and query is kept, so the rewritten
        // link is later routed through resolveAppLink.
        if (!TextUtils.isEmpty(url) && url.startsWith("https://app.example/"))
            return url.replace("https://app.example/", "com.llgic.huiyou://");
        return url;
    }

    public static String buildRouterUrl(String path, String params, String platform) {
        // task_center uses the configured URL when one is set and falls back to the router link
        // only when none is.
        if (TextUtils.equals(path, "task_center")) {
            String taskCenterUrl = WebUrlManager.getInstance().getTaskCenterUrl();
            if (!TextUtils.isEmpty(taskCenterUrl))
                return taskCenterUrl;
        }
        // path is inserted as given while params are percent-encoded, so a JSON extra such as
        // {"a":1} becomes %7B%22a%22%3A1%7D.
        return ("https://app.example/router?path=" + path +
                (!TextUtils.isEmpty(platform) ? ("&platform=" + platform) : "") +
                (!TextUtils.isEmpty(params) ? ("&extra=" + Uri.encode(params)) : ""));
    }

    @Override
    public boolean shouldLoad(Context context, String title, String url) {
        return true;
    }

    @Override
    public String getTag() {
        return "https://app.example/";
    }

    @Override
    public String getSource() {
        return "https://app.example/ad";
    }

    public Intent createFlutterIntent(Context context, String path, String bundleStr) {
        Intent intent = new Intent(context, MainActivity.class);
        // Without a bundle the path itself becomes the Intent data; with one, path and bundle are
        // added as extras.
        if (TextUtils.isEmpty(bundleStr)) {
            intent.setData(Uri.parse(path));
        } else {
            intent.putExtra("path", path);
            intent.putExtra("bundle", bundleStr);
        }
        // The isFlutter extra later makes startIntent use startActivity instead of
        // startActivityForResult.
        intent.putExtra("isFlutter", true);
        return intent;
    }

    public Intent resolveIntent(Context context, String gotoUrl, String title, String webFrom) {
        if (TextUtils.isEmpty(gotoUrl)) return null;
        String gotoUrlAppScheme = toAppScheme(gotoUrl);
        LogUtils.debug("test_", "gotoUrl:" + gotoUrlAppScheme);
        // The "http" prefix check also matches https.
        if (gotoUrlAppScheme.startsWith("http")) {
            Uri parse = Uri.parse(gotoUrlAppScheme);
            String open_flutter = parse.getQueryParameter("open_flutter");
            // A link that contains ".apk" anywhere resolves to no Intent.
            if (gotoUrlAppScheme.contains(".apk")) {
                return null;
            }
            // open_flutter=1 sends the page to MainActivity with path "web" and a JSON bundle that
            // holds the URL under both gotoUrl and url.
            if (TextUtils.equals(open_flutter, "1")) {
                Map<String, String> data = new HashMap<>();
                data.put("gotoUrl", gotoUrlAppScheme);
                data.put("url", gotoUrlAppScheme);
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("path", "web");
                intent.putExtra("bundle", JsonUtils.getInstance().toJson(data));
                intent.putExtra("webFrom", webFrom);
                intent.putExtra("isFlutter", true);
                return intent;
            } else {
                return WebActivity.createIntent(context, gotoUrlAppScheme, title);
            }
        } else if (gotoUrlAppScheme.startsWith("com.llgic.huiyou")) {
            return resolveAppLink(context, gotoUrlAppScheme, title);
        } else {
            Intent scIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrlAppScheme));
            if (UrlRouter.hasActivityFor(context, scIntent)) {
                scIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                return scIntent;
            } else {
                // When nothing handles the scheme, everything from "://" onward is kept and
                // prefixed with https; a string without "://" gives null.
                int schemeSep = gotoUrlAppScheme.indexOf("://");
                if (schemeSep < 0) return null;
                String httpsUrl = "https" + gotoUrlAppScheme.substring(schemeSep);
                return WebActivity.createIntent(context, httpsUrl, title);
            }
        }
    }

    public final Intent resolveAppLink(Context context, String url, String title) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return null;
        switch (host) {
            case "router":
                String path = uri.getQueryParameter("path");
                LogUtils.debug("test_", "sc-url:" + url);
                String params = "";
                try {
                    params = uri.getQueryParameter("extra");
                } catch (Exception e) {
                }
                String platform = uri.getQueryParameter("platform");
                if (TextUtils.equals(platform, "flutter")) {
                    return createFlutterIntent(context, path, params);
                } else {
                    // For any platform other than flutter, the router host starts the route itself
                    // through RouteBundles.openRoute and returns null, so openUrl has nothing more
                    // to start.
                    RouteBundles.getInstance().openRoute(path, params);
                    return null;
                }
            case "router_push":
                path = uri.getQueryParameter("path");
                params = "";
                try {
                    params = uri.getQueryParameter("extra");
                } catch (Exception e) {
                }
                platform = uri.getQueryParameter("platform");
                if (TextUtils.equals(platform, "flutter")) {
                    return createFlutterIntent(context, path, params);
                } else {
                    // router_push differs from router only here: the RouteBundles Intent is
                    // returned for the caller to start instead of being started at once.
                    return RouteBundles.getInstance().createRouteIntent(path, params);
                }
            case "applets":
                uri.getQueryParameter("url");
                break;
            case "ad":
                String mold = uri.getQueryParameter("mold");
                if ("video".equals(mold)) {
                } else if ("fullVideo".equals(mold)) {
                } else if ("InterstitialfullAd".equals(mold)) {
                }
                break;
        }
        return null;
    }

    public boolean openUrl(Context context, String gotoUrl, String title, String webFrom) {
        Intent intent = resolveIntent(context, gotoUrl, title, webFrom);
        Log.d("sdfalsjdfla====", "isFlutterWeb=intent=" + intent);
        // Failures while starting are caught and reported as false; a null Intent, including a
        // route already started inside resolveAppLink, still returns true.
        try {
            if (intent != null) startIntent(context, intent);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final void startIntent(Context context, Intent intent) {
        // An Activity starts the Intent itself and uses request code 10001 for Intents not marked
        // isFlutter, so its onActivityResult can receive a result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean flutter = intent.getBooleanExtra("isFlutter", false);
            if (flutter) {
                Log.d("sdfalsjdfla====", "isFlutter=true=");
                activity.startActivity(intent);
            } else {
                Log.d("sdfalsjdfla====", "isFlutter=false=");
                activity.startActivityForResult(intent, 10001);
            }
        } else if (context instanceof ContextWrapper) {
            // Wrappers are unwrapped through getBaseContext until an Activity or a plain Context
            // is reached.
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext != null)
                startIntent(baseContext, intent);
            else {
                // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; setFlags
                // replaces any flags already on the Intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
