/*
 * Invisible hand-off screen that receives notification taps and links, decides where to send the
 * user, and finishes itself on every path through handleIntent. Checks run in a fixed order:
 * white-noise playback, rong-scheme push data, launcher and IM-notification links, then a typed
 * push extra or a bare data URI. When MainActivity is not running, prepareIntent stores the
 * destination on the App singleton and substitutes a SplashActivity intent. When MainActivity is
 * running, the app is brought to the front if the target is already on top; otherwise the target
 * is started directly.
 */
package com.dradera.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dradera.app.App;

import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.manager.WhiteNoisePlayer;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.util.ActivityUtils;
import app.util.EmptyUtils;
import app.util.UrlRouter;
import app.widget.BaseActivity;

import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslucentForLoginActivity extends BaseActivity {

    /**
     * Marks the intent as TYPE_PUSH. NEW_TASK is required because the intent is started from the
     * application context rather than from an activity.
     */
    public static Intent createIntent(String link, String title) {
        Intent intent = new Intent(App.getInstance().getApplicationContext(), TranslucentForLoginActivity.class);
        intent.putExtra("EXTRA_TYPE", "TYPE_PUSH");
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_LINK", link);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "推送中转页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state means this is a re-creation after the original tap was already acted on;
        // handling it again would open the target a second time.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        handleIntent();
    }

    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        if (WhiteNoisePlayer.getInstance().isPlaying()) {
            // 如果白噪音播放中，就直接打开app，不执行下列逻辑
            ActivityUtils.bringAppToFront(this);
            finish();
            return;
        }

        // 处理融云推送
        if (handleRongPush(intent)) {
            finish();
            return;
        }

        // 跳转页面
        if (intent.hasExtra("EXTRA_TYPE")) {
            String type = intent.getStringExtra("EXTRA_TYPE");
            // A missing or empty type is treated as an online push.
            if (TextUtils.isEmpty(type)) {
                type = "TYPE_PUSH";
            }

            String title = intent.getStringExtra("EXTRA_TITLE");
            String link = intent.getStringExtra("EXTRA_LINK");
            // Both link handlers run before the type switch. A launcher match short-circuits the
            // IM check, and either match ends routing here.
            if (handleLauncherLink(link) || handleImNotification(link)) {
                finish();
                return;
            }

            // Any other type leaves intent as the received one, which is then passed on unchanged
            // to prepareIntent.
            switch (type) {
                case "TYPE_PUSH":
                    // 在线通知
                    intent = UrlRouter.getInstance().resolveIntent(this, link, title, "在线推送");
                    LogUtils.debug("中转页", "收到推送点击1: " + link);
                    break;
                case "TYPE_PUSH_MSG":
                    // 离线通知
                    intent = UrlRouter.getInstance().resolveIntent(this, link, title, "离线推送");
                    LogUtils.debug("中转页", "收到推送点击2: " + link);
                    break;
            }
            // If resolveIntent returned null, prepareIntent replaces it with a SplashActivity
            // intent, so the later startActivity never receives null.
            intent = prepareIntent(intent);

            // MainActivity在顶层时，bring all to front即可，否则需要单独开启指定的页面
            if (isCurrentTop(intent)) {
                ActivityUtils.bringAppToFront(this);
            } else {
                startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(intent.getDataString())) {
            // 链接类型
            intent = prepareIntent(WebActivity.createIntent(this, intent.getDataString(), null));
            // A bare data URI opens in WebActivity. createIntent returns null when this activity
            // is not alive, and prepareIntent then turns that null into a SplashActivity intent.
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returns false only when there is no data URI, the scheme is not rong, or isFromPush is
     * absent. Any other case returns true, including isFromPush other than "true" and JSON errors,
     * so the caller finishes without further routing. The "options" extra is parsed as JSON, and
     * its "rc" field as a map.
     */
    public final boolean handleRongPush(Intent intent) {
        // 不是融云推送事件消息
        if (intent.getData() == null ||
                !TextUtils.equals(intent.getData().getScheme(), "rong") ||
                intent.getData().getQueryParameter("isFromPush") == null) {
            return false;
        }

        if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
            String extrasData = getIntent().getStringExtra("options");
            try {
                JSONObject jsonObject = new JSONObject(extrasData);
                if (jsonObject.has("rc")) {
                    String rcData = jsonObject.getString("rc");
                    Map<String, Object> rcDataMap = JsonUtils.getInstance().fromJson(rcData, Map.class);
                    // tId is optional; targetId and conversationType are read without null checks.
                    String tId = rcDataMap.get("tId") != null ? rcDataMap.get("tId").toString() : null;
                    String targetId = rcDataMap.get("targetId").toString();
                    int conversationType = Integer.parseInt(rcDataMap.get("conversationType").toString());
                    // The notification event is recorded with the push SDK before any routing.
                    RongPushClient.recordHWNotificationEvent(intent);
                    if (!MainActivity.isRunning()) {
                        // im通知
                        if (tId != null && tId.length() >= 2 && !TomatoManager.getInstance().isCountValid() && FlutterDataManager.getInstance().isCurrentUser(tId.substring(2))) {
                            App.getInstance().setChannel(targetId);
                            App.getInstance().setToken(tId.substring(2));
                            App.getInstance().setConversationType(Conversation.ConversationType.setValue(conversationType));
                        }

                        Intent jumpIntent = new Intent(TranslucentForLoginActivity.this, SplashActivity.class);
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(jumpIntent);
                    } else {
                        FlutterDataManager.getInstance().isLoggedIn();
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only logged; the method still returns true, so the tap is
                // consumed.
                Log.d("ImMiPushReceiver", "onNotificationMessageClicked is called. huawei=error=" + e);
            }
        }
        return true;
    }

    /**
     * Returns false for an empty link or one outside the IM-notification prefix. Otherwise it
     * rewrites the link to the app scheme and reads imId, imType and toUid. When MainActivity is
     * not running, it applies the same gate as handleRongPush and then starts SplashActivity. When
     * MainActivity is running, it stores the conversation only for a logged-in user, skips the
     * TomatoManager check, and starts nothing.
     */
    public final boolean handleImNotification(String link) {
        if (!EmptyUtils.isNotEmpty(link) || !link.startsWith("https://app.example/im_notification")) {
            return false;
        }

        Uri uri = Uri.parse(UrlRouter.toAppScheme(link));
        String imId = uri.getQueryParameter("imId");
        String imType = uri.getQueryParameter("imType");
        String toUid = uri.getQueryParameter("toUid");
        Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(Integer.parseInt(imType));
        if (!MainActivity.isRunning()) {
            if (toUid != null && toUid.length() >= 2 && !TomatoManager.getInstance().isCountValid() && FlutterDataManager.getInstance().isCurrentUser(toUid.substring(2))) {
                App.getInstance().setChannel(imId);
                App.getInstance().setToken(toUid.substring(2));
                App.getInstance().setConversationType(conversationType);
            }
            Intent jumpIntent = new Intent(TranslucentForLoginActivity.this, SplashActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(jumpIntent);
        } else {
            // 如果已经登录了
            if (toUid != null && toUid.length() >= 2 && FlutterDataManager.getInstance().isLoggedIn()) {
                App.getInstance().setChannel(imId);
                App.getInstance().setToken(toUid.substring(2));
                App.getInstance().setConversationType(conversationType);
            }
        }
        return true;
    }

    /**
     * Returns true only when MainActivity is running and the intent names an explicit component
     * whose class is the top activity; implicit intents give false.
     */
    public final boolean isCurrentTop(Intent intent) {
        if (MainActivity.isRunning()) {
            ComponentName cm = intent.getComponent();
            if (EmptyUtils.isNotEmpty(cm) && EmptyUtils.isNotEmpty(cm.getClassName())) {
                return ActivityUtils.isTopActivityNamed(cm.getClassName());
            }
        }
        return false;
    }

    /**
     * When MainActivity is not running, or the intent is empty, the original (possibly null)
     * intent is parked on App and a SplashActivity intent is returned instead; otherwise the
     * intent is returned as is.
     */
    public final Intent prepareIntent(Intent intent) {
        if (!MainActivity.isRunning() || EmptyUtils.isEmpty(intent)) {
            App.getInstance().setIntent(intent);
            intent = new Intent(App.getInstance().getApplicationContext(), SplashActivity.class);
        }
        return intent;
    }

    /**
     * Requires an exact match with the launcher link. It brings a running app forward, or
     * cold-starts SplashActivity through the utilcode helper.
     */
    public final boolean handleLauncherLink(String link) {
        if (!TextUtils.equals(link, "https://app.example/launcher")) {
            return false;
        }
        if (MainActivity.isRunning()) {
            ActivityUtils.bringAppToFront(this);
        } else {
            com.blankj.utilcode.util.ActivityUtils.startActivity(SplashActivity.class);
        }
        return true;
    }
}
