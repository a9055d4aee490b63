/*
 * Handles vivo notification clicks. It builds a PushNotificationMessage from the title, content
 * and params through PushUtils2, and if that message has a push id, hands it on as a PushType.VIVO
 * click.
 */
package com.dradera.app.im.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;

import app.push2.PushUtils2;

import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.platform.vivo.VivoPushMessageReceiver;

public class VivoMessageReceiver extends VivoPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null message, a failed conversion or an empty push id ends the click with nothing
        // done.
        if (msg != null) {
            PushNotificationMessage message = PushUtils2.transformToPushMessage(msg.getTitle(), msg.getContent(), msg.getParams());
            if (message != null && !TextUtils.isEmpty(message.getPushId())) {
                PushUtils2.onNotificationMessageClicked(context, PushType.VIVO, message);
            }
        }
    }
}
