/*
 * Queues WebView SSL error handlers until the user picks an answer, then applies that answer to
 * the queue and to every later error on this instance. The dialog never shows itself; the caller
 * must show it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.llgic.huiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页证书错误提示：继续访问时放行，取消时中止。弹窗期间到达的错误一并按用户的选择处理，
 * 选择之后再到达的错误直接沿用该选择。
 */
public class SslErrorDialog extends Dialog {

    private final List<SslErrorHandler> pendingHandlers = new ArrayList<>();
    /**
     * null: 尚未选择
     */
    private Boolean proceed;

    public SslErrorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ssl_error);
        setCancelable(false);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> decide(false));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> decide(true));
    }

    public void handleSslError(SslErrorHandler handler, SslError error) {
        // Each error overwrites the message, so the text shows the URL of the latest one.
        if (error != null) {
            ((TextView) findViewById(R.id.tv_content)).setText("该网页的安全证书存在问题（" + error.getUrl() + "），是否继续访问？");
        }
        if (proceed == null) {
            pendingHandlers.add(handler);
        } else if (proceed) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    private void decide(boolean goOn) {
        // The choice is kept, so this instance never asks again; a fresh question needs a new
        // instance.
        proceed = goOn;
        for (SslErrorHandler handler : pendingHandlers) {
            if (goOn) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }
        pendingHandlers.clear();
        dismiss();
    }
}
