/*
 * Describes an HTTP call as a URL, a GET or POST method and an ordered parameter map, and turns it
 * into an OkHttp Request. parser first lets the converter rewrite the request, usually on a copy
 * made by newBuilder. It then builds the Request and hands it, with the shared client and the
 * converter, to HttpCall. In build, GET puts the parameters in the query string. POST sends them
 * as a form, or as one JSON object when jsonParams was used.
 */
package com.dradera.zlhttp.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.http.HttpCall;
import app.http.HttpUtil;
import app.http.ZlApiConverter;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求：地址、请求方式与参数。
 * <pre>
 *     HttpUtil.get(url).params(map).parser(Model.class, new DataResponseParser<>()).enqueue(callback)
 * </pre>
 * GET 的参数放在查询串里，POST 的参数作为表单提交（jsonParams 时作为 JSON 提交）。
 */
public class ZlRequest {

    public enum Method {
        GET, POST
    }

    private final String url;
    private final Method method;
    /**
     * A LinkedHashMap keeps the order in which parameters were added, so query strings and form
     * fields come out in that order.
     */
    private Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Only POST reads this flag; a GET request set with jsonParams still puts its parameters in
     * the query string.
     */
    private boolean json;

    public ZlRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public static ZlRequest get(String url) {
        return new ZlRequest(url, Method.GET);
    }

    public static ZlRequest post(String url) {
        return new ZlRequest(url, Method.POST);
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 复制一份请求（地址、方式、参数），供转换器改写参数
     */
    public ZlRequest newBuilder() {
        ZlRequest copy = new ZlRequest(url, method);
        // The copy gets its own map, so a converter adding or removing keys leaves the original
        // untouched; the values themselves are shared.
        copy.params.putAll(params);
        copy.json = json;
        return copy;
    }

    /**
     * 设置请求参数，替换原有参数
     */
    public ZlRequest params(Map<String, Object> params) {
        // Each call discards earlier parameters rather than merging with them, and null leaves an
        // empty map.
        this.params = new LinkedHashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * 设置请求参数，POST 时以 JSON 提交
     */
    public ZlRequest jsonParams(Map<String, Object> params) {
        // The flag is set before the parameters and is never cleared by a later params call, so
        // one jsonParams call keeps the request in JSON mode.
        json = true;
        return params(params);
    }

    /**
     * 指定结果类型与解析器；请求先经解析器的 convertRequest 转换，再交给 HttpCall 执行
     */
    public <T> HttpCall<T> parser(Class<T> type, ZlApiConverter<Response, T> converter) {
        // build runs on whatever request the converter returns, so changes it makes to the copy
        // are the ones sent.
        ZlRequest request = converter.convertRequest(this);
        return new HttpCall<>(HttpUtil.getClient(), request.build(), type, converter);
    }

    /**
     * 生成 OkHttp 请求
     */
    public Request build() {
        if (method == Method.GET) {
            // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so a bad GET
            // URL fails here rather than at send time.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values are turned into text with String.valueOf: a map of a to 1 and b to null
                // gives ?a=1&b=null.
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        if (json) {
            return new Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                    new JSONObject(params).toString())).build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Form fields use the same String.valueOf text, in map order.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
