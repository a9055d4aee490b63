// Stand-in for Umeng push's Huawei channel (org.android.agoo.huawei; not served by a registry):
// the HMS messaging service. A start Intent with extra "data" delivers a message, with "token" a
// new token. The base handling only logs.
package org.android.agoo.huawei;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.hms.push.RemoteMessage;

public class HuaweiRcvService extends Service {

    public void onMessageReceived(RemoteMessage message) {
        Log.d("HuaweiRcvService", "message:" + message);
    }

    public void onNewToken(String token) {
        Log.d("HuaweiRcvService", "token:" + token);
    }

    public void onTokenError(Exception e) {
        Log.e("HuaweiRcvService", "token error:" + e);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("data")) {
                onMessageReceived(new RemoteMessage(intent.getStringExtra("data")));
            }
            if (intent.hasExtra("token")) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
