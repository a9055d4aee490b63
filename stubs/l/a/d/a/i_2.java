// Stand-in for the Flutter embedding (not served by a registry): io.flutter.embedding.android.FlutterActivity,
// under the hidden name its subclass uses (l.a.d.a.i_2). A plain Activity: onCreate makes an engine
// and hands it to l(..) (configureFlutterEngine), as Flutter does; the screen shows an empty view
// where the Dart UI would be. As Flutter does with deep links, the intent's data goes to the Dart
// side as a route on the flutter/navigation channel: the initial route when the Dart app first
// starts (onStart), a pushed route on each new intent.
package l.a.d.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.plugin.common.MethodChannel;
import l.a.d.b.b_2;

public class i_2 extends Activity {

    private b_2 flutterEngine;
    private boolean dartRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new b_2(getApplicationContext());
        setContentView(new FrameLayout(this));
        l(flutterEngine);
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
        return new MethodChannel(flutterEngine.h().e(), "flutter/navigation");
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
     * configureFlutterEngine: subclasses register their channels here.
     */
    public void l(b_2 flutterEngine) {
    }

    public b_2 getFlutterEngine() {
        return flutterEngine;
    }
}
