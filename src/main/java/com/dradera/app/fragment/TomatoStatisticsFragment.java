/*
 * Hosts a web page showing tomato-timer statistics. `initView` reads the URL from configuration
 * and its `refreshEnabled` query flag; `bindViews` then wires the views, the WebView clients and
 * the JS bridge, and makes the first load. Every full load goes through `reloadPage`, which
 * resolves the configured URL with the current user id; `loadUrl` records a login snapshot.
 * Lifecycle and visibility callbacks record when the page was left, and on return `reloadIfStale`
 * reloads after more than a minute away or after a change of user id. A safety banner appears at
 * most once per fragment instance when the URLs aren't whitelisted, and hides itself after three
 * seconds.
 */
package com.dradera.app.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.llgic.huiyou.R;
import com.dradera.app.view.TwoBallLoading;
import com.dradera.app.view.WebDebugView;
import com.dradera.zhonglianlib.web.DsbridgeNativeWebView;

import app.comment.ui.BaseFragment;
import app.dialog.SslErrorDialog;
import app.manager.WebUrlManager;
import app.manager.FlutterDataManager;
import app.menu.WebWhitelistProvider;
import app.prefs.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import app.webview.BaseWebChromeClient;
import client.core.app.web.bridge.JsBridge;
import app.util.UrlRouter;
import app.util.UrlResolver;
import app.common.client.util.WebViewHelper;

public class TomatoStatisticsFragment extends BaseFragment {
    public boolean refreshEnabled = false;//是否启用下拉刷新
    /**
     * Set by `onReceivedError` and cleared by `onPageStarted`, so `onPageFinished` only hides the
     * error layout when the current load did not fail.
     */
    public boolean errorShown = false;

    public SwipeRefreshLayout swipeRefreshLayout;
    public DsbridgeNativeWebView webView;
    public TwoBallLoading loadingView;
    public ViewGroup errorLayout;
    public ViewGroup webParentLayout;
    public ViewGroup safetyWarnLayout;
    public TextView safetyWarnText;
    public ImageView safetyWarnClose;
    public WebDebugView debugView;

    /**
     * Only read in `handleHttpUrl`, for http links followed with a gesture or after the page
     * finished loading.
     */
    public boolean externalLinkEnabled = false; //用户点击的链接是否交由路由处理
    public WebWhitelistProvider safetyChecker;
    public boolean safetyWarnShown;
    public String pageUrl;
    public String pageTitle;
    /**
     * True from `loadUrl` or `onPageStarted` until `onPageFinished`; the string-based link handler
     * treats a link as a user action only while this is false.
     */
    public boolean pageLoading = false;

    public String userId;
    public ValueCallback<Uri> fileChooserCallback;
    public ValueCallback<Uri[]> fileChooserCallbacks;
    public JsBridge jsBridgeApi;
    /**
     * Checked and cleared in `onResume`, where true forces a full reload instead of the staleness
     * check.
     */
    public boolean needReload = false;
    /**
     * Zero means the page has not been left yet, which makes `reloadIfStale` skip the time check.
     */
    public long lastPauseTime = 0;
    /**
     * Compared with the current user id in `reloadIfStale` to spot a user switch.
     */
    public String loginSnapshot;//唯一登录标识符快照

    public static TomatoStatisticsFragment newInstance() {
        return new TomatoStatisticsFragment();
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_web, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending banner-hide task is removed as well, so it cannot run after the view is
        // gone.
        WebViewHelper.destroy(webView);
        jsBridgeApi.destroy();
        safetyWarnLayout.removeCallbacks(hideSafetyWarnTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // `onStop` and `onFragmentInvisible` also set this; whichever ran last marks the start of
        // the time away.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (needReload) {
            LogUtils.debug("TomatoStatisticsFragment", "onResume触发了Web加载");
            needReload = false;
            reloadPage();
        } else {
            reloadIfStale();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //记录离开时间
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // 从配置获取URL
        pageUrl = WebUrlManager.getInstance().getTomatoCountUrl();
        // An empty configured URL falls back to `about:blank`, so later parsing and loading always
        // have a URL.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "about:blank";
        }

        // 读取URL参数中的功能性参数
        if (!TextUtils.isEmpty(pageUrl)) {
            Uri uri = Uri.parse(pageUrl);
            try {
                refreshEnabled = uri.getBooleanQueryParameter("refreshEnabled", refreshEnabled);
            } catch (UnsupportedOperationException ignored) {
            }
        }

        // Must run after `refreshEnabled` is read, because `setupSwipeRefresh` applies it.
        bindViews(contentView);
    }

