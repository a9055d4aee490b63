// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.notification.PushNotificationMessage,
// the content of one push notification. Serializable, so it can ride in an Intent extra.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

import java.io.Serializable;

/**
 * Holds the fields of one push notification, filled through setters; pushTitle, pushData,
 * senderId, objectName and sourceType can be set but have no getter in this stub, whereas the
 * SDK's class offers getters for them.
 */
public class PushNotificationMessage implements Serializable {
    private String pushId;
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private String targetId;
    private String targetUserName;
    private String senderId;
    private String senderName;
    private String objectName;
    private String toId;
    private RongPushClient.ConversationType conversationType;
    private PushSourceType sourceType;

    public enum PushSourceType {
        LOCAL_MESSAGE
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(RongPushClient.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setSourceType(PushSourceType sourceType) {
        this.sourceType = sourceType;
    }
}
