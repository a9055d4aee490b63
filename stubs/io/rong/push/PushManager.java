// Stand-in for the RongCloud IM SDK (IMLib/RongPush; not served by a registry): io.rong.push.PushManager.
// Keeps the channel that last reported a token (RongPushClient.getCurrentPushType reads it) and
// logs errors; nothing is sent to a push server.
package io.rong.push;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private volatile PushType currentType;
    private volatile String token;

    public static PushManager getInstance() {
        return instance;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        Log.d("PushManager", "token " + type + ":" + token);
        this.currentType = type;
        this.token = token;
    }

    public void onErrorResponse(Context context, PushType type, String action, long errorCode) {
        Log.e("PushManager", type + " " + action + " failed:" + errorCode);
    }

    PushType getCurrentType() {
        return currentType;
    }
}
