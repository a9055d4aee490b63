/*
 * Shows certificate dialogs on top of an Activity through AnyLayer: a detail dialog opened from
 * the top Activity, an "obtain" dialog with a staged entrance animation, and a confirmation dialog
 * for buying again. The two main dialogs send their buy button to the same choice: if the
 * certificate is already owned, open showRebuyDialog; otherwise open the buy URL from
 * WebUrlManager with the target id. In the obtain dialog, the CertificateView change callback
 * starts a chain of animators. Each step's onAnimationEnd starts the next one, and the button row
 * only appears at the very end.
 */
package app.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.llgic.huiyou.R;
import com.dradera.app.model.CertificateDetailDialogModel;
import com.dradera.app.model.CertificateViewModel;
import com.dradera.app.view.CertificateView;

import com.blankj.utilcode.util.ActivityUtils;
import common.util.DensityUtils;
import app.manager.WebUrlManager;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.UrlRouter;
import app.ui.widget.DelayedTaskScheduler;
import app.ui.widget.KeyboardHideListener;
import imageloader.ImageLoader;

import per.goweii.anylayer.dialog.DialogLayer;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * Holds no per-dialog state; every show method builds a new DialogLayer and passes it through the
 * animation chain as a parameter.
 */
public class CertificateDialog {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile CertificateDialog instance;
    public DelayedTaskScheduler helper = new DelayedTaskScheduler();
    public boolean visible = false;
    public boolean busy = false;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating one.
     */
    public static CertificateDialog getInstance() {
        if (instance == null) {
            synchronized (CertificateDialog.class) {
                if (instance == null) {
                    instance = new CertificateDialog();
                }
            }
        }
        return instance;
    }

    /** 证书详情弹窗 */
    public void showCertificateDetail(CertificateDetailDialogModel model) {
        // An empty model ends the call before any Activity is looked up or dialog built.
        if (EmptyUtils.isEmpty(model)) {
            return;
        }
        // The host is whatever Activity is on top, not one passed in; if it is not alive, nothing
        // is shown.
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer layer = DialogUtils.createFadeDialog(activity, R.layout.dialog_certificate_show);
        layer.backgroundDimAmount(0.8f);
        // The lambda captures layer, so onDetailClick can dismiss the built dialog whichever Layer
        // the library passes in.
        layer.onClick(
                (dialog, view) -> onDetailClick(layer, model, activity, dialog, view),
                R.id.vClose, R.id.tvShare, R.id.tvBuy);
        layer.show();
        ImageView qrImage = (ImageView) layer.getView(R.id.ivCertificate);
        TextView descText = (TextView) layer.getView(R.id.tvDesc);
        ImageLoader.getLoader().load(model.iconUrl, qrImage, null);
        // The id is shown after a fixed label, e.g. num "A1024" gives "证书唯一编号：A1024".
        String descStr = "证书唯一编号：" + model.num;
        descText.setText(descStr);
    }

    /** 获得证书弹窗 */
    public void showCertificateObtain(Activity activity, boolean isHas, CertificateViewModel model) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer dialog = DialogUtils.createFadeDialog(activity, R.layout.dialog_certificate_obtain);
        dialog.backgroundDimAmount(0.8f);
        dialog.cancelableOnKeyBack(false);
        dialog.cancelableOnTouchOutside(false);
        dialog.contentAnimator(new Layer.AnimatorCreator() {
            @Override
            public Animator createInAnimator(View target) {
                return AnimatorHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator createOutAnimator(View target) {
                return AnimatorHelper.createZoomAlphaOutAnim(target);
            }
        });
        // Dismissing through vBg also finishes the host activity, so this dialog acts as the whole
        // screen's content.
        dialog.onClickToDismiss((dialog1, view) -> activity.finish(), R.id.vBg);
        dialog.onClick((dialog12, view) -> onObtainClick(isHas, activity, model, dialog12, view), R.id.tvShare, R.id.tvBuy);
        dialog.show();
        CertificateView certView = (CertificateView) dialog.getView(R.id.vCertificate);
        // The camera distance is set before the change listener is attached, so it is in place
        // before rotateCertificate can spin the view around Y.
        applyCameraDistance(dialog);
        // The entrance animation starts from the view's own change callback rather than from
        // show(). It is attached before setModel so a change raised by that call reaches
        // onViewChanged.
        certView.setOnViewChangeListener(() -> onViewChanged(dialog));
        certView.setModel(model, true);
    }

