/*
 * Reads the build channel once from the app's manifest meta-data and caches it in a static field
 * that getChannel returns.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：取自清单 meta-data "UMENG_CHANNEL"，没有时为空串
 */
public class ChannelUtils {

    public static String channel = "";

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get("UMENG_CHANNEL");
                // String.valueOf makes numeric meta-data values usable as a channel string, since
                // the manifest parser can store a value as a number.
                channel = value == null ? "" : String.valueOf(value);
            }
        } catch (Exception e) {
            channel = "";
        }
    }

    public static String getChannel() {
        return channel == null ? "" : channel;
    }
}
