// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.RongPushClient.
package io.rong.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.rong.push.platform.IPush;
import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    /**
     * The channel that last reported a token to PushManager; null before any.
     */
    public static PushType getCurrentPushType(Context context) {
        return PushManager.getInstance().getCurrentType();
    }

    /**
     * Hands the client a vendor channel of the app's own: the client registers it with the device's push
     * service at once (IPush.register with the push settings and a registration id).
     */
    public static void addPushPlatform(Context context, IPush push) {
        Log.d("RongPushClient", "register " + push.getPushType());
        push.register(context, new PushConfig(), System.currentTimeMillis());
    }

    /**
     * Records that a Huawei notification was opened (only logged here).
     */
    public static void recordHWNotificationEvent(Intent intent) {
        Log.d("RongPushClient", "notification opened:" + intent.getData());
    }

    public enum ConversationType {
        NONE(0),
        PRIVATE(1),
        GROUP(3);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value gives NONE.
         */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
