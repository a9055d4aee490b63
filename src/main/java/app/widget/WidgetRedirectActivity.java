/*
 * Short-lived hop between a home-screen widget and the app: createIntent packs the widget's link,
 * event description and widget id into a NEW_TASK intent. onCreate asks FlutterBridge,
 * asynchronously, whether the main page exists, and the answer (false on error) drives handleLink.
 * handleLink routes the link to an Intent through UrlRouter and swaps in SplashActivity when
 * MainActivity is not running. It then starts the target, posts the link on EventBus, or just
 * brings the app forward. handleLink finishes the activity on every path.
 */
package app.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradera.app.App;
import com.dradera.app.activity.MainActivity;
import com.dradera.app.activity.SplashActivity;
import com.dradera.app.activity.TomatoClockActivity;

import app.payload.StringValue;
import app.manager.FlutterBridge;
import app.manager.TomatoManager;
import app.util.ActivityUtils;
import app.util.EmptyUtils;
import app.util.UrlRouter;
import app.prefs.LogUtils;
import app.http.ResponseCallback;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 小组件跳转中转页
 */
public class WidgetRedirectActivity extends BaseActivity {

    private boolean mainActivityExists;

    public static Intent createIntent(Context context, String url, int widgetId, String pageDesc) {
        Intent intent = new Intent(context, WidgetRedirectActivity.class);
        intent.putExtra("EXTRA_LINK", url);
        intent.putExtra("EVENT_PARAM", pageDesc);
        intent.putExtra("APP_WIDGET_ID_NEED_INSTALL", widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public String getPageName() {
        return "小组件跳转中转页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentBar()
                .transparentNavigationBar()
                .init();

        // A recreated instance finishes at once, so restoring it does not open the widget link a
        // second time.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        FlutterBridge.getInstance().checkMainPageExist(new ResponseCallback<Boolean>() {
            @Override
            public void onError(Exception e) {
                mainActivityExists = false;
                handleLink();
            }

            @Override
            public void onSuccess(Boolean result) {
                mainActivityExists = result;
                handleLink();
            }
        });
    }

    /**
     * True only when MainActivity is running and the routed target class is already the top
     * activity; there, starting it again is replaced by bringing the app forward.
     */
    private boolean isLauncherActivity(Intent intent) {
        if (MainActivity.isRunning()) {
            ComponentName component = intent.getComponent();
            if (EmptyUtils.isNotEmpty(component) && EmptyUtils.isNotEmpty(component.getClassName())) {
                return ActivityUtils.isTopActivityNamed(component.getClassName());
            }
        }
        return false;
    }

    /**
     * When MainActivity is not running or the routed intent is empty, the routed intent is stored
     * on the App instance and SplashActivity is started instead.
     */
    private Intent resolveTarget(Intent intent) {
        if (!MainActivity.isRunning() || EmptyUtils.isEmpty(intent)) {
            App.getInstance().setIntent(intent);
            intent = new Intent(App.getInstance().getApplicationContext(), SplashActivity.class);
        }
        return intent;
    }

    private void handleLink() {
        LogUtils.debug("test_", "MainActivity.isIsMainActivityExists():" + mainActivityExists + "," + MainActivity.isRunning());
        // 处理参数
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // 事件参数
        if (intent.hasExtra("EVENT_PARAM")) {
            String data = intent.getStringExtra("EVENT_PARAM");
            if (EmptyUtils.isNotEmpty(data)) {
                int paramCount = data.split(",").length;
            }
        }
        // 0 when the widget sent no id.
        int createdWidgetId = intent.getIntExtra("APP_WIDGET_ID_NEED_INSTALL", 0);
        // 跳转链接
        if (intent.hasExtra("EXTRA_LINK")) {
            String link = intent.getStringExtra("EXTRA_LINK");
            intent = UrlRouter.getInstance().resolveIntent(this, link, "", "小组件");
            intent = resolveTarget(intent);
            LogUtils.debug("test_", "link:" + link + ",checkLauncherActivity:" + isLauncherActivity(intent));
            boolean needShowInterrupt = false;
            // The interrupt case applies only when MainActivity runs, the tomato clock screen is
            // on top and TomatoManager reports its flag state; the app is then brought forward
            // without opening the link.
            if (MainActivity.isRunning() && ActivityUtils.isTopActivityClass(TomatoClockActivity.class)) {
                needShowInterrupt = TomatoManager.getInstance().isFlagState();
            }
            // When MainActivity is running but the bridge reported no main page, the link is not
            // opened either; the app is only brought forward.
            if (mainActivityExists || !MainActivity.isRunning() || needShowInterrupt) {
                if (needShowInterrupt) {
                    ActivityUtils.bringAppToFront(WidgetRedirectActivity.this);
                } else {
                    if (isWidgetEditActivity(intent)) {
                        // An edit screen already on top for the same widget id is kept as is; a
                        // different id or another top screen gets a new start.
                        if (isLauncherActivity(intent) && WidgetEditActivity.getAppWidgetId() == createdWidgetId) {
                            ActivityUtils.bringAppToFront(WidgetRedirectActivity.this);
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        if (isLauncherActivity(intent)) {
                            // The screen already on top receives the link as a StringValue event
                            // instead of being started again.
                            StringValue baseBusEvent = new StringValue();
                            baseBusEvent.value = link;
                            EventBus.getDefault().post(baseBusEvent);
                            ActivityUtils.bringAppToFront(WidgetRedirectActivity.this);
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            } else {
                ActivityUtils.bringAppToFront(WidgetRedirectActivity.this);
            }
        }
        finish();
    }

    private boolean isWidgetEditActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        if (EmptyUtils.isNotEmpty(component) && EmptyUtils.isNotEmpty(component.getClassName())) {
            // Matches by class-name suffix, so any class whose name ends this way counts.
            return component.getClassName().endsWith("WidgetEditActivity");
        }
        return false;
    }


}
