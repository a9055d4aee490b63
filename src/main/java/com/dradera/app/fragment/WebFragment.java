/*
 * Hosts a web page in a fragment. onCreate reads url, title and param from the arguments, and
 * onViewCreated binds the views, wires the toolbar, pull-to-refresh and the WebView clients, then
 * makes the first load through UrlResolver. The WebViewClient tracks loading and error flags,
 * which drive the error layout and a timed safety banner for pages that are not whitelisted. Hide,
 * stop and visibility callbacks record pauseTime, and reloadIfNeeded reloads when the page was
 * away over a minute or the login token changed. Picked files return through onActivityResult,
 * which also forwards some request codes to the JsBridge.
 */
package com.dradera.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.llgic.huiyou.R;
import com.dradera.app.view.TwoBallLoading;
import com.dradera.app.view.WebDebugView;
import com.dradera.zhonglianlib.web.DsbridgeNativeWebView;

import client.core.app.web.bridge.JsBridge;
import app.dialog.SslErrorDialog;
import app.payload.BoolString;
import app.comment.ui.PlainFragment;
import app.menu.WebWhitelistProvider;
import app.manager.FlutterDataManager;
import app.util.UrlResolver;
import app.util.UrlRouter;
import app.common.client.util.WebViewHelper;
import app.prefs.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import app.webview.BaseWebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebFragment extends PlainFragment implements View.OnClickListener {
    /**
     * Request codes: REQUEST_IMAGE delivers a picked image to the pending WebView upload callback,
     * and REQUEST_LOGIN reloads the page once the user is logged in.
     */
    private static final int REQUEST_IMAGE = 101;
    private static final int REQUEST_LOGIN = 100;

    // --- Views ---
    private SwipeRefreshLayout refreshLayout;
    private ViewGroup errorLayout;
    private WebDebugView debugView;
    private ViewGroup webParent;
    private ViewGroup safetyWarnLayout;
    private TextView safetyWarnText;
    private ImageView safetyWarnClose;
    private DsbridgeNativeWebView webView;
    private TwoBallLoading loadingView;

    // --- Toolbar ---
    public ToolbarViews toolbar;

    // --- State ---
    private String url;
    private String title;
    private String param;
    /**
     * Token captured on each loadUrl, so reloadIfNeeded can tell whether the login state changed
     * since the page was loaded.
     */
    private String loginToken;
    private boolean refreshEnabled = false;
    private boolean hasError = false;
    public boolean allowExternalOpen = false;
    /**
     * Set true by loadUrl and onPageStarted and false by onPageFinished; the string form of
     * shouldOverrideUrlLoading treats "not loading" as a user gesture.
     */
    public boolean loading = false;
    /**
     * Set once the banner is shown and never cleared here, so the safety banner appears at most
     * once per fragment instance.
     */
    private boolean warnVisible;
    /**
     * True while the hide animation runs, so a second hide request (timer and close button
     * together) does not restart it.
     */
    private boolean warnAnimating;
    /**
     * When true, the next onResume does a full load and clears the flag instead of running the
     * timed check.
     */
    private boolean reloadOnResume = false;
    /**
     * Stays 0 until the first pause, stop or hide, and reloadIfNeeded skips the elapsed-time check
     * while it is 0.
     */
    private long pauseTime = 0;

    // --- Services ---
    private WebWhitelistProvider warnChecker;
    private JsBridge jsBridge;

    // --- File Chooser ---
    private ValueCallback<Uri[]> uploadCallbackArray;
    private ValueCallback<Uri> uploadCallback;

    /**
     * Hiding loads its animation through getActivity(), so the task does nothing while getActivity() is null.
     */
    private Runnable hideWarnTask = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                hideSafetyWarnAnimated();
            }
        }
    };

    /**
     * Stops the two-ball loading animation when run.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadingView.setLoading(false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status and navigation bars to match the page background and uses dark status
        // icons.
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.color_F1F3EC).navigationBarColor(R.color.color_F1F3EC).statusBarDarkFont(true).init();
        // Keys match createArguments for url and title; "param" is not written there, so it stays
        // null unless the caller adds it.
        url = getArguments() != null ? getArguments().getString("url") : null;
        title = getArguments() != null ? getArguments().getString("title") : null;
        param = getArguments() != null ? getArguments().getString("param") : null;
        if (TextUtils.isEmpty(url)) {
            url = "about:blank";
        }
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // getBooleanQueryParameter throws UnsupportedOperationException for opaque URIs such
            // as "about:blank", so the catch keeps the default false.
            try {
                refreshEnabled = uri.getBooleanQueryParameter("refreshEnabled", refreshEnabled);
            } catch (UnsupportedOperationException ignored) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is built before bindViews runs, because setupToolbar and the chrome client
        // read its views.
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        ViewGroup toolbarPlaceholder = rootView.findViewById(R.id.toolbar_placeholder);
        toolbar = createToolbar(inflater, toolbarPlaceholder);
        if (toolbar.rootView != null) {
            toolbarPlaceholder.addView(toolbar.rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding also runs the first load, so webView and jsBridge exist only after this point.
        bindViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment returns, so the check avoids a second registration;
        // unregistering happens only in onDestroy, so events still arrive while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Start of the absence interval that reloadIfNeeded measures.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // A pending forced reload wins over the timed check.
        if (reloadOnResume) {
            LogUtils.debug("NativeWebFragment", "onResume触发了Web加载");
            reloadOnResume = false;
            loadCurrentUrl();
        } else {
            reloadIfNeeded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping overwrites the pause time, so the interval counts from the later of the two
        // events.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Tears down the WebView and the bridge, then removes the pending hide task so it cannot
        // run on destroyed views.
        WebViewHelper.destroy(webView);
        jsBridge.destroy();
        safetyWarnLayout.removeCallbacks(hideWarnTask);
    }

    @Override
    public void onClick(View v) {
        // Tapping the error layout retries the full load.
        if (v.getId() == R.id.layout_error) {
            loadCurrentUrl();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show through fragment transactions feed the same timing logic as pause and
        // resume.
        if (hidden) {
            pauseTime = System.currentTimeMillis();
        } else {
            reloadIfNeeded();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            pauseTime = System.currentTimeMillis();
        } else {
            reloadIfNeeded();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (FlutterDataManager.getInstance().isLoggedIn()) {
                    loadCurrentUrl();
                }
                break;
            case REQUEST_IMAGE:
                // For the legacy callback, a URI is passed only on RESULT_OK with data; null tells
                // the WebView the pick was cancelled. The array callback takes priority when both
                // are set.
                if (uploadCallback != null || uploadCallbackArray != null) {
                    Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    if (uploadCallbackArray != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                }
                break;
            // These request codes are forwarded unchanged to the JsBridge.
            case 102:
            case 259:
                jsBridge.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * A true flag stores the event text as toolbarTag and shows the share icon; a false flag
     * leaves the toolbar as it is. onPageFinished hides the button again, so only an event after
     * the page finishes keeps it visible.
     */
    @Subscribe
    public void onToolbarEvent(BoolString event) {
        if (toolbar == null) return;
        if (event.flag) {
            toolbarTag = event.text;
            toolbar.moreButton.setImageResource(R.drawable.icon_toolbar_share);
            toolbar.moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the web toolbar and collects its views.
     */
    public ToolbarViews createToolbar(LayoutInflater inflater, ViewGroup header) {
        // Inflated without attaching, because onCreateView adds it to the placeholder. INVISIBLE
        // keeps the more button's space in the layout, while GONE removes the close button
        // entirely.
        View toolbarView = inflater.inflate(R.layout.toolbar_web, header, false);
        ToolbarViews views = new ToolbarViews();
        views.rootView = toolbarView;
        views.titleText = toolbarView.findViewById(R.id.tv_title);
        views.backButton = toolbarView.findViewById(R.id.iv_back);
        views.closeButton = toolbarView.findViewById(R.id.tv_close);
        views.progressBar = toolbarView.findViewById(R.id.progressBar);
        views.moreButton = toolbarView.findViewById(R.id.iv_more);
        views.closeButton.setVisibility(View.GONE);
        views.moreButton.setVisibility(View.INVISIBLE);
        return views;
    }

    private void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        webView = root.findViewById(R.id.webView);
        loadingView = root.findViewById(R.id.twoBallLoading);
        errorLayout = root.findViewById(R.id.layout_error);
        webParent = root.findViewById(R.id.layout_web_parent);
        safetyWarnLayout = root.findViewById(R.id.layout_safety_warn);
        safetyWarnText = root.findViewById(R.id.tv_safety_warn);
        safetyWarnClose = root.findViewById(R.id.iv_safety_warn_close);
        debugView = root.findViewById(R.id.webDebugView);

        // The toolbar, refresh and WebView clients must be set up before loadCurrentUrl, or the
        // first page would load without the clients and bridge.
        setupToolbar();
        setupRefresh();
        setupWebView();

        errorLayout.setOnClickListener(this);
        loadCurrentUrl();
    }

    public void setupToolbar() {
        setTitleText(title);
        if (toolbar.backButton != null) {
            toolbar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back walks the WebView history first and closes the activity only at the
                    // first page.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        closeActivity();
                    }
                }
            });
        }
        if (toolbar.closeButton != null) {
            toolbar.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        }
        if (toolbar.moreButton != null) {
            toolbar.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When toolbarTag equals "tomato" a tap does nothing; otherwise it calls
                    // onShareRequested.
                    if (!TextUtils.equals(toolbarTag, "tomato")) {
                        onShareRequested();
                    }
                }
            });
        }
    }

    private void onShareRequested() {
    }

    private void onErrorPageHit() {
    }

    private void setupRefresh() {
        refreshLayout.setEnabled(refreshEnabled);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Lets a pull start a refresh only when the page is at its top: at scrollY 240 this
        // returns true and the gesture scrolls the page, and at 0 it returns false and the refresh
        // begins.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return webView.getScrollY() > 0;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once; load progress is then shown by the toolbar
                // progress bar.
                loadCurrentUrl();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private String toolbarTag = "";

    private void setTitleText(String title) {
        if (toolbar.titleText != null) {
            toolbar.titleText.setText(title);
        }
    }

    public void hideCloseOnRoot() {
        if (toolbar.closeButton != null) {
            toolbar.closeButton.setVisibility(View.GONE);
        }
    }

    public void hideCloseOnBackable() {
        if (toolbar.closeButton != null) {
            toolbar.closeButton.setVisibility(View.GONE);
        }
    }

    public void closeActivity() {
        getActivity().finish();
    }

    /**
     * Returns true when the back step was used up inside the page history, and false when there is
     * no page to go back to.
     */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void loadCurrentUrl() {
        // Each full load (first load, retry, refresh, login return, reload) resolves the stored
        // url with param through UrlResolver, so all of them reach the same address.
        loadUrl(UrlResolver.getInstance().resolve(url, param, ""));
    }

    public void loadUrl(String url) {
        // The token is read right after the load request, so it becomes the baseline that
        // reloadIfNeeded compares against.
        webView.loadUrl(url);
        loginToken = FlutterDataManager.getInstance().getToken();
        loading = true;
        LogUtils.debug("NativeWebFragment", "loadUrl: " + url);
    }

    private void setupWebView() {
        // The bridge gets the fragment and the web parent container and is registered as the
        // dsbridge JS API before any page loads.
        WebViewHelper.init(webView, true);
        jsBridge = new JsBridge(this, webParent);
        webView.setDsbridgeJsApi(jsBridge);
        BaseWebChromeClient chrome = new BaseWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 35 the bar is shown and set to 35, and at 100 it is hidden; the isShown check
                // avoids setting visibility again on every step.
                ProgressBar progressBar = toolbar.progressBar;
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else if (!progressBar.isShown()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when no title argument was given.
                if (TextUtils.isEmpty(title)) {
                    setTitleText(pageTitle);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means the app owns the chooser and must later call valueCallback
                // once, which handleFileChooserResult does.
                uploadCallbackArray = valueCallback;
                launchFileChooser();
                return true;
            }

            @Override
            @Keep
            public void openFileChooser(ValueCallback<Uri> callback, String a, String t) {
                uploadCallback = callback;
                launchFileChooser();
            }
        };
        webView.setWebChromeClient(chrome);
        webView.setWebViewClient(new WebViewClient() {

            // One dialog per client, created on the first SSL error and reused for later ones.
            private SslErrorDialog sslErrorDialog;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // hasError is reset at each page start, so an error on an earlier page does not
                // keep the error layout visible.
                loading = true;
                hasError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
                // The error layout is hidden only when no error was reported since this page
                // started.
                if (!hasError && errorLayout.isShown()) errorLayout.setVisibility(View.GONE);
                if (webView.canGoBack()) hideCloseOnBackable();
                else hideCloseOnRoot();

                // The more button is hidden on every page finish and shown again only by
                // onToolbarEvent.
                if (toolbar.moreButton != null) toolbar.moreButton.setVisibility(View.INVISIBLE);
                showSafetyWarn();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https go through handleUrl; the two mdaction error markers are
                // consumed; any other scheme goes to UrlRouter and the WebView does not load it.
                if (url.startsWith("http")) {
                    // This callback has no gesture information, so a navigation while no load is
                    // running counts as user-initiated.
                    return handleUrl(view, url, !loading);
                } else if (url.contains("mdaction:error_210") || url.contains("mdaction:error_211")) {
                    onErrorPageHit();
                    return true;
                } else {
                    UrlRouter.getInstance().openUrl(getActivity(), url, null, "");
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("http")) {
                    // The request form uses the real gesture flag, and non-http URLs go through
                    // the string form so both share the same routing.
                    return handleUrl(view, url, request.hasGesture());
                } else {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
            }

            // Returns true when the navigation is taken over, either by opening it externally (a
            // gesture with allowExternalOpen) or by loading the resolved address. Otherwise it
            // returns false and the WebView loads the URL as is: with allowExternalOpen false and
            // canResolve false, the result is false.
            private boolean handleUrl(WebView view, String url, boolean userGesture) {
                if (userGesture && allowExternalOpen) {
                    UrlRouter.getInstance().openUrl(getActivity(), url, null, "");
                    return true;
                } else {
                    if (UrlResolver.getInstance().canResolve(url)) {
                        view.loadUrl(UrlResolver.getInstance().resolve(url, param, ""));
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The dialog receives each handler and error and decides whether to proceed or
                // cancel the request.
                if (sslErrorDialog == null) {
                    sslErrorDialog = new SslErrorDialog(view.getContext());
                    sslErrorDialog.show();
                }
                sslErrorDialog.handleSslError(handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Sets hasError so onPageFinished leaves the error layout showing, and tapping it
                // retries.
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.error("NativeWebFragment", "onReceivedError: " + errorCode + ", " + description);
                hasError = true;
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are ignored.
            }
        });
    }

    private void reloadIfNeeded() {
        // Reloads only when the fragment is attached and not hidden.
        boolean needReload = !isHidden() && isAdded();
        if (needReload) {
            // Pages whose url contains "/coinActivity" reload on every return, skipping the time
            // and token checks. reload() keeps the current address instead of resolving url again.
            if (url.contains("/coinActivity") && webView != null) {
                webView.reload();
                return;
            }
            // Example: back 61000 ms after pauseTime gives duration 61000, which is over 60000, so
            // it reloads. After 30000 ms it reloads only when the current token differs from the
            // one captured at load, such as after a login or logout.
            if (pauseTime > 0) {
                long duration = System.currentTimeMillis() - pauseTime;
                needReload = duration > 60000;
                LogUtils.debug("NativeWebFragment", "Web重新回到界面，时间间隔：" + duration + "ms，是否重新加载: " + needReload);
                if (!needReload) {
                    String lastToken = loginToken;
                    String token = FlutterDataManager.getInstance().getToken();
                    needReload = !StringUtils.equals(token, lastToken);
                    LogUtils.debug("NativeWebFragment", "登录状态是否改变: " + needReload + "，是否重新加载: " + needReload);
                }

                if (needReload && webView != null) loadCurrentUrl();
            }
        }
    }

    private void hideSafetyWarnAnimated() {
        // Does nothing while a hide is already running or the banner is already GONE. The listener
        // sets GONE at the end, because the animation alone does not change visibility.
        if (safetyWarnLayout != null && !warnAnimating && safetyWarnLayout.getVisibility() != View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    warnAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    warnAnimating = false;
                    safetyWarnLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            safetyWarnLayout.startAnimation(anim);
        }
    }

    private void showSafetyWarn() {
        // Returns early when the banner was already shown, the url is empty, or no banner text is
        // set up.
        if (safetyWarnLayout == null) return;
        if (warnVisible) return;
        if (TextUtils.isEmpty(url)) return;
        if (warnChecker == null) warnChecker = new WebWhitelistProvider(getActivity());
        String warn = warnChecker.getWhitelistTitle();
        if (TextUtils.isEmpty(warn)) return;
        // Both the argument url and the WebView's current URL are checked, and the banner shows
        // only when neither is whitelisted.
        boolean whitelisted = warnChecker.isUrlWhitelisted(url);
        if (!whitelisted && !TextUtils.isEmpty(webView.getUrl())) {
            whitelisted = warnChecker.isUrlWhitelisted(webView.getUrl());
        }
        if (!whitelisted) {
            warnVisible = true;
            safetyWarnText.setText(warn);
            safetyWarnLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.top_in);
            safetyWarnLayout.startAnimation(anim);
            // 取消掉计划任务
            safetyWarnLayout.removeCallbacks(hideWarnTask);
            // The banner hides itself after 3000 ms, and the close button can hide it sooner.
            safetyWarnLayout.postDelayed(hideWarnTask, 3000);
            safetyWarnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSafetyWarnAnimated();
                }
            });
        }
    }

    private void launchFileChooser() {
        // Opens a chooser for openable images only, and the result comes back through
        // onActivityResult with REQUEST_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_IMAGE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (uploadCallbackArray == null) {
            return;
        }
        // null is delivered on cancel or missing data. Multiple picks are read from ClipData, and
        // a single data string replaces that array when present.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadCallbackArray.onReceiveValue(results);
        uploadCallbackArray = null;
    }

    /**
     * Holds the toolbar's views; findViewById may return null for missing ids, which is why the
     * callers null-check each field.
     */
    public static class ToolbarViews {

        public View rootView;

        public ProgressBar progressBar;

        public TextView titleText;

        public ImageView backButton;

        public View closeButton;

        public ImageView moreButton;
    }

    /**
     * Builds arguments with only "url" and "title"; onCreate reads the same keys, and param stays
     * null.
     */
    public static Bundle createArguments(String url, String title) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("title", title);
        return arguments;
    }
}
