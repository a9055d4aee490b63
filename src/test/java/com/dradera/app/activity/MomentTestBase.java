package com.dradera.app.activity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import apiserver.MomentRoutes;
import start.AppDriver;

/**
 * The app started as for a user who agreed to the terms, with user 1001 signed in; moment screens are opened by
 * the Dart side's nativeRoute, as the app opens them. The screen is tall enough to show a moment with its comments.
 */
@Config(qualifiers = "h2000dp")
abstract class MomentTestBase {

    AppDriver app;
    MomentRoutes server;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
        app.appData((Map<String, Object>) AppDriver.fromJson("{\"uid\":\"1001\",\"token\":\"t-1001\",\"nickname\":\"小禾\"}"));
        server = app.server.routes(MomentRoutes.class);
    }

    @After
    public void tearDown() {
        app.close();
    }

    void route(String activity, String bundle) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", "activity." + activity);
        args.put("bundle", bundle);
        app.call("nativeRoute", args);
        app.idle(300);
    }

    /** The detail of a moment, with its comments loaded. */
    void openDetail(String momentId, String authorUid) {
        int before = app.server.received("/api/commentList").size();
        route("MomentDetailActivity", "{\"data\":{\"uid\":\"" + authorUid + "\",\"momentId\":\"" + momentId + "\"}}");
        app.idleUntil(() -> app.server.received("/api/commentList").size() > before
                && (app.find("vLinear") != null || app.find("tvEmpty") != null));
        app.idle(200);
    }

    /** The text of the latest toast (ToastHelper shows it in a view of its own). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.llgic.huiyou.R.id.tvContent)).getText().toString();
    }

    /** Lets a debounced control take the next tap (taps within 500 ms are dropped). */
    void pause() {
        app.idle(550);
    }
}
