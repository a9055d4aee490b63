/*
 * Sends analytics events to the app's tracker, to the Flutter side or to Umeng. trackEvent checks
 * and trims the page name before forwarding it, and trackUmeng turns a JSON string into event
 * attributes.
 */
package app.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.analytics.AnalyticsUtil;
import app.manager.FlutterBridge;

public class TrackUtils {
    /**
     * If any argument is empty, it shows a toast with the three values joined and sends nothing;
     * otherwise the page name is cut before its first digit.
     */
    public static void trackEvent(String activity, String event, String eventValue) {
        if (TextUtils.isEmpty(activity) || TextUtils.isEmpty(event) || TextUtils.isEmpty(eventValue)) {
            ToastHelper.showMessage(activity + event + eventValue + "埋点传参出错啦");
        } else {
            AnalyticsUtil.track(getPrefixBeforeDigit(activity), event, eventValue);
        }
    }

    public static void trackEventDebug(String activity, String carType, String eventValue) {
    }

    public static void trackEventRelease(String activity, String carType, String eventValue) {
    }

    public static void trackEventNow(String activity, String carType, String eventValue) {
        FlutterBridge.getInstance().buryingPointReport(activity, carType, eventValue);
    }

    /**
     * 友盟自定义事件：key 为事件 ID；param 是 JSON 对象时其字段作为事件属性，name 记为属性 "name"
     */
    public static void trackUmeng(String key, String name, String param) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            attributes.put("name", name);
        }
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = new JSONObject(param);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // JSON fields are added after name, so a JSON key "name" overwrites it.
                    attributes.put(k, json.opt(k));
                }
            } catch (Exception e) {
                // A param that is not valid JSON is kept whole under the "param" attribute.
                attributes.put("param", param);
            }
        }
        MobclickAgent.onEventObject(Utils.getApp(), key, attributes);
    }

    /**
     * "Home2Page" gives "Home", "9x" gives "", and a name without digits comes back unchanged.
     */
    public static String getPrefixBeforeDigit(String str) {
        int ind = indexOfFirstDigit(str);
        return ind > -1 ? str.substring(0, ind) : str;
    }

    /**
     * Returns -1 for null, empty or digit-free strings; Character.isDigit also accepts non-ASCII
     * digits.
     */
    public static int indexOfFirstDigit(String str) {
        if (EmptyUtils.isEmpty(str)) {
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
