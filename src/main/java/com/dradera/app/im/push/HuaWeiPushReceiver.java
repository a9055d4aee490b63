/*
 * Receives HMS push callbacks. Data messages that the push library can convert are shown by the
 * app's own notifier, and anything else goes to the parent service. New tokens are handed to the
 * push library's PushManager.
 */
package com.dradera.app.im.push;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.push.RemoteMessage;

import app.push.ImPushNotifier;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.common.RLog;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushNotificationMessage;

import org.android.agoo.huawei.HuaweiRcvService;

public class HuaWeiPushReceiver extends HuaweiRcvService {
    public HuaWeiPushReceiver() {
    }

    /**
     * There are three paths. A null message or empty data goes to the parent handler and is logged
     * as an error. Data that converts to a PushNotificationMessage is shown by ImPushNotifier
     * instead of the parent. Data whose conversion returns null falls back to the parent.
     */
    public void onMessageReceived(RemoteMessage pRemoteMessage) {
        Log.d("HMSPushService", "onPushMsg" + pRemoteMessage);
        if (pRemoteMessage == null) {
            super.onMessageReceived(pRemoteMessage);
            RLog.e("HMSPushService", "pRemoteMessage is empty");
        } else if (!TextUtils.isEmpty(pRemoteMessage.getData())) {
            PushNotificationMessage pushMessage = PushUtils.transformToPushMessage(pRemoteMessage.getData());
            if (pushMessage != null) {
                ImPushNotifier.showNotification(this, pushMessage); //由上层展示通知
            } else {
                super.onMessageReceived(pRemoteMessage);
            }
        } else {
            super.onMessageReceived(pRemoteMessage);
            RLog.e("HMSPushService", "pRemoteMessage.getData is empty");
        }

    }

    public void onNewToken(String s) {
        // The token is registered with PushManager as PushType.HUAWEI before the parent sees it.
        PushManager.getInstance().onReceiveToken(this, PushType.HUAWEI, s);
        super.onNewToken(s);
    }

    public void onTokenError(Exception e) {
        super.onTokenError(e);
        RLog.e("HMSPushService", "onTokenError. stack:" + e.getMessage());
    }
}
