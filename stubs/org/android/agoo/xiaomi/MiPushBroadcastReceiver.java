// Stand-in for Umeng push's Xiaomi channel (org.android.agoo.xiaomi; not served by a registry):
// the MiPush receiver. It dispatches MiPush's broadcasts by action; the Intent carries a
// MiPushMessage in "message" or a MiPushCommandMessage in "command". The base handling only logs.
package org.android.agoo.xiaomi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiPushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    private static final String TAG = "MiPushBroadcastReceiver";

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "passThrough:" + message);
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "clicked:" + message);
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "arrived:" + message);
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "command:" + message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "register:" + message);
    }

    /**
     * MESSAGE_ARRIVED: a notification arrived. An Intent with "command" is a command result (a
     * "register" result also goes to onReceiveRegisterResult). RECEIVE_MESSAGE: a click when extra
     * "clicked" is true, else a pass-through message.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        Object command = intent.getSerializableExtra("command");
        String action = intent.getAction();
        if (ACTION_MESSAGE_ARRIVED.equals(action) && message instanceof MiPushMessage) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
            onCommandResult(context, commandMessage);
            if ("register".equals(commandMessage.getCommand())) {
                onReceiveRegisterResult(context, commandMessage);
            }
        } else if (ACTION_RECEIVE_MESSAGE.equals(action) && message instanceof MiPushMessage) {
            if (intent.getBooleanExtra("clicked", false)) {
                onNotificationMessageClicked(context, (MiPushMessage) message);
            } else {
                onReceivePassThroughMessage(context, (MiPushMessage) message);
            }
        }
    }
}
