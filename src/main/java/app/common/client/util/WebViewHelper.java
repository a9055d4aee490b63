/*
 * Configures a WebView's settings in one call and tears a WebView down in a fixed order. Both
 * methods do nothing when given null.
 */
package app.common.client.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 初始化与销毁
 */
public class WebViewHelper {

    /**
     * 常用设置：JS、DOM存储、自适应屏幕、允许http与https混合内容
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void init(WebView webView, boolean javaScriptEnabled) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript follows the caller's flag. DOM storage, wide viewport and overview mode are
        // always enabled, and file access is always disabled.
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * 停止加载并从父布局移除后销毁，避免内存泄漏
     */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is stopped and detached from its parent before destroy(), so the parent no
        // longer holds or draws a destroyed view.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
