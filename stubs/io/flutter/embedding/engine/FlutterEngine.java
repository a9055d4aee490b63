// Stand-in for the Flutter embedding (not served by a registry): io.flutter.embedding.engine.FlutterEngine.
// No engine runs; it holds the Dart executor
// (the message pipe to the Dart side).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Context getContext() {
        return context;
    }
}
