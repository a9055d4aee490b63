// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.notification.PushMessageReceiver.
// Dispatches the SDK's broadcasts io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED; the
// Intent carries the channel name in "pushType" (a PushType name) and the message in "message".
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        String type = intent.getStringExtra("pushType");
        if (!(message instanceof PushNotificationMessage)) {
            return;
        }
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, pushType, (PushNotificationMessage) message);
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, (PushNotificationMessage) message);
        }
    }
}
