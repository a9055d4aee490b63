// Stand-in for the Umeng U-Link SDK (com.umeng.umsdk:link, not served by a registry). No attribution
// server is reached: a link's own query parameters are its parameters, and no install parameters
// are ever matched.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {

    /**
     * Reports the link's path and query parameters to listener.onLink.
     */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (listener == null) {
            return;
        }
        if (uri == null) {
            listener.onError("uri is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                params.put(name, value == null ? "" : value);
            }
        }
        listener.onLink(uri.getPath() == null ? "" : uri.getPath(), params);
    }

    /**
     * Without an attribution server nothing matches: onInstall with no parameters and an empty uri.
     */
    public static void getInstallParams(Context context, UMLinkListener listener) {
        if (listener != null) {
            listener.onInstall(new HashMap<String, String>(), Uri.EMPTY);
        }
    }
}
