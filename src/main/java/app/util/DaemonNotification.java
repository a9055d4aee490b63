/*
 * Builds and removes the foreground notification for a long-running service.
 * startForegroundNotification creates a quiet channel on Android O and later and builds a
 * notification whose tap opens a routed page through TranslucentForLoginActivity. It then promotes
 * the service to the foreground with that notification, and cancelNotification takes it down. Both
 * methods depend on the shared channelId and notificationId fields, so those must stay the same
 * for both calls.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.activity.TranslucentForLoginActivity;

public class DaemonNotification {

    /**
     * The channel id used both to create the channel and to delete it.
     */
    public static String channelId = "shunxi_daemon";
    /**
     * The id passed to startForeground, and the one cancelled below O.
     */
    public static int notificationId = 1;
    public static String title = "好柿花生“专注模式”";
    public static String content = "点击返回好柿花生";
    public static int icon = R.drawable.push_small;

    /**
     * On O and later this deletes the whole channel; below O it only cancels notificationId. It
     * never calls stopForeground.
     */
    public static void cancelNotification(Service context) {
        int version = Build.VERSION.SDK_INT;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (version >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel(channelId) != null) {
                manager.deleteNotificationChannel(channelId);
            }
        } else {
            manager.cancel(notificationId);
        }
    }

    public static void startForegroundNotification(Service context) {
        Notification.Builder builder;
        PendingIntent pendingIntent;
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel uses default importance with lights and badges on, and with vibration
            // and sound off, so the notice stays silent.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription("");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            Intent intent = TranslucentForLoginActivity.createIntent("https://app.example/router_push?path=activity.TomatoClockActivity", "");
            // Request code 1005 with FLAG_UPDATE_CURRENT makes later calls reuse the same
            // PendingIntent and refresh its extras.
            pendingIntent = PendingIntent.getActivity(App.getInstance()
                            .getApplicationContext(),
                    1005,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new Notification.Builder(context, channelId);
        } else {
            // This is the same target intent as in the O branch; only the builder differs, because
            // builders before O take no channel id.
            Intent intent = TranslucentForLoginActivity.createIntent("https://app.example/router_push?path=activity.TomatoClockActivity", "");
            pendingIntent = PendingIntent.getActivity(App.getInstance()
                            .getApplicationContext(),
                    1005,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new Notification.Builder(context);
        }

        Notification notification = builder
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .build();
        // Uses notificationId so that cancelNotification can remove it below O.
        context.startForeground(notificationId, notification);
    }
}
