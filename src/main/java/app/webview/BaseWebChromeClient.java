/*
 * Adds the openFileChooser entry point to WebChromeClient so subclasses can take over file
 * picking.
 */
package app.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient 基类：补上旧版 WebView（Android 5.0 以下）通过反射调用的 openFileChooser，
 * 子类覆写它来接收选择文件的回调
 */
public class BaseWebChromeClient extends WebChromeClient {

    /**
     * Android 4.1+ 的文件选择入口；默认直接回传空值，表示未选择
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // Answering with null completes the pending request instead of leaving the WebView waiting
        // for a value.
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }
}
