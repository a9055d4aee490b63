package app.util;

import android.text.TextUtils;

import app.analytics.AnalyticsUtil;
import app.manager.FlutterBridge;

public class TrackUtils {
    public static void trackEvent(String activity, String event, String eventValue) {
        // All three values must be non-empty. Otherwise only a toast is shown and nothing is
        // tracked.
        if (TextUtils.isEmpty(activity) || TextUtils.isEmpty(event) || TextUtils.isEmpty(eventValue)) {
            ToastHelper.showMessage(activity + event + eventValue + "埋点传参出错啦");
        } else {
            // The activity name is cut at its first digit: "Home2Page" becomes "Home".
            AnalyticsUtil.track(getPrefixBeforeDigit(activity), event, eventValue);
        }
    }

    public static void trackEventDebug(String activity, String carType, String eventValue) {
    }

    public static void trackEventRelease(String activity, String carType, String eventValue) {
    }

    /**
     * Skips the emptiness check and prefix trimming that trackEvent applies.
     */
    public static void trackEventNow(String activity, String carType, String eventValue) {
        FlutterBridge.getInstance().buryingPointReport(activity, carType, eventValue);
    }

    /**
     * Returns str unchanged when it is null, empty or has no digit.
     */
    public static String getPrefixBeforeDigit(String str) {
        int ind = indexOfFirstDigit(str);
        return ind > -1 ? str.substring(0, ind) : str;
    }

    public static int indexOfFirstDigit(String str) {
        if (EmptyUtils.isEmpty2(str)) {
            return -1;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isDigit(c)) {
                return i;
            }
        }
        return -1;
    }
}
