// Stand-in for the Flutter embedding (not served by a registry): io.flutter.embedding.engine.FlutterEngine,
// under the hidden name its caller uses (l.a.d.b.b_2). No engine runs; it holds the Dart executor
// (the message pipe to the Dart side).
package l.a.d.b;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class b_2 {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public b_2(Context context) {
        this.context = context;
    }

    /**
     * getDartExecutor
     */
    public DartExecutor h() {
        return dartExecutor;
    }

    public Context getContext() {
        return context;
    }
}
