// Stand-in for the Umeng U-Link SDK (com.umeng.umsdk:link, not served by a registry): the callback
// interface that MobclickLink reports to.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {

    /**
     * A deep link was handled: its path and query parameters.
     */
    void onLink(String path, HashMap<String, String> params);

    /**
     * Install parameters (empty map and empty uri when nothing matched).
     */
    void onInstall(HashMap<String, String> params, Uri deeplink);

    void onError(String error);
}
