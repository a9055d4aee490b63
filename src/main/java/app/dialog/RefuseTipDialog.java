/*
 * Titleless dialog shown after the agreement is refused. Back and outside taps are blocked, so
 * only the layout's buttons, wired up by the caller, close it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.llgic.huiyou.R;

/**
 * 拒绝协议后的再次提示弹窗，按钮 tv_cancel（退出应用）与 tv_agree（同意并继续）由调用方设置点击
 */
public class RefuseTipDialog extends Dialog {

    public RefuseTipDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refuse_tip);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
