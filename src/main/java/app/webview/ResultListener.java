/*
 * Single-method listener for a result string, with the same shape as JsCallback.
 */
package app.webview;

public interface ResultListener {
	void onResult(String result);
}
