/*
 * Implements the push library's IPush for PushType.OPPO. register logs the start and initialises
 * HeytapPushManager. It then either reports that the device lacks support or, on Android 8.0 and
 * later, creates a notification channel. Log lines use the simple name of the library's OppoPush
 * class as their tag.
 */
package com.dradera.app.im.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.heytap.msp.push.HeytapPushManager;

import io.rong.common.fwlog.FwLog;
import io.rong.push.PushErrorCode;
import io.rong.push.PushManager;
import io.rong.push.PushType;
import io.rong.push.common.RLog;
import io.rong.push.platform.IPush;
import io.rong.push.platform.oppo.OppoPush;
import io.rong.push.pushconfig.PushConfig;

public class ImOppoPush implements IPush {
    private final String TAG = OppoPush.class.getSimpleName();

    public ImOppoPush() {
    }

    public PushType getPushType() {
        return PushType.OPPO;
    }

    /**
     * aid is used only in the start-of-registration log record.
     */
    public void register(Context context, PushConfig pushconfig, long aid) {
        FwLog.LogTag logTag = FwLog.LogTag.L_PUSH_CONFIG_REGISTER_T;
        FwLog.LogInfo logInfo = FwLog.param("id", aid);
        PushType pushType = PushType.OPPO;
        FwLog.info(logTag, logInfo.add("pushType", pushType.getName()).add("info", "start register"));
        HeytapPushManager.init(context, true);
        if (!HeytapPushManager.isSupportPush(context)) {
            RLog.e(this.TAG, "the phone is not support oppo push!");
            // The lack of support reaches PushManager as an error response for the "request_token"
            // step, carrying the NOT_SUPPORT_BY_OFFICIAL_PUSH code.
            PushManager.getInstance().onErrorResponse(context, pushType, "request_token", PushErrorCode.NOT_SUPPORT_BY_OFFICIAL_PUSH.getCode());
        } else {
            RLog.d(this.TAG, "Oppo push start to register");
            int sdkInt = Build.VERSION.SDK_INT;
            // NotificationChannel exists only from API 26 (O), so this check keeps older devices
            // from touching that class.
            if (sdkInt >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                // getSystemService can return null; in that case no channel is created.
                if (notificationManager != null) {
                    Resources resources = context.getResources();
                    // the looked-up channel name is not used
                    resources.getString(resources.getIdentifier("rc_notification_channel_name", "string", context.getPackageName()));
                    NotificationChannel channel = new NotificationChannel("102435", "新聊天消息", 3);
                    channel.enableLights(true);
                    channel.setLightColor(-16711936);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }


    }


}
