/*
 * Forwards native app events to the Flutter side over one shared MethodChannel, and for many
 * events also posts a matching object on the default EventBus so native listeners see the same
 * change. Many methods build a HashMap with fixed keys, while others send a single value or null.
 * All of them then call invoke with a method name, and invoke does nothing until setChannel has
 * stored a channel. Replies from Flutter are only logged, except in checkMainPageExist, which
 * hands a Boolean answer or an error to a ResponseCallback. A lazily created, double-checked
 * singleton holds the channel.
 */
package app.manager;

import androidx.annotation.Nullable;

import com.dradera.app.model.MomentModel;

import app.payload.CommentNumEvent;
import app.payload.FollowStatusEvent;
import app.payload.IntValue;
import app.payload.LikeStatusEvent;
import app.payload.StringPairD;
import app.payload.MomentEntry;
import app.payload.MomentRefreshEvent;
import app.payload.MomentTopEvent;
import app.payload.PunchDiaryEvent;
import app.payload.StringIntPair;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.http.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import io.flutter.Log;

public class FlutterBridge {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    public static volatile FlutterBridge instance;
    /**
     * Log tag used by the reply callbacks in invoke.
     */
    public final String tag = "InvokeFlutterManager";
    /**
     * Stays null until setChannel. Until then, invoke drops every call and checkMainPageExist
     * answers with an error.
     */
    public MethodChannel channel;

    public FlutterBridge() {

    }

    /**
     * The second null check inside the synchronized block stops two threads that both saw null
     * from each creating an instance.
     */
    public static FlutterBridge getInstance() {
        if (instance == null) {
            synchronized (FlutterBridge.class) {
                if (instance == null) {
                    instance = new FlutterBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Sends a map with the single key "type".
     */
    public void sendNetState(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        invoke("sendNetState", map);

    }

    // 判断主页面是否存在
    public void checkMainPageExist(ResponseCallback<Boolean> callback) {
        // With no channel (no Flutter engine yet, as on a cold start) the callback gets an error,
        // so the caller takes the main page as absent.
        if (channel != null) {
            // The reply is cast straight to Boolean, so the Flutter handler must answer with a
            // bool or null.
            channel.invokeMethod("isMainPageExist", null, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object o) {
                    callback.onSuccess((Boolean) (o));
                }

                @Override
                public void error(String s, @Nullable String s1, @Nullable Object o) {
                    // Only the error message s1 reaches the callback; the error code s and details
                    // o are dropped.
                    callback.onError(new Exception(s1));
                }

                @Override
                public void notImplemented() {
                    // Both this path and the missing-channel path call onError with null, so
                    // ResponseCallback implementations must accept a null exception.
                    callback.onError(null);
                }
            });
        } else {
            callback.onError(null);
        }
    }

    // 发送消息给flutter，拉黑用户列表有变更
    public void blackListEvent(int isBlackList) {
        // The EventBus post happens first and does not depend on the channel, so native
        // subscribers get the change even while invoke would drop it.
        EventBus.getDefault().post(new IntValue(isBlackList));
        invoke("blackListEvent", isBlackList);
    }

    public void flutterPay(Map<String, Object> map) {
        invoke("flutterPay", map);
    }

    // flutter 上传埋点信息
    public void buryingPointReport(String id, String product, String channelStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", id);
        map.put("name", product);
        map.put("param", channelStr);
        invoke("BuryingPointReport", map);
    }


    public void imRingVibrate() {
        // An empty string is sent as the argument; the Flutter side gets no payload data.
        invoke("imRingVibrate", "");
    }

    public void userEditRefresh(String str) {
        invoke("userEditRefresh", str);
    }

    public void userScreenShot(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        invoke("UserScreenShot", map);
    }

    /**
     * Replaces any earlier channel; invoke and checkMainPageExist read the field on every call, so
     * later calls go to the new channel.
     */
    public void setChannel(MethodChannel channel) {
        this.channel = channel;
    }


    /**
     * Calls made while channel is null are not queued and are lost. Results come back only as
     * debug logs, so callers never learn whether Flutter handled the call. Flutter expects channel
     * calls on the Android main thread.
     */
    public final void invoke(final String method, Object obj) {
        if (channel != null) {
            channel.invokeMethod(method, obj, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object o) {
                    LogUtils.debug(tag, "invokeMethod:" + method + "success");
                }

                @Override
                public void error(String s, @Nullable String s1, @Nullable Object o) {
                    LogUtils.debug(tag, "invokeMethod" + method + "-error" + s + ",," + s1);
                }

                @Override
                public void notImplemented() {
                    LogUtils.debug(tag, "invokeMethod" + method + "-notImplemented");
                }
            });
        }
    }