    private void onDetailClick(DialogLayer dialog, CertificateDetailDialogModel model, Activity activity, Layer dialog1, View view) {
        if (view.getId() == R.id.vClose) {
            dialog.dismiss();
        } else if (view.getId() == R.id.tvShare) {
        } else if (view.getId() == R.id.tvBuy) {
            // Owners get a confirmation dialog first; non-owners go straight to the buy page with
            // the label "证书".
            if (model.hasBuy) {
                showRebuyDialog(activity, model.targetId);
            } else {
                UrlRouter.getInstance().openUrl(activity, WebUrlManager.getInstance().getCertificateBuyUrl(), model.targetId, "证书");
            }
        }
    }

    /**
     * Unlike the detail dialog, the first-time purchase also finishes the activity after opening
     * the URL, while the rebuy path leaves it open under the confirmation.
     */
    private void onObtainClick(boolean isHas, Activity activity, CertificateViewModel model, Layer dialog, View view) {
        if (view.getId() == R.id.tvShare) {
        } else if (view.getId() == R.id.tvBuy) {
            if (isHas) {
                showRebuyDialog(activity, model.targetId);
            } else {
                UrlRouter.getInstance().openUrl(activity, WebUrlManager.getInstance().getCertificateBuyUrl(), model.targetId, "证书");
                activity.finish();
            }
        }
    }

    /**
     * Both buttons dismiss through onClickToDismiss, but only tvConfirm opens the buy URL;
     * KeyboardHideListener runs on every dismiss.
     */
    public final void showRebuyDialog(Activity activity, String cardId) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer dialog = DialogUtils.createFadeDialog(activity, R.layout.dialog_certificate_rebuy);
        dialog.onDismissListener(new KeyboardHideListener());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog1, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    UrlRouter.getInstance().openUrl(activity, WebUrlManager.getInstance().getCertificateBuyUrl(), cardId, "证书");
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
    }

    private void onViewChanged(DialogLayer dialog) {
        playEntranceAnimation(dialog);
    }

    /**
     * Rotation and light fade-in start together. The light reaches full alpha at 600 ms, before
     * the 800 ms rotation ends.
     */
    public final void playEntranceAnimation(DialogLayer dialog) {
        rotateCertificate(dialog);
        fadeLightIn(dialog);
    }

    public final void rotateCertificate(DialogLayer dialog) {
        CertificateView view = (CertificateView) dialog.getView(R.id.vCertificate);
        // A full -360° turn around Y while growing from 0.6 to 1.1, so the card overshoots its
        // final size before scaleCertificateIn settles it.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0, -360);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(rotateAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Chaining on end keeps the order: spin 0–800 ms, settle 800–1000 ms, light
                // fade-out 1000–1400 ms, then buttons.
                scaleCertificateIn(dialog);
            }
        });
    }

    /**
     * Shrinks from the 1.1 overshoot back to 1.0 in 200 ms. Only after that are the certificate
     * content and vBg shown, so they never appear mid-spin.
     */
    public final void scaleCertificateIn(DialogLayer dialog) {
        CertificateView view = (CertificateView) dialog.getView(R.id.vCertificate);
        View bgView = dialog.getView(R.id.vBg);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setContentVisible(true);
                bgView.setVisibility(View.VISIBLE);
                fadeLightOut(dialog);
            }
        });
    }

    public final void fadeLightIn(DialogLayer dialog) {
        ImageView ivLight = (ImageView) dialog.getView(R.id.ivLight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLight, "alpha", 0.0f, 1.0f);
        animator.setDuration(600);
        animator.start();
    }

    /**
     * lvBtn becomes visible only when this 400 ms fade ends, so the share and buy buttons can't be
     * tapped during the animation.
     */
    public final void fadeLightOut(DialogLayer dialog) {
        ImageView ivLight = (ImageView) dialog.getView(R.id.ivLight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivLight, "alpha", 1.0f, 0.0f);
        animator.setDuration(400);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View lvBtn = dialog.getView(R.id.lvBtn);
                lvBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A large camera distance keeps the rotationY perspective from stretching the card toward the
     * viewer during the flip; the 16000 dp value goes through dp2px first.
     */
    public final void applyCameraDistance(DialogLayer dialog) {
        CertificateView certificate = (CertificateView) dialog.getView(R.id.vCertificate);
        float distance = DensityUtils.dp2px(16000);
        certificate.setCameraDistance(distance);
        certificate.setCameraDistance(distance);
    }
}