    public final void bindViews(View contentView) {
        swipeRefreshLayout = contentView.findViewById(R.id.swipeRefreshLayout);
        webView = contentView.findViewById(R.id.webView);
        loadingView = contentView.findViewById(R.id.twoBallLoading);
        errorLayout = contentView.findViewById(R.id.layout_error);
        webParentLayout = contentView.findViewById(R.id.layout_web_parent);
        safetyWarnLayout = contentView.findViewById(R.id.layout_safety_warn);
        safetyWarnText = contentView.findViewById(R.id.tv_safety_warn);
        safetyWarnClose = contentView.findViewById(R.id.iv_safety_warn_close);
        debugView = contentView.findViewById(R.id.webDebugView);

        // The order matters: the views must be found before they are configured, and the WebView
        // and bridge must be set up before the first load.
        setupSwipeRefresh();
        setupWebView();

        errorLayout.setOnClickListener(contentClickListener);
        reloadPage();
    }

    public final void setupSwipeRefresh() {
        swipeRefreshLayout.setEnabled(refreshEnabled);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The WebView scrolls its content internally, so the pull gesture is allowed only when the
        // page is scrolled to the top.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> webView.getScrollY() > 0);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reloadPage();
            // The spinner is cleared right away; it does not follow the page's own loading
            // progress.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * True between the start and end of the hide animation, so a second hide is not started while
     * one runs.
     */
    public boolean topAnimating;

    public final void hideSafetyWarnLayout() {
        if (safetyWarnLayout != null && !topAnimating && safetyWarnLayout.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    topAnimating = false;
                    // The layout is set to GONE only when the slide-out ends, so it stays visible
                    // during the animation.
                    safetyWarnLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    topAnimating = true;

                }
            });

