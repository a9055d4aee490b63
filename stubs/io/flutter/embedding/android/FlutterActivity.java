// Stand-in for the Flutter embedding (not served by a registry): io.flutter.embedding.android.FlutterActivity.
// A plain Activity: onCreate makes an engine and hands it to configureFlutterEngine, as Flutter does; the screen shows an empty view
// where the Dart UI would be. As Flutter does with deep links, the intent's data goes to the Dart
// side as a route on the flutter/navigation channel: the initial route when the Dart app first
// starts (onStart), a pushed route on each new intent.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;
    private boolean dartRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(getApplicationContext());
        setContentView(new FrameLayout(this));
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!dartRunning) {
            dartRunning = true;
            String route = routeOf(getIntent());
            navigation().invokeMethod("setInitialRoute", route != null ? route : "/");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String route = routeOf(intent);
        if (route != null) navigation().invokeMethod("pushRoute", route);
    }

    private MethodChannel navigation() {
        return new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "flutter/navigation");
    }

    /** The data's path, with its query and fragment: the route a deep link names; null without one. */
    private static String routeOf(Intent intent) {
        Uri data = intent.getData();
        if (data == null || data.getPath() == null || data.getPath().isEmpty()) return null;
        String route = data.getPath();
        if (data.getQuery() != null && !data.getQuery().isEmpty()) route += "?" + data.getQuery();
        if (data.getFragment() != null && !data.getFragment().isEmpty()) route += "#" + data.getFragment();
        return route;
    }

    /**
     * Subclasses register their channels here.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
