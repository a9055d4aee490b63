/*
 * A WebView that turns on JavaScript and exposes one bridge object under the name _dsbridge. Each
 * call from the page is routed by reflection to a same-named public method on the object given to
 * setDsbridgeJsApi. When the arguments carry a callback name, the call is asynchronous and the
 * result is later pushed to the page by evaluating a script. Otherwise the method's return value,
 * as text, is the call's result. Every failure path returns an empty string.
 */
package com.dradera.zhonglianlib.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

import app.webview.JsCallback;

/**
 * 带 JS 桥的 WebView。页面通过 window._dsbridge.call(method, argsJson) 调用 setDsbridgeJsApi 传入对象上
 * 同名的 @JavascriptInterface 方法：argsJson 为 {"data":{...}, "_dscbstub":"回调函数名"}，
 * 有回调函数名时调用 (JSONObject, JsCallback) 形式，结果经 window[回调函数名](result) 回传；
 * 否则调用 (JSONObject) 形式，返回值直接作为 call 的结果。
 */
public class DsbridgeNativeWebView extends WebView {
    private Object jsApi;

    public DsbridgeNativeWebView(Context context) {
        super(context);
        init();
    }

    public DsbridgeNativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Registered once per instance from both constructors, so the page sees the same bridge
        // for the view's whole life.
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void setDsbridgeJsApi(Object jsApi) {
        this.jsApi = jsApi;
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // Calls that arrive before setDsbridgeJsApi, or after it is cleared, return an empty
            // string.
            if (jsApi == null) {
                return "";
            }
            try {
                // A null or empty argument string is parsed as an empty object. A missing or
                // non-object data field becomes an empty object too, so target methods never get
                // null.
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                JSONObject data = args.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                final String stub = args.optString("_dscbstub", "");
                if (!stub.isEmpty()) {
                    // getMethod finds only public methods whose parameter types match exactly, and
                    // a missing method throws, which the catch below turns into an empty string.
                    Method m = jsApi.getClass().getMethod(methodName, JSONObject.class, JsCallback.class);
                    // A public method with the right signature is still refused unless it carries
                    // @JavascriptInterface.
                    if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                        return "";
                    }
                    m.invoke(jsApi, data, new JsCallback() {
                        @Override
                        public void onResult(String result) {
                            // The script checks that the callback exists before calling it.
                            // JSONObject.quote turns the result into a JavaScript string literal,
                            // so a result of a"b arrives as the string a"b.
                            final String script = "window['" + stub + "'] && window['" + stub + "']("
                                    + JSONObject.quote(result) + ");";
                            // onResult may be called on any thread, so the script is posted to the
                            // view's thread, where evaluateJavascript must run.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJavascript(script, null);
                                }
                            });
                        }
                    });
                    // An asynchronous call returns an empty string at once; the real result
                    // arrives only through the callback.
                    return "";
                }
                Method m = jsApi.getClass().getMethod(methodName, JSONObject.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    return "";
                }
                Object ret = m.invoke(jsApi, data);
                // A null return becomes an empty string; any other value is passed through
                // String.valueOf.
                return ret == null ? "" : String.valueOf(ret);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
