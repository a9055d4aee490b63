// Stand-in for the Flutter embedding (not served by a registry): io.flutter.embedding.android.FlutterActivity,
// under the hidden name its subclass uses (l.a.d.a.i_2). A plain Activity: onCreate makes an engine
// and hands it to l(..) (configureFlutterEngine), as Flutter does; the screen shows an empty view
// where the Dart UI would be.
package l.a.d.a;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import l.a.d.b.b_2;

public class i_2 extends Activity {

    private b_2 flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new b_2(getApplicationContext());
        setContentView(new FrameLayout(this));
        l(flutterEngine);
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
