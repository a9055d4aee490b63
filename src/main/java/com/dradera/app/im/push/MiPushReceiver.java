/*
 * Receives Xiaomi push callbacks, calling the parent receiver first in each one. Notification
 * arrivals and clicks are converted from the message content into a PushNotificationMessage. When
 * that message carries a push id, it is shown through ImPushNotifier or passed to PushUtils2.
 * Pass-through messages and command results are only logged. A register result sends either the
 * token or the error code to PushManager.
 */
package com.dradera.app.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import app.push.ImPushNotifier;
import app.push2.PushUtils2;
import app.prefs.LogUtils;

import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushNotificationMessage;

import java.util.List;

import org.android.agoo.xiaomi.MiPushBroadcastReceiver;

public class MiPushReceiver extends MiPushBroadcastReceiver {
    public MiPushReceiver() {
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        if (miPushMessage != null) {
            LogUtils.info("MiPushBroadcastReceiver", "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        if (miPushMessage != null) {
            LogUtils.info("MiPushBroadcastReceiver", "onNotificationMessageClicked is called. " + miPushMessage.toString());
            // Content that does not convert, or converts without a push id, gets no handling
            // beyond the parent call.
            PushNotificationMessage message = PushUtils.transformToPushMessage(miPushMessage.getContent());
            if (message != null && !TextUtils.isEmpty(message.getPushId())) {
                PushUtils2.onNotificationMessageClicked(context, PushType.XIAOMI, message);
            }
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        if (miPushMessage != null) {
            LogUtils.debug("MiPushBroadcastReceiver", "onNotificationMessageArrived is called. " + miPushMessage.toString());
            // Uses the same conversion and push id check as the click path; only messages that
            // pass are shown by the app's notifier.
            PushNotificationMessage message = PushUtils.transformToPushMessage(miPushMessage.getContent());
            if (message != null && !TextUtils.isEmpty(message.getPushId())) {
                ImPushNotifier.showNotification(context, message); //由上层展示通知
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        if (miPushCommandMessage != null) {
            LogUtils.debug("MiPushBroadcastReceiver", "onCommandResult is called. " + miPushCommandMessage.toString());
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        if (miPushCommandMessage != null) {
            String command = miPushCommandMessage.getCommand();
            List<String> arguments = miPushCommandMessage.getCommandArguments();
            // The size checks guard short argument lists. With one argument, cmdArg1 is that
            // argument and cmdArg2 is null; with none, both are null. Only cmdArg1 is used, as the
            // token.
            String cmdArg1 = arguments != null && arguments.size() > 0?arguments.get(0):null;
            String cmdArg2 = arguments != null && arguments.size() > 1?arguments.get(1):null;
            LogUtils.debug("MiPushBroadcastReceiver", "onReceiveRegisterResult. cmdArg1: " + cmdArg1 + "; cmdArg2:" + cmdArg2);
            if ("register".equals(command)) {
                if (miPushCommandMessage.getResultCode() == 0L) { //0L为成功
                    //由上层写token至云通道服务器
                    PushManager.getInstance().onReceiveToken(context, PushType.XIAOMI, cmdArg1);
                } else {
                    // Any non-zero result code is passed on as the error code for the
                    // "request_token" step.
                    PushManager.getInstance().onErrorResponse(context, PushType.XIAOMI, "request_token", miPushCommandMessage.getResultCode());
                }
            }
        }

    }
}
