/*
 * Exposes native actions to page JavaScript: each @JavascriptInterface method takes the parsed
 * JSON command, reads its fields, and then either returns an int or string directly or replies
 * through a JsCallback. Replies are JSON envelopes with status 200 on success and 404 or 422 on
 * failure, most of them built by respond. Platform work such as sharing, downloads, ads, login and
 * location is left to abstract methods that a subclass implements, while this class handles field
 * parsing and reply formatting. A missing required field makes getString throw JSONException out
 * of the calling method.
 */
package app.webview.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.callback.ApiCallback;
import app.prefs.ActivityUtil;
import app.prefs.AppUtil;
import app.prefs.ClipboardUtil;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.webview.JsCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview与js交互接口类
 */
public abstract class JsApi {
    /**
     * Used for finishing, clipboard access, launching apps and startActivity; only closeWindow
     * checks it for null.
     */
    public final Activity activity;

    public JsApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * 关闭广告
     */
    public void dismissAd() {
        // Calls hideFloatAd on the caller's thread, unlike closeFloatAd, which posts the same call
        // to the main thread.
        hideFloatAd();
    }

    /**
     * 调用原生的分享
     * {
     * "cmd": "shareToChannel",//固定值
     * "title": "测试",//分享标题
     * "description": "测试",//分享描述
     * "type": "url",//分享类型
     * "url": "",//实际分享链接
     * "imgUrl": "",//分享的图片链接
     * "channel": ""//分享渠道
     * }
     *
     */
    public abstract void shareContent(String title, String description, String type, String url, String imgUrl, String channel, JsCallback callback);

    /**
     * 微信授权登录
     */
    public abstract void startWechatAuth(ApiCallback<UserInfo2> callback);

    /**
     * 下载文件
     */
    public abstract void startDownload(String url, String fileName, JsCallback callback);

    /**
     * 安装应用
     *
     * @param fileName 文件名
     * @param filePath 文件路径
     * @param callback 回调
     */
    public abstract void installApkFile(String fileName, String filePath, JsCallback callback);

    /**
     * 检测文件是否已缓存
     */
    public abstract void checkDownloadFile(String fileName, JsCallback callback);


