/*
 * Callback that reports a failed native call as an error code plus a message.
 */
package app.callback;

/**
 * 原生接口回调，失败时带错误码与提示
 */
public interface ApiCallback<T> {
    void onError(int errorCode, String message);
}
