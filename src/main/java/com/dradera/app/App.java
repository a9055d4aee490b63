/*
 * Application subclass that sets up app-wide services when the process starts and holds shared
 * state that other classes read through the static instance, including the token, intent, channel,
 * tab index, conversation type and foreground flag. onCreate always sets up status bar,
 * preferences, channel, crash and analytics pre-init and fonts. It then takes one of two paths:
 * the main process gets HTTP, SDKs, lifecycle tracking and the network listener, while a process
 * whose name contains "channel" gets only analytics setup. Deferred services run at most once,
 * guarded by the initialized flag.
 */
package com.dradera.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.llgic.huiyou.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.dradera.app.receiver.NetworkChangedReceiver;

import app.analytics.AnalyticsUtil;
import app.http.HttpUtil;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.network.HostWhitelistVerifier;
import app.network.ResponseDataConverter;
import app.network.UserAgentInterceptor;
import client.core.app.network.crypto.AesCrypt;
import client.core.app.sdk.deviceid.DeviceIdHelper;
import app.prefs.LogUtils;
import app.prefs.SpUtil;
import app.util.ChannelUtils;
import app.util.DeviceIdentity;
import app.util.DeviceUtils;
import app.util.ErrorConsumer;
import app.util.ProcessUtils;
import app.widget.BaseActivity;

import io.rong.imlib.model.Conversation;

