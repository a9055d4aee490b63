/*
 * Converts push payloads into PushNotificationMessage objects and handles taps on those
 * notifications. transformToPushMessage parses the JSON in the map's "rc" entry and turns its
 * sourceType number into an enum with toPushSourceType. When the main screen is not running,
 * onNotificationMessageClicked opens the splash screen, first storing the conversation in App if
 * the user check passes.
 */
package app.push2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradera.app.App;
import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;

import app.manager.TomatoManager;
import app.manager.FlutterDataManager;
import app.util.EmptyUtils;

import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;
import io.rong.push.RongPushClient;
import io.rong.push.common.RLog;
import io.rong.push.notification.PushNotificationMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils2 {
    /**
     * Matches by enum ordinal, so the meaning of each number depends on declaration order. A
     * negative or out-of-range number maps to LOCAL_MESSAGE.
     */
    public static PushNotificationMessage.PushSourceType toPushSourceType(int value) {
        PushNotificationMessage.PushSourceType[] values = PushNotificationMessage.PushSourceType.values();
        for (PushNotificationMessage.PushSourceType valueType : values) {
            if (valueType.ordinal() == value) {
                return valueType;
            }
        }
        return PushNotificationMessage.PushSourceType.LOCAL_MESSAGE;
    }

    public static boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {
        String pushId = message.getTargetId();
        // The to-id is used from its third character onward. That remainder is checked with
        // isCurrentUser and stored through setToken, while values shorter than two characters skip
        // the check.
        String pushData = message.getToId();
        Log.d("ImMiPushReceiver", "onNotificationMessageClicked is called. " + pushId + "_" + pushData);
        Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(message.getConversationType().getValue());
        if (!MainActivity.isRunning()) {
            Log.d("ImMiPushReceiver", "onNotificationMessageClicked is called. App未启动");
            // The conversation is stored only when TomatoManager reports its count as not valid.
            // The splash screen is launched in either case.
            if (!TomatoManager.getInstance().isCountValid()) {
                if (pushData != null && pushData.length() >= 2 && FlutterDataManager.getInstance().isCurrentUser(pushData.substring(2))) {
                    Log.d("ImMiPushReceiver", "onNotificationMessageClicked is called. 设置融云");
                    App.getInstance().setChannel(pushId);
                    App.getInstance().setToken(pushData.substring(2));
                    App.getInstance().setConversationType(conversationType);
                }
            }
            Intent intent = new Intent(context, SplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.d("ImMiPushReceiver", "onNotificationMessageClicked is called. 打开APP");
            context.startActivity(intent);
        } else if (FlutterDataManager.getInstance().isLoggedIn()) {
            if (EmptyUtils.isNotEmpty(pushData) && pushData.length() >= 2 && FlutterDataManager.getInstance().isCurrentUser(pushData.substring(2))) {
                // App 已在运行时不做额外处理
            }
        }
        // Returns true on every path, including when the app is running and nothing is done.
        return true;
    }

    public static PushNotificationMessage transformToPushMessage(String title, String content, Map<String, String> map) {
        // Returns null when the map is null, when it has no "rc" entry, or when that entry is not
        // valid JSON.
        if (map == null) {
            return null;
        }
        PushNotificationMessage pushNotificationMessage = null;
        String rcData = map.get("rc");
        if (rcData != null) {
            try {
                JSONObject jsonObject = new JSONObject(rcData);
                PushNotificationMessage message = new PushNotificationMessage();
                message.setPushTitle(title);
                message.setPushContent(content);
                // Missing numeric keys read as 0, so a payload without sourceType maps to the
                // constant with ordinal 0.
                message.setConversationType(RongPushClient.ConversationType.setValue(jsonObject.optInt("conversationType")));
                message.setSourceType(toPushSourceType(jsonObject.optInt("sourceType")));
                message.setSenderId(jsonObject.optString("fromUserId"));
                message.setObjectName(jsonObject.optString("objectName"));
                message.setPushId(jsonObject.optString("id"));
                message.setToId(jsonObject.optString("tId"));
                message.setTargetId(jsonObject.optString("targetId"));
                // appData is stored as raw text without parsing, and push data is left unset when
                // it is absent.
                String result = map.get("appData");
                if (result != null) {
                    message.setPushData(result);
                }
                pushNotificationMessage = message;
            } catch (JSONException e) {
                RLog.e("PushUtils", "transformToPushMessage:" + e.getMessage());
            }
        }
        return pushNotificationMessage;
    }
}
