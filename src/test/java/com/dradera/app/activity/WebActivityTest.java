/*
 * Drives WebActivity pages through AppDriver the way the app opens them: as routes sent as if from
 * the Dart side, as links through UrlRouter, and as pages from the driver's server whose bridge
 * answers loadPage returns as "method -> answer" strings. setUp launches with agreement, signs in
 * uid 1001 and pushes an empty online menu, and tearDown closes the driver. Other tests check
 * UrlResolver placeholder filling, the reload-on-return rule timed by the Robolectric main looper
 * clock, and the whitelist read from an online menu.
 */
package com.dradera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.manager.FlutterDataManager;
import app.menu.WebWhitelistProvider;
import app.util.UrlResolver;
import app.util.UrlRouter;
import start.AppDriver;
import start.WebPage;

/**
 * Web pages (WebActivity/WebFragment) opened as the app opens them, and pages from the server replacement
 * calling the JS bridge; then the URL template, the reload rule and the whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * A fresh driver for each test, so no activity stack or server log carries over from one test
     * to the next.
     */
    AppDriver app;
    /**
     * Base URL of the driver's server, used both to build page links and to match the requests the
     * server received.
     */
    String host;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        host = app.server.url();
        app.launchAgreed();
        // The uid 1001 and token tk-1001 set here are what the [USERID] and [TOKEN] placeholders
        // resolve to in most tests below.
        login("tk-1001");
        // The whitelist test relies on this empty menu for its first assertions.
        app.call("sendOnlineMenu", "{\"signature\":\"s0\",\"menus\":{}}"); // an earlier test's menu stays in the cache
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Hands the user map to the app as the Dart side would; reloadRule calls it again with a new
     * token to count as a changed login.
     */
    private void login(String token) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "1001");
        user.put("token", token);
        app.appData(user);
    }

    /**
     * Calls nativeRoute with an activity path and a JSON bundle of extras, whose url entry is the
     * page to load.
     */
    private void route(String path, String bundle) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        args.put("bundle", bundle);
        app.call("nativeRoute", args);
    }

    private WebView webView() {
        return (WebView) app.find("webView");
    }

    @Test
    public void pageByRouteGetsTemplateAndBridgeAnswers() throws Exception {
        // Starts collecting what the native side sends toward Dart, which is later expected to
        // include "refreshUserInfo null".
        List<String> toDart = app.listenToApp();
        // The placeholders are filled before loading, so the server should see uid=1001 and
        // token=tk-1001 in the query.
        route("activity.WebActivity", "{\"url\":\"" + host + "/web/bridge.html?uid=[USERID]&token=[TOKEN]\"}");
        assertTrue(app.current() instanceof WebActivity);
        List<String> answers = app.loadPage();

        assertEquals("1001", app.server.received("/web/bridge.html").get(0).params.get("uid"));
        assertEquals("tk-1001", app.server.received("/web/bridge.html").get(0).params.get("token"));
        // Only the status prefix is checked, so the unique id itself is not pinned down.
        assertTrue(answers.get(0), answers.get(0).startsWith("getUniqueId -> {\"status\":\"200\""));
        // The clipboard text appears inside data without quotes.
        assertTrue(answers.contains("getClipboard -> {\"status\":\"200\", \"message\":\"\",\"data\":{HY-2024}}"));
        assertTrue(answers.contains("isAppInstalled -> 0"));
        // requestLocation answers status 404 with empty data.
        assertTrue(answers.contains("requestLocation -> {\"status\":\"404\", \"message\":\"\",\"data\":{}}"));
        // A method the bridge doesn't know gets an empty answer.
        assertTrue(answers.contains("noSuchMethod -> "));
        assertTrue(toDart.contains("refreshUserInfo null"));
        assertEquals(View.VISIBLE, app.find("iv_more").getVisibility());
        assertEquals("bridge", ((android.widget.TextView) app.find("tv_title")).getText().toString());
        assertTrue(answers.contains("getUserInfo -> {\"status\":\"200\", \"message\":\"\",\"data\":{\"uid\":\"1001\", \"token\":\"tk-1001\"}}"));
        // Signed out (the Dart side's onLoginOut): 未登录.
        app.call("onLoginOut", null);
        // After onLoginOut the page is loaded again, and getUserInfo now answers 422 with empty
        // data.
        assertTrue(app.loadPage().contains("getUserInfo -> {\"status\":\"422\", \"message\":\"未登录\",\"data\":{}}"));
    }

    @Test
    public void gotoUrlOpensARouterLinkAndAWebLink() throws Exception {
        // The goto query parameter carries a router link, so the page's gotoUrl call should open
        // TomatoSetActivity by its route path.
        route("activity.WebActivity", "{\"url\":\"" + host + "/web/bridge.html?goto=" + Uri.encode("https://app.example/router?path=activity.TomatoSetActivity") + "\"}");
        assertTrue(app.loadPage().contains("gotoUrl -> {\"status\":\"200\", \"message\":\"\",\"data\":{}}"));
        // Runs the main-thread work posted by the bridge, so the started activity becomes current.
        app.idle(0);
        assertTrue(app.current() instanceof TomatoSetActivity);
        // A plain web link passed to gotoUrl opens another WebActivity, not the same page
        // navigating.
        route("activity.WebActivity", "{\"url\":\"" + host + "/web/bridge.html?goto=" + Uri.encode(host + "/web/news.html") + "\"}");
        Activity page = app.current();
        app.loadPage();
        app.idle(0);
        // Compared by identity: a new activity has to be on top.
        assertTrue(page != app.current());
        assertEquals(host + "/web/news.html", webView().getUrl());
    }

    @Test
    public void closeWindowClosesThePage() throws Exception {
        // close=1 makes the page call closeWindow.
        route("activity.WebActivity", "{\"url\":\"" + host + "/web/bridge.html?close=1\"}");
        Activity web = app.current();
        List<String> answers = app.loadPage();
        assertTrue(answers.contains("closeWindow -> {\"status\":\"200\", \"message\":\"\",\"data\":{}}"));
        assertTrue(web.isFinishing());
        // Finishing the page leaves MainActivity beneath it current.
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void urlRouterLinksOpenWebActivityWhoseFileChooserAnswers() {
        // A plain http link, a router link, a router_push link (both with the page URL in a JSON
        // extra), and a link with a scheme the router doesn't know.
        String[] links = {
                host + "/web/a.html",
                "https://app.example/router?path=activity.WebActivity&extra=" + Uri.encode("{\"url\":\"" + host + "/web/b.html\"}"),
                "https://app.example/router_push?path=activity.WebActivity&extra=" + Uri.encode("{\"url\":\"" + host + "/web/c.html\"}"),
                "hyunknown://127.0.0.1/web/d.html",
        };
        // Index i matches links[i]; the unknown scheme is expected to load as https with the same
        // host and path.
        String[] loaded = {host + "/web/a.html", host + "/web/b.html", host + "/web/c.html", "https://127.0.0.1/web/d.html"};
        for (int i = 0; i < links.length; i++) {
            UrlRouter.getInstance().openUrl(app.current(), links[i], null, "");
            app.idle(0);
            assertTrue(links[i], app.current() instanceof WebActivity);
            assertEquals(loaded[i], webView().getUrl());
            // Leaving each page keeps the next openUrl starting from the same activity beneath.
            app.back();
        }
        // the file chooser of a page: an image picked comes back to the page
        UrlRouter.getInstance().openUrl(app.current(), host + "/web/form.html", null, "");
        app.idle(0);
        // One-slot holder, because the lambda can't assign to a local variable.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Calls the page's chrome client directly with null chooser params, as a page input would
        // trigger it.
        shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), callback, null);
        Intent chooser = shadowOf(app.current()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent asking for images.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The picked content Uri, returned as the activity result, has to reach the callback
        // handed to onShowFileChooser.
        shadowOf(app.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0][0]);
    }

    @Test
    public void urlTemplate() {
        // Filled from the signed-in user: [USERID] becomes 1001, [TOKEN] becomes tk-1001, [PARAM]
        // the second argument and [DATE] the third.
        UrlResolver resolver = UrlResolver.getInstance();
        assertEquals("https://h.example/p?u=1001&t=tk-1001&p=x&d=2024-12-19",
                resolver.resolve("https://h.example/p?u=[USERID]&t=[TOKEN]&p=[PARAM]&d=[DATE]", "x", "2024-12-19"));
        // A null or empty argument leaves its placeholder empty.
        assertEquals("https://h.example/p?p=&d=", resolver.resolve("https://h.example/p?p=[PARAM]&d=[DATE]", null, ""));
        // canResolve is true for a template with a user placeholder and false when it has only
        // [PARAM] and [DATE].
        assertTrue(resolver.canResolve("https://h.example/?t=[TOKEN]"));
        assertFalse(resolver.canResolve("https://h.example/?p=[PARAM]&d=[DATE]"));
        // With the user data cleared, [USERID] and [TOKEN] resolve to empty strings.
        FlutterDataManager.getInstance().updateUserData(null);
        assertEquals("https://h.example/?u=&t=", resolver.resolve("https://h.example/?u=[USERID]&t=[TOKEN]", "", ""));
    }

    @Test
    @Config(instrumentedPackages = "com.dradera.app.fragment") // its System.currentTimeMillis follows the test clock
    public void reloadRule() {
        // Built directly with a controller instead of through the driver, so pause, stop and
        // resume can be stepped one by one.
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(app.current(), host + "/web/r.html?t=[TOKEN]", "")).setup();
        ShadowWebView web = shadowOf((WebView) page.get().findViewById(com.llgic.huiyou.R.id.webView));
        // The first load already has the token filled in.
        assertEquals(host + "/web/r.html?t=tk-1001", web.getLastLoadedUrl());

        // back within 60 s with the same login: no reload
        away(page, Duration.ofSeconds(30));
        // 30 s is under 60 s and the token is unchanged, so the blank page loaded while away is
        // still the last load.
        assertEquals("about:blank", web.getLastLoadedUrl());
        // within 60 s, but the login changed: reload with the new token
        login("tk-2002");
        away(page, Duration.ofSeconds(30));
        // Still 30 s away, but the token changed, so the page is loaded again with tk-2002
        // resolved.
        assertEquals(host + "/web/r.html?t=tk-2002", web.getLastLoadedUrl());
        // away longer than 60 s: reload
        away(page, Duration.ofSeconds(61));
        // 61 s is over 60 s, so the page reloads even with the same login.
        assertEquals(host + "/web/r.html?t=tk-2002", web.getLastLoadedUrl());

        // a /coinActivity page reloads on every return
        ActivityController<WebActivity> coin = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(app.current(), host + "/coinActivity/index.html", "")).setup();
        ShadowWebView coinWeb = shadowOf((WebView) coin.get().findViewById(com.llgic.huiyou.R.id.webView));
        // Counted through reload() rather than loadUrl, so the count before returning is kept as
        // the baseline.
        int reloads = coinWeb.getReloadInvocations();
        // Even a pause and resume with no time passing adds one reload.
        coin.pause().resume();
        assertEquals(reloads + 1, coinWeb.getReloadInvocations());
    }

    /** Leaves the page for a while (the WebView shows something else meanwhile) and comes back. */
    private void away(ActivityController<WebActivity> page, Duration time) {
        // Stopping first makes the return go through restart, like coming back from another
        // screen.
        page.pause().stop();
        ((WebView) page.get().findViewById(com.llgic.huiyou.R.id.webView)).loadUrl("about:blank");
        // Advances the main looper clock, which the instrumented fragment reads as the time away.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(time);
        page.restart().resume();
    }

    @Test
    public void whitelist() throws Exception {
        // The same provider is asked again after the menu arrives, so it reads the current menu on
        // each call.
        WebWhitelistProvider provider = new WebWhitelistProvider(app.current());
        // no whitelist menu: every page counts as whitelisted, and there is no banner text
        assertTrue(provider.isUrlWhitelisted("https://any.example/"));
        assertNull(provider.getWhitelistTitle());

        // Two groups, each with one item; the banner title comes from the first group's item.
        app.call("sendOnlineMenu", "{\"signature\":\"s1\",\"menus\":{\"WebWhiteList\":["
                + "{\"group_name\":\"a\",\"items\":[{\"primary\":{\"id\":1,\"title\":\"请注意安全\",\"goto_url\":\"https://h5.example\"}}]},"
                + "{\"group_name\":\"b\",\"items\":[{\"primary\":{\"id\":2,\"title\":\"x\",\"goto_url\":\"http://127.0.0.1\"}}]}]}}");
        assertEquals("请注意安全", provider.getWhitelistTitle());
        // Scheme, path and query don't matter: only the host of the link is compared.
        assertTrue(provider.isUrlWhitelisted("http://h5.example/act?id=1"));
        assertTrue(provider.isUrlWhitelisted("https://h5.example"));
        // A port after a listed host still matches.
        assertTrue(provider.isUrlWhitelisted("https://127.0.0.1:8080/x"));
        assertFalse(provider.isUrlWhitelisted("https://h5.example.evil.example/"));
        assertFalse(provider.isUrlWhitelisted("https://127.0.0.10/"));

        // localhost is not in the list, so this page shows the warning banner with the menu title.
        UrlRouter.getInstance().openUrl(app.current(), host.replace("127.0.0.1", "localhost") + "/web/off.html", null, "");
        app.idle(0);
        app.loadPage();
        assertEquals(View.VISIBLE, app.find("layout_safety_warn").getVisibility());
        assertEquals("请注意安全", ((android.widget.TextView) app.find("tv_safety_warn")).getText().toString());
        app.back();
        UrlRouter.getInstance().openUrl(app.current(), host + "/web/on.html", null, "");
        app.idle(0);
        app.loadPage();
        assertEquals(View.GONE, app.find("layout_safety_warn").getVisibility());
    }
}
