/*
 * Receives the single JSON reply string a bridge method sends back to the page.
 */
package app.webview;

/**
 * 用于javascript回调接口
 */
public interface JsCallback {
    void onResult(String result);
}
