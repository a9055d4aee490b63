/*
 * Sends one-off event reports as GET requests through RetryHttpUtil, so failed reports join its
 * retry queue. Each report carries the common params from AnalyticsUtil's provider, a type code,
 * os "1" and the current time in milliseconds. onAppStart keeps a flag in the default prefs so
 * that type "2" is sent only while the flag is unset, and then always sends type "3".
 */
package app.analytics;

import app.analytics.retry.RetryHttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.prefs.LogUtils;
import app.prefs.SpUtil;

import com.dradera.zlhttp.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 活跃度上传
 */

public class ActionUtil {

    public static void onAppActive() {
        LogUtils.debug("ZlActionUtil", "app激活");
        report("2");
    }

    public static void onAppStart() {
        LogUtils.debug("ZlActionUtil", "app启动");
        // The flag is set before the "2" report is sent, so a failed report is not sent again on
        // the next start; it relies on the retry queue instead.
        if (!SpUtil.getDefault().getBoolean("ZlHasAppActive", false)) {
            SpUtil.getDefault().putBoolean("ZlHasAppActive", true);
            onAppActive();
        }
        report("3");
    }

    public static void onLogin() {
        LogUtils.debug("ZlActionUtil", "登录");
        report("1");
    }

    public static void report(String eventType) {
        // Without AnalyticsUtil.init the report is only logged as an error and dropped; it is not
        // queued.
        if (AnalyticsUtil.getParamsProvider() == null) {
            LogUtils.error("ZlActionUtil", "please init AnalyticsUtil first");
            return;
        }
        Map<String, String> params = new HashMap<>();
        AnalyticsUtil.getParamsProvider().fillParams(params);
        // fillParams runs first, so the type, os and time values below replace any provider values
        // under the same keys.
        params.put("type", eventType);
        params.put("os", "1");
        params.put("time", String.valueOf(System.currentTimeMillis()));
        RetryHttpUtil.getInstance().get(null, UrlConfig.ApiHost.baseUrl + "/api/ad/100010", params, new ResponseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel body) {
                LogUtils.debug("ZlActionUtil", "request success");
            }

            @Override
            public void onError(Exception error) {
                LogUtils.error("ZlActionUtil", "request error");
            }
        });
    }
}
