/*
 * Answers a WebView page's JavaScript calls on behalf of a fragment, as a JsApi subclass. getUser
 * reads the uid and token from FlutterDataManager, and addIdentityFields passes the request map to
 * DeviceUtils. openUrl, refreshVipStatus and toolbarShowShare hand their work to
 * MainHandler.handler, so it runs on that handler's thread and not the calling one. Pending state
 * (the login callback, pendingListener and pendingFilePath) is set by JavaScript calls and
 * released either by onActivityResult for the matching request code or by destroy.
 */
package client.core.app.web.bridge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.dradera.app.App;

import app.main.MainHandler;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.payload.BoolString;
import app.util.DeviceUtils;
import app.util.UrlRouter;
import app.callback.ApiCallback;
import app.prefs.AppUtil;
import app.webview.JsCallback;
import app.webview.bridge.JsApi;
import app.webview.bridge.UserInfo2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge extends JsApi {
    public Fragment fragment;
    public ViewGroup container;

    public JsBridge(Fragment fragment, ViewGroup container){
        // The activity is taken only here, and getActivity returns null when the fragment is not
        // attached.
        super(fragment.getActivity());
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public UserInfo2 getUser() {
        // A new object is built on each call, so the page sees the current uid and token.
        UserInfo2 user = new UserInfo2();
        user.uid = FlutterDataManager.getInstance().getUid();
        user.token = FlutterDataManager.getInstance().getToken();
        return user;
    }

    @Override
    public void login(ApiCallback<UserInfo2> callback) {
        // Only stores the callback and does not call it; destroy, or a result with request code
        // 102, discards it.
        this.callback = callback;
    }

    @Override
    public void locate(ApiCallback<?> callback) {
        // Fails at once through the callback with code 0, and no location is requested.
        callback.onError(0, "");
    }

    @Override
    public void addIdentityFields(Map<String, String> params) {
        DeviceUtils.fillDeviceInfo(params);
    }

    @Override
    public void startWechatAuth(ApiCallback<UserInfo2> callback) {

    }

    @Override
    public int openUrl(String url) {
        // The route runs later on the handler's thread, so the returned 1 only confirms that the
        // request was queued.
        MainHandler.handler.post(() -> {
            UrlRouter.getInstance().openUrl(activity, url, null, "");
        });
        return 1;
    }

    @Override
    public void loadFloatAd(String token, String position, String testButton) {

    }

    @Override
    public void hideFloatAd() {

    }

    @Override
    public void shareContent(String title, String url, String description, String shareText, String qrCode, String channel, JsCallback jscb) {

    }

    @Override
    public void startDownload(String url, String downloadButton, JsCallback jsb) {

    }

    @Override
    public void checkDownloadFile(String packageName, JsCallback jsb2) {

    }

    /**
     * Read together with pendingFilePath when a result with request code 258 arrives.
     */
    public JsCallback pendingListener;
    public String pendingFilePath;

    @Override
    public void installApkFile(String cacheFileName, String filePath, JsCallback jscb) {

    }

    public final void handleIntentResult(int requestCode, Intent intent) {

    }

    @JavascriptInterface
    public void goToShareCode(JSONObject js) throws JSONException {

    }


    @Override
    public void loadRewardVideoAd(String codeId, String testSubId, String indexStr, int ratio, String shareInfo, String strFromFlag, int supportDeepLink,JsCallback jsb) {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    @JavascriptInterface
    public void refreshOnlineTab(JSONObject js) throws JSONException {

    }

    @JavascriptInterface
    public void showWaterDropPayDialog(JSONObject js) throws JSONException {

    }


    @JavascriptInterface
    public void showFullVideoAd(JSONObject js,final JsCallback jsb) throws JSONException {
        // A second call replaces the earlier listener, and that earlier listener gets no answer
        // through this field.
        pendingListener =jsb;
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

    }
    @JavascriptInterface
    public void shareReport(JSONObject js) throws JSONException {

    }

    @Override
    @JavascriptInterface
    public void showNativeAd(JSONObject js,JsCallback jsb) throws JSONException {

    }

    @Override
    @JavascriptInterface
    public void closeNativeAd(JSONObject js,JsCallback jsb) throws JSONException {

    }

    @JavascriptInterface
    public void waterExchange(JSONObject js) throws JSONException {
        try {
            js.getString("type");
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void loginOut(JSONObject js) throws JSONException {

        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    @JavascriptInterface
    public void analytics(JSONObject js) throws JSONException {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    String event_key = js.getString("event_key");
                    String event_name = js.getString("event_name");
                    String event_param = js.getString("event_param");
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public void refreshVipStatus(JSONObject js) {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because WebView calls JavaScript interface methods on a background
                // thread.
                FlutterBridge.getInstance().refreshUserInfo();
            }
        });
    }

    @JavascriptInterface
    public void toolbarShowShare(JSONObject js) throws JSONException {
        try {
            // Read before posting; a missing type throws a JSONException, which is caught, so no
            // event is sent.
            String type = js.getString("type");
            // After 800 ms, a BoolString with flag true and the type as its text goes to the
            // default EventBus.
            MainHandler.handler.postDelayed(() -> {
                BoolString boolString = new BoolString();
                boolString.flag = true;
                boolString.text = type;
                org.greenrobot.eventbus.EventBus.getDefault().post(boolString);
            }, 800);
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void isAppOpen(JSONObject js, JsCallback jsb) throws JSONException {
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
               ;
            }
        });
    }

    @Override
    @JavascriptInterface
    public void isDownloadFileExist(JSONObject js, JsCallback jsb) throws JSONException {

    }


    public ApiCallback<UserInfo2> callback;

    /**
     * 页面销毁时释放未回调的监听
     */
    public void destroy() {
        // With these cleared, a late result with request code 258 finds no listener and answers
        // nothing.
        callback = null;
        pendingListener = null;
        pendingFilePath = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 258) {
            // Both pending values must be set; otherwise the result is ignored and whatever was
            // pending stays.
            if (pendingListener != null && pendingFilePath != null) {
                // Answers true only when pendingFilePath is non-empty and AppUtil.isInstalled
                // accepts it for the application context; respond comes from JsApi.
                respond(pendingListener, !TextUtils.isEmpty(pendingFilePath) && AppUtil.isInstalled(App.getInstance().getApplicationContext(), pendingFilePath), "");
                // Cleared after answering, so a repeated result cannot respond twice.
                pendingListener = null;
                pendingFilePath = null;
            }
        } else {
            if (requestCode == 102) {
                // The login callback is dropped without being called.
                callback = null;
            }
            if (requestCode == 259) {
                // Passes the result code and data on for request code 259.
                handleIntentResult(resultCode, data);
            }
        }
    }
}
