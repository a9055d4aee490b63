// Stand-in for the Flutter embedding (not served by a registry): io.flutter.Log, under the hidden
// name its caller uses (l.a.b_2). Writes to android.util.Log.
package l.a;

import android.util.Log;

public final class b_2 {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