import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.util.UrlRouter;
import menu.union.MenuWrapManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {

    /**
     * Set in the constructor as well as in onCreate, so getInstance returns this object as soon as
     * the Application is constructed, before onCreate runs.
     */
    public static App instance;
    public Intent intent;
    public int tabIndex;
    public String token;
    public String channel;
    public Conversation.ConversationType conversationType;
    /**
     * Counters changed only by the callbacks from registerActivityCallbacks; foreground starts
     * true and is recomputed from startedActivityCount.
     */
    public int createdActivityCount = 0;
    public int startedActivityCount = 0;
    public boolean foreground = true;

    /**
     * Set on the first call to startDeferredServices so that later calls return at once.
     */
    public boolean initialized;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    /**
     * Installs a process-wide RxJava error handler, so errors that reach no subscriber's onError
     * are logged instead of going to RxJava's default handling.
     */
    public final void initRxErrorHandler() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                LogUtils.error("", "");
                if (t != null) {
                    LogUtils.error("", "" + t.getMessage());
                }
            }
        });
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getToken() {
        return token;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Runs the device id lookup on an io scheduler thread so it stays off the main thread. The
     * callback stores imei, vaid and aaid in DeviceIdentity and only logs oaid. Errors from the
     * stream go to ErrorConsumer.INSTANCE.
     */
    public final void initImInBackground() {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                new DeviceIdHelper(new DeviceIdHelper.IdsCallback() {
                    @Override
                    public void onIdsAvailable(String oaid, String imei, String vaid, String aaid) {
                        LogUtils.debug("App", "" + oaid);
                        DeviceIdentity.getInstance().saveIds(imei, vaid, aaid);
                    }
                }).fetchDeviceIds(App.this);
                emitter.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ErrorConsumer.INSTANCE);
    }

    @Override
    public void onCreate() {
        // Order matters here: SpUtil.init must come before any SpUtil.getDefault call, and
        // ChannelUtils.init before initUmengPreInit, which reads ChannelUtils.getChannel.
        super.onCreate();
        instance = this;
        BaseActivity.initStatusBar(this);
        SpUtil.init(this, "FlutterSharedPreferences");
        ChannelUtils.init(this);
        initUmengPreInit();
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        initCalligraphy();
        // The process name is looked up only when the preference flag is set. Otherwise it stays
        // null, and null counts as the main process below, so the full setup runs.
        String processName = null;
        if (SpUtil.getDefault().getBoolean("", false)) {
            processName = ProcessUtils.getProcessName(this, Process.myPid());
        }
        if (processName == null || processName.equals(getPackageName())) {
            initRxErrorHandler();
            initHttp();
            initThirdPartySdks();
            // Runs after initHttp and initThirdPartySdks, so the HTTP client and DeviceIdentity
            // context are already configured when user data loads.
            FlutterDataManager.getInstance().loadUserData();
            if (SpUtil.getDefault().getBoolean("", false)) {
                startDeferredServices();
            }
            registerActivityCallbacks();
            initNetworkReceiver();
            // Logging is switched off through LogUtils.enabled once main-process setup has
            // finished.
            LogUtils.enabled = false;
        } else if(!TextUtils.isEmpty(processName) && processName.contains("channel")) {
            LogUtils.enabled = false;
            initUmengPreInit();
            if (SpUtil.getDefault().getBoolean("", false)) {
                initUmeng();
            }
        }
    }

    public final void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("font/puhuiti_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * Public so it can be triggered after onCreate. The initialized check makes repeat calls do
     * nothing, so device ids are fetched and Umeng is initialised once per process.
     */
    public void startDeferredServices() {
        if (initialized) return;
        initialized = true;

        initImInBackground();
        initUmeng();
    }

    /**
     * Sets the default hostname verifier for every HttpsURLConnection created afterwards. It then
     * rebuilds HttpUtil's client from its current builder with the user agent interceptor added,
     * keeping the existing client settings.
     */
    public final void initHttp() {
        HttpsURLConnection.setDefaultHostnameVerifier(new HostWhitelistVerifier());
        HttpUtil.setConverter(new ResponseDataConverter());
        HttpUtil.setClient(HttpUtil.getClient().newBuilder().addInterceptor(new UserAgentInterceptor()).build());
    }

    public void initUmeng() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "", ChannelUtils.getChannel(), 1, "");
    }


    public final void initThirdPartySdks() {
        // DeviceIdentity gets its context before analytics is initialised.
        DeviceIdentity.getInstance().setContext(this);
        MenuWrapManager.getInstance().setConfigProvider(UrlRouter.getInstance());
        // A flush threshold of 1 is passed to AnalyticsUtil.
        AnalyticsUtil.setFlushThreshold(1);
        // The params provider adds device info to each parameter map.
        AnalyticsUtil.init(new AnalyticsUtil.ParamsProvider() {
                               @Override
                               public void fillParams(Map<String, String> params) {
                                   DeviceUtils.fillDeviceInfo(params);
                               }
                           },
                new AnalyticsUtil.ParamCipher() {

                    final String key = "";

                    @Override
                    public String encrypt(String content) {
                        try {
                            return AesCrypt.encrypt(key, content);
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    @Override
                    public String decrypt(String hash) {
                        try {
                            return AesCrypt.decrypt(key, hash);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                });
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Enables Java and native crash logs and disables ANR, Pa, launch and memory logs before
     * UMCrash.initConfig. Then it calls UMConfigure.preInit with the current channel. In the
     * "channel" process this runs twice, once at the top of onCreate and once in the branch.
     */
    public void initUmengPreInit() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("enableJavaLog", true);
        bundle.putBoolean("enableNativeLog", true);
        bundle.putBoolean("enableANRLog", false);
        bundle.putBoolean("enablePaLog", false);
        bundle.putBoolean("enableLaunchLog", false);
        bundle.putBoolean("enableMemLog", false);
        bundle.putBoolean("", false);
        UMCrash.initConfig(bundle);
        UMConfigure.preInit(this, "", ChannelUtils.getChannel());
    }

    /**
     * Foreground is tracked by counting started activities. Trace: A starts (0 to 1, foreground
     * true), B starts (1 to 2), A stops (2 to 1, still foreground), B stops (1 to 0, background).
     * Testing with <= 0 rather than == 0 also covers a count that has gone negative.
     */
    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.debug("ActivityLifecycle", "onActivityCreated:" + activity.getClass().getSimpleName());
                createdActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.debug("ActivityLifecycle", "onActivityStarted:" + activity.getClass().getSimpleName());
                // Only the start that moves the count up from zero or below marks a return to the
                // foreground.
                if (startedActivityCount <= 0) {
                    //进入前台即代表从后台进入前台
                    LogUtils.info("" + activity);
                    setForeground(true);
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.debug("ActivityLifecycle", "onActivityResumed:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.debug("ActivityLifecycle", "onActivityPaused:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.debug("ActivityLifecycle", "onActivityStopped:" + activity.getClass().getSimpleName());
                // The count is decremented before the check, so the stop of the last visible
                // activity switches foreground off.
                startedActivityCount--;
                if (startedActivityCount <= 0) {
                    //退出前台即退出到后台
                    setForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtils.debug("ActivityLifecycle", "onActivitySaveInstanceState:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.debug("ActivityLifecycle", "onActivityDestroyed:" + activity.getClass().getSimpleName());
                createdActivityCount--;
            }
        });
    }

    /**
     * Registers the receiver with this context, then stores each reported network state in
     * tabIndex and forwards it to Flutter through FlutterBridge.
     */
    public final void initNetworkReceiver() {
        NetworkChangedReceiver.getInstance().init(this);
        NetworkChangedReceiver.getInstance().addListener(new NetworkChangedReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int state) {
                tabIndex = state;
                FlutterBridge.getInstance().sendNetState(state);
            }
        });
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