    // *****************Javascript native functions***********************/
    /**
     * 判断接口是否存在;
     * {
     * cmd:"isApiInvoked",
     * method:"closeWindow"
     * }
     *
     */
    @JavascriptInterface
    public int isApiInvoked(JSONObject json) throws JSONException {
        int result = 0;

        String method = json.getString("method");
        // getMethods lists every public method, inherited ones included, so any public name such
        // as respond or toString also yields 1, not just bridge methods; overloaded names stop at
        // the first match.
        Method[] methods = getClass().getMethods();
        if (methods != null && methods.length > 0) {
            for (Method m : methods) {
                if (method.equals(m.getName())) {
                    result = 1;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 关闭webview容器;
     */
    @JavascriptInterface
    public int closeWindow(JSONObject json) throws JSONException {
        // 关闭
        if (activity != null) {
            // Only a live activity is finished, and the method returns 1 whether or not anything
            // was closed.
            if (ActivityUtil.isAlive(activity)) {
                activity.finish();
            }
        }

        return 1;
    }

    /**
     * 关闭webview容器(支持回调)
     */
    @JavascriptInterface
    public void closeWindow(JSONObject json, JsCallback callback) throws JSONException {
        closeWindow(json);
        respond(callback, true, "");
    }


    /**
     * 获取系统剪贴板内容
     */
    @JavascriptInterface
    public void getClipboard(JSONObject json, JsCallback callback) throws JSONException {
        try {
            String text = ClipboardUtil.getText(activity);
            if (!TextUtils.isEmpty(text)) {
                // The clipboard text is inserted verbatim between the data braces, so the page
                // receives it as the inside of the data object.
                callback.onResult(String.format("{\"status\":\"200\", \"message\":\"\",\"data\":{%s}}", text));
            } else {
                respond(callback, false, "内容为空");
            }
        }catch (Exception e) {
            respond(callback, false, "获取失败");
        }
    }

    /**
     * 设置系统剪贴板
     * {
     * cmd: 'setClipboard',
     * content: '...'
     * }
     */
    @JavascriptInterface
    public void setClipboard(JSONObject json, JsCallback callback) throws JSONException {
        // optString yields an empty string when content is absent, so a missing field copies empty
        // text.
        String content = json.optString("content");
        if (content == null) {
            content = "";
        }
        ClipboardUtil.copyText(activity, content);
        respond(callback, true, "");
   }

    /**
     * 打开应用
     * {cmd:'openApp',packageName:'com.example.app'}
     *
     */
    @JavascriptInterface
    public int openApp(JSONObject json) throws JSONException {
        int result = 0;

        String pkgName = json.getString("packageName");
        // Any Throwable raised while launching is swallowed and reported to the page as 0.
        try {
            AppUtil.openApp(activity, pkgName);
            result = 1;
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 检测应用是否已安装
     *
     */
    @JavascriptInterface
    public int isAppInstalled(JSONObject json) throws JSONException {
        int iRet = 0;

        String pkgName = json.getString("packageName");
        // Replies 1 when the package is installed and 0 otherwise.
        if (AppUtil.isInstalled(activity, pkgName)) {
            iRet = 1;
        }
        return iRet;
    }

    /**
     * 带回调的检测应用是否已安装
     *
     */
    @JavascriptInterface
    public void isAppInstalled(JSONObject json, JsCallback callback) throws JSONException {
        String pkgName = json.getString("packageName");
        boolean bInstalled = AppUtil.isInstalled(activity, pkgName);
        String msg = "";
        if (!bInstalled) {
            msg = "未安装";
        }
        // Installed replies 200; not installed replies 404 carrying a not-installed message.
        respond(callback, bInstalled, msg);
    }

    /**
     * 打开链接
     * {
     * cmd: "gotoUrl",
     * url: "[schema://]url"
     * }
     *
     */
    @JavascriptInterface
    public int gotoUrl(JSONObject json) throws JSONException {
        String url = json.getString("url");
        // openUrl's int is passed through unchanged, so its meaning is defined by the subclass.
        return openUrl(url);
    }

    /**
     * 打开链接(支持回调)
     */
    @JavascriptInterface
    public void gotoUrl(JSONObject json, JsCallback callback) throws JSONException {
        String url = json.getString("url");
        // openUrl's result is discarded and the callback always reports success.
        openUrl(url);
        respond(callback, true, "");
    }

    /**
     * 远程唤起APP功能
     * {
     * cmd:'openSchema',
     * schemaUrl:'scheme://'
     * }
     *
     */
    @JavascriptInterface
    public int openSchema(JSONObject json) throws JSONException {
        int result = 0;

        String url = json.getString("schemaUrl");
        try {
            Uri uri = Uri.parse(url);
            // The intent carries only the URI, so the system picks an activity that handles that
            // scheme; if none does, startActivity throws and the result stays 0.
            Intent intent = new Intent();
            intent.setData(uri);

            activity.startActivity(intent);

            result = 1;
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * 下载文件接口
     * {
     * cmd:'downloadFile',
     * url:'xxx',
     * fileName:'ddd.apk'
     * }
     *
     */
    @JavascriptInterface
    public void downloadFile(JSONObject json, JsCallback callback) throws JSONException {
        // Both fields are required, and from here the subclass is responsible for answering the
        // callback.
        startDownload(json.getString("url"), json.getString("fileName"), callback);
    }

    /**
     * 安装下载APP接口
     * {
     * cmd:'installApk',
     * fileName:'ddd.apk'
     * }
     *
     */
    @JavascriptInterface
    public void installApk(JSONObject json, JsCallback callback) throws JSONException {
        LogUtils.debug("JsApi", "installApk()");
        // filePath is optional and arrives as an empty string when absent, while fileName is
        // required.
        installApkFile(json.getString("fileName"), json.optString("filePath"), callback);
    }

    /**
     * 检测文件是否已经下载过
     * {
     * cmd:'isDownloadFileExist',
     * fileName:'ddd.apk'
     * }
     *
     */
    @JavascriptInterface
    public void isDownloadFileExist(JSONObject json, JsCallback callback) throws JSONException {
        checkDownloadFile(json.getString("fileName"), callback);
    }

    /**
     * 获取用户唯一标识
     * {
     * cmd:"getUniqueId"
     * }
     *
     */
    @JavascriptInterface
    public String getUniqueId(JSONObject json) throws JSONException {
        Map<String, String> params = new HashMap<>();
        // The subclass fills the map, and data is whatever JsonUtils produces for it, wrapped in a
        // 200 envelope.
        addIdentityFields(params);

        String data = JsonUtils.getInstance().toJson(params);
        String result = "{\"status\":\"200\", \"message\":\"\",\"data\":" + data + "}";
        LogUtils.info("获取用户唯一标示: " + result);
        return result;
    }

    @JavascriptInterface
    public void getUniqueId(JSONObject json, JsCallback callback) throws JSONException {
        // Reuses the synchronous variant so both forms return an identical envelope.
        String result = getUniqueId(json);
        callback.onResult(result);
    }

    /**
     * 获取当前userid,token
     * {
     * cmd:"getUserInfo"
     * }
     *
     */
    @JavascriptInterface
    public void getUserInfo(JSONObject json, JsCallback callback) throws JSONException {
        UserInfo2 userInfo = getUser();
        // A null user or an empty uid both lead to the 422 not-logged-in reply; otherwise uid and
        // token are formatted into data, and a null token prints as the text null.
        String uid = userInfo != null ? userInfo.uid : null;
        callback.onResult(!TextUtils.isEmpty(uid)
                ? String.format("{\"status\":\"200\", \"message\":\"\",\"data\":{\"uid\":\"%s\", \"token\":\"%s\"}}", uid, userInfo.token)
                : "{\"status\":\"422\", \"message\":\"未登录\",\"data\":{}}");
    }

    /**
     * 打开登录
     * {
     * cmd:"openLogin"
     * }
     *
     */
    @JavascriptInterface
    public void openLogin(JSONObject json, JsCallback callback) throws JSONException {
        // Only onError is overridden here, and it replies 422; any other outcome of login is
        // handled by ApiCallback's own implementation.
        login(new ApiCallback<UserInfo2>() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onResult("{\"status\":\"422\", \"message\":\"未登录\",\"data\":{}}");
            }
        });
    }

    /**
     * 调用原生的分享
     */
    @JavascriptInterface
    public void shareToChannel(JSONObject json, JsCallback callback) throws JSONException {
        // All six fields are required, so a single missing key throws before shareContent runs.
        shareContent(json.getString("title"), json.getString("description"), json.getString("type"), json.getString("url"),
                json.getString("imgUrl"), json.getString("channel"), callback);
    }

    /**
     * 展示激励视频广告
     */
    @JavascriptInterface
    public void showRewardVideoAd(JSONObject json, JsCallback callback) throws JSONException {
        // optString and optInt return "" and 0 for missing keys, so every field is optional; type
        // maps to posId and pid maps to dummyAppId.
        String posId = json.optString("type");
        String dummyAppId = json.optString("pid");
        String rewardName = json.optString("rewardName");
        int rewardAmount = json.optInt("rewardAmount");
        String userId = json.optString("userId");
        String mediaExtra = json.optString("mediaExtra");
        int orientation = json.optInt("orientation");
        loadRewardVideoAd(posId, dummyAppId, rewardName, rewardAmount, userId, mediaExtra, orientation, callback);
    }

    public abstract void loadRewardVideoAd(String posId, String dummyAppId, String rewardName, int rewardAmount, String userId, String mediaExtra, int orientation, JsCallback callback);

    /**
     * 展示漂浮广告
     */
    @JavascriptInterface
    public void showFloatAd(JSONObject json, JsCallback callback) throws JSONException {
        String posId = json.optString("type");
        String dummyAppId = json.optString("pid");
        String mold = json.optString("mold");
        // Unlike the reward video ad, no callback is passed on to the subclass.
        loadFloatAd(posId, dummyAppId, mold);
    }

    public abstract void loadFloatAd(String posId, String dummyAppId, String mold);

    /**
     * 关闭漂浮广告
     */
    @JavascriptInterface
    public void closeFloatAd(JSONObject json, final JsCallback callback) throws JSONException {
       // Bridge calls run off the main thread, so hiding the ad and replying are posted to the
       // main looper and happen after this method returns.
       Handler handler = new Handler(Looper.getMainLooper());
       handler.post(new Runnable() {
            @Override
            public void run() {
                hideFloatAd();
                respond(callback, true, "");
            }
        });
    }

    public abstract void hideFloatAd();


    /**
     * 获取定位
     * {
     * cmd:requestLocation
     * }
     *
     */
    @JavascriptInterface
    public void requestLocation(JSONObject json, JsCallback callback) throws JSONException {
        // A raw ApiCallback whose only override, onError, replies 404 with an empty message.
        locate(new ApiCallback() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onResult("{\"status\":\"404\", \"message\":\"" + "" + "\",\"data\":" + "{}" + "}");
            }
        });
    }

    /**
     * 展示原生广告
     */
    @JavascriptInterface
    public abstract void showNativeAd(JSONObject json, JsCallback callback) throws JSONException;

    /**
     * 关闭广告
     */
    @JavascriptInterface
    public abstract void closeNativeAd(JSONObject json, final JsCallback callback) throws JSONException;

    /**
     * 通知刷新在线标签页
     */
    @JavascriptInterface
    public abstract void refreshOnlineTab(JSONObject json) throws JSONException;


    //**********************Native NativeAPI**********************************/
    public abstract void addIdentityFields(Map<String, String> placeholder);

    public abstract int openUrl(String url);

    public abstract void locate(ApiCallback<?> callback);

    public abstract UserInfo2 getUser();

    public abstract void login(ApiCallback<UserInfo2> callback);


    /**
     * 微信登录授权
     * {
     * cmd:'wechatAuth'
     * }
     */
    @JavascriptInterface
    public void wechatAuth(JSONObject json, JsCallback callback) {
        // The callback is answered here only from onError, which replies 422 with an
        // authorization-failed message.
        startWechatAuth(new ApiCallback<UserInfo2>() {
            @Override
            public void onError(int errorCode, String message) {
                callback.onResult("{\"status\":\"422\", \"message\":\"" + "授权失败" + "\",\"data\":" + "{}" + "}");
            }
        });
    }

    public void respond(JsCallback callback, boolean bSuccess, String message) {
        // For example, respond(cb, false, "x") sends {"status":"404", "message":"x","data":{}};
        // the message is concatenated as given, so callers pass plain text.
        String result = bSuccess ? "{\"status\":\"200\", \"message\":\"\",\"data\":{}}" :
                "{\"status\":\"404\", \"message\":\"" + message + "\",\"data\":{}}";
        callback.onResult(result);
    }
}
