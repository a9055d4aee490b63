// Stand-in for the Flutter embedding (not served by a registry): io.flutter.Log. Writes to
// android.util.Log.
package io.flutter;


public final class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
