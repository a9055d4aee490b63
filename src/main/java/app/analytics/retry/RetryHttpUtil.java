/*
 * Sends GET and POST requests through HttpUtil and keeps a first-in-first-out queue of the
 * requests that failed. The queue is stored in the default prefs under storageKey as JSON
 * encrypted with AnalyticsUtil's cipher. Every failure appends the request and saves the queue.
 * Every success calls retryNext, which takes the oldest entry and sends it again without a
 * callback. The constructor and saveToCache both use the cipher, so AnalyticsUtil.init must run
 * before the first getInstance call.
 */
package app.analytics.retry;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.analytics.AnalyticsUtil;
import app.http.BaseResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.prefs.SpUtil;

import com.dradera.zlanalytics.model.RetryHttpParam;
import com.dradera.zlhttp.core.ZlRequest;
import com.dradera.zlhttp.model.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务层的网络请求util
 */
public class RetryHttpUtil {
    /**
     * Created on the first getInstance call and shared by ActionUtil and AnalyticsUtil.
     */
    private static RetryHttpUtil instance;
    private String storageKey = "zl_retry_http_param";
    /**
     * Incremented once per send and used only to tag log lines, so the start line and the result
     * line of one request can be matched.
     */
    private int requestCount;

    /**
     * Failed requests are appended at the end, and retryNext takes index 0, so the oldest failure
     * is retried first.
     */
    private ArrayList<RetryHttpParam> pendingRetries;

    public static RetryHttpUtil getInstance() {
        if (instance == null) {
            instance = new RetryHttpUtil();
        }
        return instance;
    }

    public RetryHttpUtil() {
        // Restores the queue written by saveToCache: decrypt first, then parse as a list.
        String paramStr = SpUtil.getDefault().getString(storageKey, null);
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<RetryHttpParam>>(){}.getType();
                paramStr = AnalyticsUtil.getCipher().decrypt(paramStr);
                pendingRetries = JsonUtils.getInstance().fromJson(paramStr, type);
            } catch (Exception e) {
                // Any exception drops the stored queue: bad cipher text, bad JSON, or no cipher
                // registered yet (getCipher returns null).
                SpUtil.getDefault().remove(storageKey);
            }
        }
        // Covers the cases with no stored value and the catch path, so pendingRetries is non-null
        // from here on.
        if (pendingRetries == null) {
            pendingRetries = new ArrayList<>();
        }
    }


    /**
     * do ordinary request, failed request will be retry later
     *
     * @param tag request tag
     * @param url request url
     * @param params request params
     * @param callback response callback
     */
    public void get(String tag, String url, Map<String, String> params, ResponseCallback<BaseModel> callback) {
        send(ZlRequest.Method.GET, tag, url, params, callback);
    }

    /**
     * do ordinary request, failed request will be retry later
     *
     * @param tag request tag
     * @param url request url
     * @param params request params
     * @param callback response callback
     */
    public void post(String tag, String url, Map<String, String> params, ResponseCallback<BaseModel> callback) {
        send(ZlRequest.Method.POST, tag, url, params, callback);
    }

    /**
     * retry first request in pendingRetries and removes it,
     * if the request failed again it will be added to pendingRetries again
     */
    public void retryNext() {
        if (!pendingRetries.isEmpty()) {
            // The entry is removed and saved before it is resent. If it fails again, onError
            // appends it at the end, so a request that keeps failing moves behind the others
            // instead of blocking the head.
            RetryHttpParam httpParam = pendingRetries.remove(0);
            LogUtils.debug("RetryHttpUtil", "重试1条请求, 待重试：" + pendingRetries.size());
            saveToCache();
            // The method is stored as the enum name, so it is compared by name; any other value is
            // resent as POST.
            if (ZlRequest.Method.GET.name().equals(httpParam.getMethod())) {
                get(httpParam.getTag(), httpParam.getUrl(), httpParam.getParams(), null);
            } else {
                post(httpParam.getTag(), httpParam.getUrl(), httpParam.getParams(), null);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void send(final ZlRequest.Method method, final String tag, final String url, final Map<String, String> params, final ResponseCallback<BaseModel> callback) {
        final int count = ++requestCount;
        LogUtils.debug("RetryHttpUtil", "[" + count + "]开始请求: " + url);
        LogUtils.debug("RetryHttpUtil", "params: " + params);
        // ZlRequest.params takes Object values, so a copy is made. The original string map is kept
        // for the retry entry.
        Map<String, Object> objParams = new HashMap<>();
        if (params != null) {
            objParams.putAll(params);
        }
        ZlRequest request;
        if (method == ZlRequest.Method.GET) {
            request = HttpUtil.get(url);
        } else {
            request = HttpUtil.post(url);
        }
        // BaseResponseParser turns a status other than 0 or 200 into an error, so such responses
        // are also queued for retry.
        request.params(objParams)
                .parser(BaseModel.class, new BaseResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel body) {
                        LogUtils.debug("RetryHttpUtil", "[" + count + "]请求成功");
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                        // Each success starts at most one retry. That retry's own success starts
                        // the next one, so the queue drains one request at a time while the server
                        // answers.
                        retryNext();
                    }

                    @Override
                    public void onError(Exception error) {
                        LogUtils.debug("RetryHttpUtil", "[" + count + "]请求失败: " + error);
                        if (callback != null) {
                            callback.onError(error);
                        }
                        RetryHttpParam retryParam = new RetryHttpParam();
                        retryParam.setTag(tag);
                        retryParam.setMethod(method.name());
                        retryParam.setUrl(url);
                        retryParam.setParams(params);
                        pendingRetries.add(retryParam);
                        saveToCache();
                    }
                });
    }

    /**
     * Serializes the whole queue, encrypts it and overwrites the stored string. Any exception,
     * including a missing cipher, skips the save and leaves the previous stored value in place.
     */
    private void saveToCache() {
        try {
            String paramStr = JsonUtils.getInstance().toJson(pendingRetries);
            paramStr = AnalyticsUtil.getCipher().encrypt(paramStr);
            SpUtil.getDefault().putString(storageKey, paramStr);
            LogUtils.debug("RetryHttpUtil", "缓存失败数: " + pendingRetries.size());
        } catch (Exception ignored) {

        }
    }
}
