// Stand-in for the vivo push SDK (not served by a registry), under the hidden name that the SDK
// class copied into the tree (com.vivo.push.restructure.request.a.c_2) uses: the SDK's core
// singleton; b() gives the application Context.
package com.vivo.push.restructure;

import android.content.Context;

public final class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /**
     * The running application, found through ActivityThread as the SDK does without an init call.
     */
    public Context b() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