            safetyWarnLayout.startAnimation(anim);
        }
    }

    public Runnable hideSafetyWarnTask = new Runnable() {
        @Override
        public void run() {
            // The task runs three seconds after posting, and the fragment may have lost its
            // activity by then.
            if (getActivity() != null) {
                hideSafetyWarnLayout();
            }
        }
    };

    public final void setupWebView() {
        WebViewHelper.init(webView, true);
        // The bridge is given this fragment and the parent layout, then registered with the
        // WebView so page scripts can call native code.
        jsBridgeApi = new JsBridge(this, webParentLayout);
        webView.setDsbridgeJsApi(jsBridgeApi);

        BaseWebChromeClient chromeClient = new BaseWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(pageTitle)) {
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                fileChooserCallbacks = filePathCallback;
                return true;
            }

            @Override
            @Keep
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileChooserCallback = valueCallback;
            }
        };
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            // One dialog per client: it is created and shown on the first SSL error, and later
            // errors are handed to the same dialog.
            public SslErrorDialog sslErrorDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // For http(s) links the request's own gesture flag decides whether the link counts
                // as a user action; every other scheme goes to the string overload.
                if (url.startsWith("http")) {
                    return handleHttpUrl(view, url, request.hasGesture());
                } else {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) {
                    // 页面加载完毕后的链接跳转才当作用户主动行为
                    return handleHttpUrl(view, url, !pageLoading);
                } else if (url.contains("mdaction:error_210") || url.contains("mdaction:error_211")) {
                    onErrorAction();
                } else {
                    UrlRouter.getInstance().openUrl(getActivity(), url, null,"番茄钟统计tab");

                }
                // Returning true stops the WebView from trying to load non-http schemes itself.
                return true;
            }

            // A user-driven link with external routing enabled opens through the router.
            // Otherwise, a URL the resolver recognises is loaded after resolving it with `userId`.
            // Returning false lets the WebView load anything else normally.
            public final boolean handleHttpUrl(WebView view, String url, boolean hasGesture) {
                if (hasGesture && externalLinkEnabled) {
                    UrlRouter.getInstance().openUrl(getActivity(), url, null,"番茄钟统计tab");
                    return true;
                } else if (UrlResolver.getInstance().canResolve(url)) {
                    view.loadUrl(UrlResolver.getInstance().resolve(url, userId, ""));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoading = false;
                // Hides an error layout left over from an earlier failed load, but only when this
                // load itself raised no error.
                if (!errorShown && errorLayout.isShown()) {
                    errorLayout.setVisibility(View.GONE);
                }
                // Runs after every finished page, but the banner appears at most once because
                // `safetyWarnShown` is never reset.
                checkSafetyWarn();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.error("TomatoStatisticsFragment", "onReceivedError: " + errorCode + ", " + description);
                // 所有类型的错误都展示错误布局
                errorShown = true;
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoading = true;
                // Each new load starts without an error, so a failure recorded for an earlier page
                // does not keep the error layout up.
                errorShown = false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (sslErrorDialog == null) {
                    sslErrorDialog = new SslErrorDialog(view.getContext());
                    sslErrorDialog.show();
                }
                sslErrorDialog.handleSslError(handler, error);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
            }
        });
    }

    public final void onErrorAction() {
    }

    public final void checkSafetyWarn() {
        // Skipped after the first warning, or before the views are bound.
        if (safetyWarnLayout != null && !safetyWarnShown && !TextUtils.isEmpty(pageUrl)) {
            if (safetyChecker == null) {
                safetyChecker = new WebWhitelistProvider(getActivity());
            }
            String warnMsg = safetyChecker.getWhitelistTitle();
            // An empty warning title disables the banner entirely.
            if (TextUtils.isEmpty(warnMsg)) {
                return;
            }
            // The banner shows only when the configured URL isn't whitelisted and the current
            // WebView URL, if it has one, isn't either. For example, an untrusted configured URL
            // that redirected to a trusted page shows nothing.
            boolean isTrustedUrl = safetyChecker.isUrlWhitelisted(pageUrl);
            boolean isBanUrl = !isTrustedUrl;
            if (!isTrustedUrl && !TextUtils.isEmpty(webView.getUrl())) {
                isBanUrl = !safetyChecker.isUrlWhitelisted(webView.getUrl());
            }

            if (isBanUrl) {
                safetyWarnShown = true;
                safetyWarnText.setText(warnMsg);
                safetyWarnLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
                safetyWarnLayout.startAnimation(animation);

                // Removing any pending task first leaves exactly one hide scheduled.
                safetyWarnLayout.removeCallbacks(hideSafetyWarnTask);
                safetyWarnLayout.postDelayed(hideSafetyWarnTask, 3 * 1000);

                safetyWarnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSafetyWarnLayout();
                    }
                });
            }
        }
    }

    public void loadUrl(String newUrl) {
        webView.loadUrl(newUrl);
        // Snapshots the user id at load time so `reloadIfStale` can later tell whether the login
        // changed.
        loginSnapshot = FlutterDataManager.getInstance().getUid();
        // Set here as well as in `onPageStarted`, so links raised before the page starts are not
        // taken as user actions.
        pageLoading = true;
        LogUtils.debug("TomatoStatisticsFragment", "loadUrl: " + newUrl);
    }

    public void reloadPage() {
        //用解析过的初始URL重新加载
        userId = FlutterDataManager.getInstance().getUid();
        loadUrl(UrlResolver.getInstance().resolve(pageUrl, userId, ""));
    }

    public final void reloadIfStale() {
        // Hidden or detached fragments are not reloaded; `onFragmentVisible` triggers this check
        // again once the fragment is shown.
        if (isHidden() || !isAdded()) {
            return;
        }
        // Pages under `/coinActivity` reload in place on every return, skipping the time and login
        // checks and keeping the URL already loaded.
        if (pageUrl.contains("/coinActivity") && webView != null) {
            webView.reload();
            return;
        }
        if (lastPauseTime <= 0) {
            return;
        }
        long offTime = System.currentTimeMillis() - lastPauseTime;
        // For example, leaving for 90000 ms exceeds 60000 and reloads. After 30000 ms, it reloads
        // only if the user id differs from the snapshot.
        boolean needReload = offTime > 1000 * 60;
        LogUtils.debug("TomatoStatisticsFragment", "Web重新回到界面，时间间隔：" + offTime + "ms，是否重新加载: " + needReload);
        if (!needReload) {
            String curLoginSnapshot = FlutterDataManager.getInstance().getUid();
            // `StringUtils.equals` treats two nulls as equal, so a user who stays logged out does
            // not cause a reload.
            needReload = !StringUtils.equals(curLoginSnapshot, loginSnapshot);
            LogUtils.debug("TomatoStatisticsFragment", "登录状态是否改变: " + needReload + "，是否重新加载: " + needReload);
        }

        if (needReload && webView != null) {
            reloadPage();
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        reloadIfStale();
    }

    @Override
    public void onContentClick(View v) {
        super.onContentClick(v);
        // Tapping the error layout retries by fully reloading the configured URL.
        if (v.getId() == R.id.layout_error) {
            reloadPage();
        }
    }
}
