// Stand-in for Umeng push (U-Push, com.umeng.message): Maven Central serves push 6.0.1 only, and the Umeng
// common SDK that the code calls (9.x: UMConfigure.preInit) works with push 6.2.0 and later only. At init it
// checks the push SDK for the static field isZyb, which push 6.2.0 and later declare, and otherwise toasts
// that the push SDK is too old. This stands for such a push SDK: it keeps the resource package name that the
// app sets; no push server is reached.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    /** Marks a push SDK that the common SDK 9.x supports. */
    static final boolean isZyb = true;

    private static PushAgent instance;
    private String resourcePackageName;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
            instance.resourcePackageName = context.getPackageName();
        }
        return instance;
    }

    /** The package whose resources (notification layouts, icons) push notifications use. */
    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }
}
