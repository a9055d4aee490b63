/*
 * Listens for the request-update action, shows a success toast, and asks WidgetManager to refresh
 * data for the tool class named in the intent.
 */
package com.dradera.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.EmptyUtils;
import app.util.ToastHelper;
import app.widget2.WidgetManager;

public class AppWidgetRequestBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!EmptyUtils.isNotEmpty(intent)) return;
        String action = intent.getAction();

        if (TextUtils.equals(action, "com.llgic.huiyou.action.REQUEST_UPDATE")) {
            ToastHelper.showMessage("安装成功!");
            // A missing tool_class extra is passed on as null.
            WidgetManager.refreshWidgetData(intent.getStringExtra("tool_class"));
        }
    }
}