    /**
     * For example commentNumEvent("list", "42", 3) posts CommentNumEvent("list", "42", 3) and
     * sends {"tag": "list", "id": "42", "num": 3} as "commentNumEvent".
     */
    public void commentNumEvent(String flag, String id, int num) {
        EventBus.getDefault().post(new CommentNumEvent(flag, id, num));
        Map<String, Object> map = new HashMap<>();
        map.put("tag", flag);
        map.put("id", id);
        map.put("num", num);
        invoke("commentNumEvent", map);
    }

    /**
     * The isAttention value travels to Flutter under the key "isFollow".
     */
    public void followNumEvent(String flag, String id, int isAttention) {
        EventBus.getDefault().post(new FollowStatusEvent(flag, id, isAttention));
        Map<String, Object> map = new HashMap<>();
        map.put("tag", flag);
        map.put("id", id);
        map.put("isFollow", isAttention);
        invoke("followNumEvent", map);
    }

    /**
     * The count goes under "num" and the status under "isLike"; both values also go into the
     * EventBus LikeStatusEvent.
     */
    public void likeStatusEvent(String flag, String id, int num, int status) {
        EventBus.getDefault().post(new LikeStatusEvent(flag, id, num, status));
        Map<String, Object> map = new HashMap<>();
        map.put("tag", flag);
        map.put("id", id);
        map.put("num", num);
        map.put("isLike", status);
        invoke("likeStatusEvent", map);
    }

    public void punchDiaryEvent() {
        EventBus.getDefault().post(new PunchDiaryEvent());
        // Null is a valid channel argument here and sends no payload.
        invoke("punchDiaryEvent", null);
    }

    public void refreshPunchList(Map<String, Object> map) {
        invoke("refreshPunchList", map);
    }

    public void nativePageStart() {
        invoke("nativePageStart", null);
    }

    //app内刷新用户信息
    public void refreshUserInfo() {
        invoke("refreshUserInfo", null);
    }

    /**
     * The string is sent as is, not wrapped in a map.
     */
    public void setChallengeMoney(String appointment_money) {
        invoke("setChallengeMoney", appointment_money);
    }

    public void route(String gotoUrl, String webFrom) {
        Map<String, Object> map = new HashMap<>();
        map.put("gotoUrl", gotoUrl);
        map.put("webFrom", webFrom);
        invoke("route", map);
    }

    public void refreshMedalInfo() {
        invoke("refreshMedalInfo", null);
    }

    public void needFlutterLogin() {
        invoke("needFlutterLogin", null);
    }

    public void refreshMainTask() {
        invoke("refreshMainTask", null);
    }

    /**
     * Only Flutter is told; unlike momentRefreshEvent and momentTopEvent, nothing is posted on the
     * EventBus.
     */
    public void momentChangeEvent() {
        invoke("momentChangeEvent", null);
    }

    public void momentRefreshEvent() {
        EventBus.getDefault().post(new MomentRefreshEvent());
        invoke("momentRefreshEvent", null);
    }

    public void momentTopEvent() {
        EventBus.getDefault().post(new MomentTopEvent());
        invoke("momentTopEvent", null);
    }

    public void momentBgSkinEvent(String id, String title, String imgUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("title", title);
        map.put("imgUrl", imgUrl);
        // The map is logged through Log.e before it is sent.
        Log.e("momentBgSkinEvent", map.toString());
        invoke("momentBgSkinEvent", map);
    }

    public void momentRefreshItemEvent(String pos, MomentModel model) {
        EventBus.getDefault().post(new MomentEntry(pos, model));
        Map<String, Object> map = new HashMap<>();
        map.put("tag", pos);
        // The model is serialized to a JSON string, so Flutter receives text under "model", not a
        // nested map.
        map.put("model", JsonUtils.getInstance().toJson(model));
        invoke("momentRefreshItemEvent", map);
    }

    public void momentDelEvent(String pos, String momentId) {
        // Native listeners get the position and moment id as a StringPairD.
        EventBus.getDefault().post(new StringPairD(pos, momentId));
        Map<String, Object> map = new HashMap<>();
        map.put("tag", pos);
        map.put("id", momentId);
        invoke("momentDelEvent", map);
    }

    public void momentPublicEvent(String momentId,int isPublic) {
        EventBus.getDefault().post(new StringIntPair(momentId, isPublic));
        Map<String, Object> map = new HashMap<>();
        map.put("momentId", momentId);
        // Flutter receives the flag under "is_open", while native listeners get it in a
        // StringIntPair with the moment id.
        map.put("is_open", isPublic);
        invoke("momentPublicEvent", map);
    }

    /**
     * The three arguments go to Flutter under "propId", "value" and "isAdd", in that order.
     */
    public void updatePropNum(String pmId, int pcId, boolean refreshPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("propId", pmId);
        map.put("value", pcId);
        map.put("isAdd", refreshPage);
        invoke("updatePropNum", map);
    }
}
