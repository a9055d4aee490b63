/*
 * Receives deep links and install-attribution callbacks from the UMeng link SDK and turns them
 * into a navigation. On creation or on a new intent, handleDeepLink first pulls the query
 * parameters and the _gotourl_ target from the URI; the SDK is then asked to resolve the same URI.
 * Its onLink callback builds the destination from targetUrl and the SDK's parameters, then
 * finishes the activity. Install parameters are requested 2000 ms after creation until an
 * onInstall callback sets a preferences flag, and are kept in installParams for a later onLink.
 * Source values found in the link query are pushed to SourceManager while parsing.
 */
package com.dradera.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.dradera.app.App;

import app.manager.FlutterDataManager;
import app.manager.SourceManager;
import app.manager.WhiteNoisePlayer;
import app.prefs.LogUtils;
import app.prefs.SpUtil;
import app.util.ActivityUtils;
import app.util.EmptyUtils;
import app.util.UrlResolver;
import app.util.UrlRouter;
import app.widget.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMLinkSchemeActivity extends BaseActivity {

    /**
     * Taken from the first _gotourl_ value; a later link without one leaves the earlier value in
     * place.
     */
    public String targetUrl;
    /**
     * Each query name maps to all of its values, in query order.
     */
    public Map<String, List<String>> linkParams;
    /**
     * Set only by onInstall, and only when the SDK returns a non-empty map.
     */
    public HashMap<String, String> installParams;

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public String getPageName() {
        return "UmLink中转页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            finish();
            return;
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            handleDeepLink(uri);
            // handleDeepLink runs before the SDK call, so targetUrl is already set whenever onLink
            // reads it.
            MobclickLink.handleUMLinkURI(this, uri, umLinkListener);
        }

        if (!SpUtil.getDefault().getBoolean("HAS_GET_INSTALL_PARAMS", false)) {
            // The request runs 2000 ms later on this thread's looper, and only while the flag is
            // unset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickLink.getInstallParams(UMLinkSchemeActivity.this, umLinkListener);
                }
            }, 2000);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        if (uri != null) {
            handleDeepLink(uri);
            MobclickLink.handleUMLinkURI(this, uri, umLinkListener);
        }
    }

    public UMLinkListener umLinkListener = new UMLinkListener() {

        @Override
        public void onError(String s) {
            LogUtils.debug("mob", s);
        }

        @Override
        public void onInstall(HashMap<String, String> hashMap, Uri deeplink) {
            // The flag is written whether or not anything matched, so later launches skip the
            // install request.
            if (hashMap.isEmpty() && deeplink.toString().isEmpty()) {
                LogUtils.debug("没有匹配到安装参数");
            } else {
                if (!hashMap.isEmpty()) {
                    // 获取到安装参数
                    installParams = hashMap;
                }
                if (!deeplink.toString().isEmpty()) {
                    // 获取到deeplink
                    MobclickLink.handleUMLinkURI(UMLinkSchemeActivity.this, deeplink, umLinkListener);
                }
            }
            SpUtil.getDefault().putBoolean("HAS_GET_INSTALL_PARAMS", true);
        }

        @Override
        public void onLink(String s, HashMap<String, String> hashMap) {

            LogUtils.debug("mob", "-----onLink-----");
            Intent intent = new Intent();
            if (!hashMap.isEmpty()) {
                Bundle bundle = new Bundle();
                for (String key : hashMap.keySet()) {
                    bundle.putString(key, hashMap.get(key));
                }
                intent.putExtra("params", bundle);
                if (EmptyUtils.isNotEmpty(targetUrl)) {
                    Log.d("sdfalsjdfla====", "checkLauncherActivity58==" + targetUrl);
                    // The URL is rewritten with the server time only when the resolver accepts it
                    // and a user is logged in.
                    if (UrlResolver.getInstance().canResolve(targetUrl)) {
                        if (FlutterDataManager.getInstance().isLoggedIn()) {
                            targetUrl = UrlResolver.getInstance().resolve(targetUrl, "", FlutterDataManager.getInstance().getServerTime());
                        }
                    }
                    // resolveIntent may return null. The params are then skipped, and
                    // prepareIntent later swaps the null for a SplashActivity intent.
                    intent = UrlRouter.getInstance().resolveIntent(UMLinkSchemeActivity.this, targetUrl, null, "deepLink");
                    if (EmptyUtils.isNotEmpty(intent)) {
                        intent.putExtra("params", bundle);
                    }
                } else {
                    intent = new Intent(App.getInstance().getApplicationContext(), SplashActivity.class);
                    intent.putExtra("params", bundle);
                }
            }

            // 安装参数传递
            if (installParams != null && !installParams.isEmpty()) {
                Bundle bundle = new Bundle();
                for (String key : installParams.keySet()) {
                    bundle.putString(key, installParams.get(key));
                }
                if (bundle.size() > 0 && intent != null) {
                    intent.putExtra("install_params", bundle);
                }
            }

            // Routing is skipped only when white noise is playing and MainActivity is running.
            // Worked case: if MainActivity is running, prepareIntent stores the intent on App and
            // the app is just brought forward. If it is not running, a SplashActivity intent is
            // started.
            if (!WhiteNoisePlayer.getInstance().isPlaying() || !MainActivity.isRunning()) {
                intent = prepareIntent(intent);
                if (isTopActivity(intent) || MainActivity.isRunning()) {
                    // 只有打开的页面在顶层才帮前置app
                    ActivityUtils.bringAppToFront(UMLinkSchemeActivity.this);
                } else {
                    startActivity(intent);
                }
            } else {
                // 如果白噪音播放中，就直接打开app，不执行下列逻辑
                ActivityUtils.bringAppToFront(UMLinkSchemeActivity.this);
            }
            finish();
        }
    };

    /**
     * Unlike the similar hand-off activity, this version also parks the intent on App when
     * MainActivity is running, so the running app can pick it up after being brought forward.
     */
    public final Intent prepareIntent(Intent intent) {
        if (!MainActivity.isRunning() || EmptyUtils.isEmpty(intent)) {
            App.getInstance().setIntent(intent);
            intent = new Intent(App.getInstance().getApplicationContext(), SplashActivity.class);
        } else if (MainActivity.isRunning()) {
            App.getInstance().setIntent(intent);
        }
        return intent;
    }

    public final void handleDeepLink(Uri uri) {
        linkParams = parseQueryParams(uri.toString());
        if (EmptyUtils.isNotEmpty(linkParams) && EmptyUtils.isNotEmpty(linkParams.get("_gotourl_")) && linkParams.get("_gotourl_").size() > 0) {
            targetUrl = linkParams.get("_gotourl_").get(0);
        }
    }

    /**
     * True only when MainActivity is running and the intent's explicit component class is the top
     * activity.
     */
    public final boolean isTopActivity(Intent intent) {
        if (MainActivity.isRunning()) {
            ComponentName cm = intent.getComponent();
            if (EmptyUtils.isNotEmpty(cm) && EmptyUtils.isNotEmpty(cm.getClassName())) {
                return ActivityUtils.isTopActivityNamed(cm.getClassName());
            }
        }
        return false;
    }

    /**
     * Only the text between the first and second "?" is parsed. Each "&" pair is split on "=", and
     * the first two pieces are URL-decoded. A name without "=" gets an empty value, and "a=b=c"
     * keeps only "b". SourceManager is updated only on a name's first occurrence with a non-empty
     * value; for example, "source1=x&source1=y" yields [x, y] but sets x. _linkid_ and source1
     * both feed setSource1, in query order.
     */
    public final Map<String, List<String>> parseQueryParams(String url) {
        try {
            final Map<String, List<String>> params = new HashMap<>();
            String queryParamsStr = "";
            String[] urlParts = url.split("\\?");
            Log.d("urlParts====", Arrays.toString(urlParts));
            if (urlParts.length > 1) {
                queryParamsStr = urlParts[1];
                Log.d("queryurlParts====", queryParamsStr);
                String[] paramsArr = queryParamsStr.split("&");
                for (String param : paramsArr) {
                    String[] keyValue = param.split("=");
                    String name = URLDecoder.decode(keyValue[0], "UTF-8");
                    String value = "";
                    if (keyValue.length > 1) {
                        value = URLDecoder.decode(keyValue[1], "UTF-8");
                    }
                    Log.d("paramqueryurlParts====", name);
                    Log.d("paramqueryurlParts====", value);
                    List<String> values = params.get(name);
                    if (values == null) {
                        values = new ArrayList<>();
                        params.put(name, values);
                        Log.d("paramqueryurlPsarts====", value);
                        if (EmptyUtils.isNotEmpty(value)) {
                            switch (name) {
                                case "_linkid_":
                                    SourceManager.getInstance().setSource1(value);
                                    break;
                                case "_trackid_":
                                    SourceManager.getInstance().setSource2(value);
                                    break;
                                case "source1":
                                    SourceManager.getInstance().setSource1(value);
                                    break;
                                case "source2":
                                    SourceManager.getInstance().setSource2(value);
                                    break;
                            }
                        }
                    }
                    values.add(value);
                }
            }
            return params;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset every Java platform must support, so this branch cannot be
            // reached; the AssertionError marks it as impossible.
            throw new AssertionError(ex);
        }
    }

}
