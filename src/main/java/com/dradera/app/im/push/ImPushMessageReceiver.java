/*
 * Handles notification arrivals and clicks that the push library forwards from vendor channels.
 * Arrivals are shown through the app's ImPushNotifier, and clicks go to PushUtils2.
 */
package com.dradera.app.im.push;

import android.content.Context;

import app.push.ImPushNotifier;
import app.push2.PushUtils2;
import app.prefs.LogUtils;

import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 厂商推送消息接收器
 */
public class ImPushMessageReceiver extends PushMessageReceiver {

    /**
     * 厂商推送消息通知栏
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtils.debug("test_","onNotificationMessageArrived:"+(RongPushClient.getCurrentPushType(context) == pushType));
        // A message arriving on the push type currently in use is not shown here; only messages
        // from another type reach ImPushNotifier. Both branches return true.
        if (RongPushClient.getCurrentPushType(context) == pushType) {
            return true;
        }
        //由上层展示通知
        ImPushNotifier.showNotification(context, pushNotificationMessage);
        return true;
    }


    /**
     * 厂商推送消息通知栏点击
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return PushUtils2.onNotificationMessageClicked(context, pushType, pushNotificationMessage);
    }

}
