// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.common.RLog (writes to android.util.Log).
package io.rong.push.common;

import android.util.Log;

public class RLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
