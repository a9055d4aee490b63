/*
 * Builds and posts a system notification for an incoming push message from the Rong push library.
 * buildNotification picks a channel by device brand and creates that channel on Android O and
 * later. It wraps a deep-link URL in a PendingIntent and returns the notification, or null when
 * the context is missing or any step throws. showNotification posts the result under an id that
 * stays the same for each target id. The two static strings are shared across calls and keep
 * growing for the life of the process: one gives request codes, the other gives notification ids.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.activity.TranslucentForLoginActivity;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.NotificationUtils;
import app.util.EmptyUtils;

import io.rong.push.notification.PushNotificationMessage;

/**
 *  IM消息推送Notification 管理类
 */
public class ImPushNotifier {
    /**
     * Holds ",targetId," entries in the order the targets were first posted; an entry's offset
     * becomes the notification id. Nothing shown ever trims it.
     */
    public static String notifyIds = "";
    /**
     * Holds the same kind of ",targetId," entries, used to derive PendingIntent request codes.
     */
    public static String pendingIds = "";

    public static void initPush(Context context) {
        NotificationUtils.areNotificationsEnabled();
    }

    /**
     * The brand switch runs before the null check. Null is returned for a null context and for any
     * exception inside the try block.
     */
    public static Notification buildNotification(Context context, final PushNotificationMessage data) {
        String channelId="CHANNEL_ID_IM";
        String channelName="IM";

        String brand = Build.BRAND;//手机厂商

        // Realme, OPPO and OnePlus devices post to channel "102435" named "新聊天消息"; every other
        // brand uses "CHANNEL_ID_IM" named "IM".
        switch(brand.toLowerCase()){
            case "realme":
            case "oppo":
            case "oneplus":
                channelId = "102435";
                channelName = "新聊天消息";
                break;
        }

        if (context == null) {
            return null;
        } else {
            try {
                NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int index = 0;
                RemoteViews contetView;
                // Notification channels exist only from API 26, so older devices skip channel
                // creation and the builder's channel id has no effect there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    if (mManager != null) mManager.createNotificationChannel(mChannel);
                }
                contetView = new RemoteViews(context.getPackageName(), R.layout.im_notifycation_bar);
                // The deep link carries the target id, the numeric conversation type and the
                // receiving user id. TranslucentForLoginActivity builds the intent that opens it.
                String url = "https://app.example/im_notification?imId="+data.getTargetId()
                        +"&imType="+data.getConversationType().getValue()+"&toUid="+data.getToId();
                Intent intent = TranslucentForLoginActivity.createIntent(url, "");
                // each target id gets a stable request code from its position in the accumulated string
                String pendingKey = "," + data.getTargetId() + ",";
                if(!pendingIds.contains(pendingKey))pendingIds = pendingIds+pendingKey;
                // Example: a first target "abc" makes pendingIds ",abc," and code 1003. Then "xyz"
                // makes ",abc,,xyz," and code 1008. A separate code for each target keeps
                // FLAG_UPDATE_CURRENT from overwriting another conversation's intent.
                index = 1003 + pendingIds.indexOf(pendingKey);
                PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance().getApplicationContext(), index, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance().getApplicationContext(), channelId);
                builder.setSmallIcon(R.drawable.push_small);
                String title = "";
                // The title is the target user name, or the sender name when the target user name
                // is empty.
                if(EmptyUtils.isEmpty(data.getTargetUserName())){
                    title = data.getSenderName();
                }else {
                    title =  data.getTargetUserName();
                }
                builder.setContentTitle(title);
                builder.setContentText(data.getPushContent());
                builder.setAutoCancel(true);
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setContentIntent(pendingIntent);
                Notification notify = builder.build();
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                return notify;
            } catch (Exception e) {
                // A failure is logged and yields null, and showNotification then posts nothing.
                Log.d("ImMiPushReceiver", "onNotificationMessageClicked is called. error " + e);
                return null;
            }
        }
    }

    public static void showNotification(Context context, PushNotificationMessage data) {
        Notification notification = ImPushNotifier.buildNotification(context, data);
        // Stops here when the context was null or building failed.
        if (notification == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notifyKey = "," + data.getTargetId() + ",";
        if(!notifyIds.contains(notifyKey))notifyIds = notifyIds+notifyKey;
        // Example: the first target "abc" makes notifyIds ",abc," and id 878087; a later target
        // "xyz" gets id 878092. A new message in the same conversation reuses its id, so
        // NotificationManager replaces the earlier notification instead of adding a new one.
        int msgId = 878087+notifyIds.indexOf(notifyKey);
        manager.notify(msgId, notification);
    }
}
