/*
 * Titleless consent dialog that back presses and outside taps cannot dismiss. Only its two buttons
 * act, each forwarding to a listener that the caller sets.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.llgic.huiyou.R;

/**
 * 首次启动的用户协议与隐私政策弹窗：不同意 / 同意
 */
public class AgreementDialog extends Dialog {

    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public AgreementDialog(Activity activity) {
        super(activity);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Disagree leaves the dialog open, and the caller's listener decides what follows.
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // Agree dismisses first, then notifies. Listeners are read at click time, so they may
            // be set after construction.
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
    }

    /**
     * 点击“不同意”
     */
    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    /**
     * 点击“同意”
     */
    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }
}
