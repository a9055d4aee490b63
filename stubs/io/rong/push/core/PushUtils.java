// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.core.PushUtils.
// Turns a vendor push payload (JSON with "rc" = RongCloud routing data, optional "appData",
// "title" = the sender's name, "content") into a PushNotificationMessage.
package io.rong.push.core;

import io.rong.push.RongPushClient;
import io.rong.push.common.RLog;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    /**
     * Null when the payload is not JSON or has no "rc".
     */
    public static PushNotificationMessage transformToPushMessage(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            Object rcValue = json.opt("rc");
            if (rcValue == null) {
                return null;
            }
            JSONObject rc = rcValue instanceof JSONObject ? (JSONObject) rcValue : new JSONObject(rcValue.toString());
            PushNotificationMessage message = new PushNotificationMessage();
            message.setPushTitle(json.optString("title"));
            message.setPushContent(json.optString("content"));
            message.setConversationType(RongPushClient.ConversationType.setValue(rc.optInt("conversationType")));
            message.setSourceType(PushNotificationMessage.PushSourceType.LOCAL_MESSAGE);
            message.setSenderId(rc.optString("fromUserId"));
            message.setSenderName(json.optString("title"));
            message.setObjectName(rc.optString("objectName"));
            message.setPushId(rc.optString("id"));
            message.setToId(rc.optString("tId"));
            message.setTargetId(rc.optString("targetId"));
            if (json.has("appData")) {
                message.setPushData(json.optString("appData"));
            }
            return message;
        } catch (JSONException e) {
            RLog.e("PushUtils", "transformToPushMessage:" + e.getMessage());
            return null;
        }
    }
}
