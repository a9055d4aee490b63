// Stand-in for the OPPO/HeyTap push SDK (not served by a registry): com.heytap.msp.push.HeytapPushManager.
// Push is supported on OPPO-family devices (brands oppo, realme, oneplus); init only logs.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HeytapPushManager {

    public static void init(Context context, boolean debug) {
        Log.d("HeytapPushManager", "init debug=" + debug);
    }

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.equals("oppo") || brand.equals("realme") || brand.equals("oneplus");
    }
}
