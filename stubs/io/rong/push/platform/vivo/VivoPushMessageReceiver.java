// Stand-in for the RongCloud IM SDK (RongPush vivo channel; not served by a registry):
// io.rong.push.platform.vivo.VivoPushMessageReceiver. Receives vivo's
// com.vivo.pushclient.action.RECEIVE broadcast; a notification click carries "title", "content"
// and "params" (a HashMap<String,String>) and is handed to onNotificationMessageClicked.
package io.rong.push.platform.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

public class VivoPushMessageReceiver extends BroadcastReceiver {

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        Object params = intent.getSerializableExtra("params");
        onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getStringExtra("title"),
                intent.getStringExtra("content"), params instanceof Map ? (Map<String, String>) params : null));
    }
}
