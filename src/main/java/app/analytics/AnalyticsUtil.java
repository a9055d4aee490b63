package app.analytics;

import app.analytics.retry.RetryHttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.prefs.LogUtils;

import com.google.gson.Gson;
import com.dradera.zlanalytics.model.EventItem;
import com.dradera.zlhttp.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点上报助手
 * <pre>
 *     1. register the params provider and cipher with {@link AnalyticsUtil#init(ParamsProvider, ParamCipher)}
 *     2. events are collected by {@link AnalyticsUtil#track(String key, String name, String param)}
 *        and reported to 100013 once the threshold is reached
 * </pre>
 */
public class AnalyticsUtil {
    private static ParamCipher cipher;
    private static ParamsProvider paramsProvider;
    private static String eventUrl = "/api/ad/100013";
    /**
     * Events buffered until their count reaches flushThreshold or flush() is called; every caller
     * shares this one list.
     */
    private static List<EventItem> pendingEvents = new ArrayList<>();
    private static int flushThreshold = 6;


    public interface ParamsProvider {
        void fillParams(Map<String, String> params);
    }

    public interface ParamCipher {
        String encrypt(String src);
        String decrypt(String src);
    }

    public static ParamCipher getCipher() {
        return cipher;
    }

    public static ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    /**
     * register cipher and ParamsProvider
     *
     * @param provider params provider, fills the common params of the reports
     * @param cipher used by RetryHttpUtil to encrypt and decrypt the cached requests
     */
    public static void init(ParamsProvider provider, ParamCipher cipher) {
        paramsProvider = provider;
        AnalyticsUtil.cipher = cipher;
    }

    /**
     * report an analytics event
     *
     * @param key event key
     * @param name event name
     * @param param event param
     */
    public static void track(String key, String name, String param) {
        EventItem eventItem = new EventItem();
        eventItem.key = key;
        eventItem.name = name;
        eventItem.param = param;
        eventItem.time = String.valueOf(System.currentTimeMillis());
        LogUtils.debug("埋点", "onEvent: " + key + ", name: " + name + ", param: " + param);
        pendingEvents.add(eventItem);
        // With the default threshold of 6, the sixth tracked event triggers one report carrying
        // all six.
        if (pendingEvents.size() >= flushThreshold) {
            flush();
        }
    }

    /**
     * sends all pending events, only after init has been called
     */
    public static void flush() {
        if (pendingEvents.isEmpty()) {
            return;
        }
        // Before init, events stay queued rather than dropped, so they go out with the first flush
        // after init.
        if (paramsProvider == null || cipher == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The whole batch goes out as one JSON array under "events", URI-encoded with the other
        // values by RequestEncoder.
        params.put("events", new Gson().toJson(pendingEvents));
        params.put("os", "1");
        // The provider runs after "events" and "os" are set, so any key it writes with those names
        // replaces them.
        paramsProvider.fillParams(params);
        LogUtils.debug("埋点", "上报服务端" + pendingEvents.size() + "条埋点数据");
        // Cleared before sending: a failed upload survives only in RetryHttpUtil's retry queue and
        // is not re-added here.
        pendingEvents.clear();
        RetryHttpUtil.getInstance().post(null, UrlConfig.ApiHost.baseUrl + eventUrl, params, new ResponseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel body) {
                LogUtils.debug("埋点", "100013 request success");
            }

            @Override
            public void onError(Exception error) {
                LogUtils.debug("埋点", "100013 request error");
            }
        });
    }

    /**
     * No lower bound: 1 or less flushes on every track call.
     */
    public static void setFlushThreshold(int number) {
        flushThreshold = number;
    }
}
