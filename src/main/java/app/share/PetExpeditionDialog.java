/*
 * Shows an expedition card dialog built from an image URL, together with a QR code for the share
 * URL, and a share panel that slides in over the card. Every method is static; the dialog and
 * activity are passed as parameters. While the panel is visible the back key is disabled, and a
 * tap on vBg hides the panel first. Only a vBg tap with the panel hidden dismisses the dialog.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.llgic.huiyou.R;

import app.util.ActivityUtils;
import common.util.DensityUtils;
import app.core.common.util.ScreenUtils;
import app.manager.WebUrlManager;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.QrCodeUtils;
import app.image.ImageLoader;

import per.goweii.anylayer.dialog.DialogLayer;

public class PetExpeditionDialog {

    public static void showExpeditionCard(String url) {
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        DialogLayer dialog = DialogUtils.createFadeDialog(activity, R.layout.dialog_pet_expedition_crad);
        // vBg works in two steps: the first tap closes an open share panel, the next one
        // dismisses.
        dialog.onClick((dialog1, view) -> {
                    if (view.getId() == R.id.tvShareBtn) {
                        showShareLayer(activity, dialog);
                    } else if (view.getId() == R.id.vBg) {
                        if (dialog.getView(R.id.lvShare).getVisibility() == View.VISIBLE) {
                            hideShareLayer(activity, dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                },
                R.id.vBg, R.id.tvWx, R.id.tvPyq, R.id.tvQQ, R.id.tvQQKj, R.id.tvShareBtn);
        dialog.show();
        ImageView iv_photo_share = (ImageView) dialog.getView(R.id.ivPhotoShare);
        ImageView ivQRcode = (ImageView) dialog.getView(R.id.ivQRcode);
        ImageView ivPhoto = (ImageView) dialog.getView(R.id.ivPhoto);
        // The same URL loads into two views at different widths, screen width less 60 dp or 46 dp.
        // If dp2px(60) gave 180 on a 1080 px screen, the share image would get 900 px.
        ImageLoader.loadWithWidth(activity,iv_photo_share, url,ScreenUtils.getScreenWidth() - (DensityUtils.dp2px(60)));
        ImageLoader.loadWithWidth(activity,ivPhoto, url,ScreenUtils.getScreenWidth() - (DensityUtils.dp2px(46)));
        // black code on white background
        Bitmap qrcode = QrCodeUtils.createQrCode(WebUrlManager.getInstance().getQrcodeUrl(),-16777216,-1);
        ivQRcode.setImageBitmap(qrcode);
    }


    /**
     * Returns early if the dialog is already gone. Back is re-enabled only when the fade-out ends,
     * after the panel is GONE.
     */
    public static void hideShareLayer(Activity activity, DialogLayer dialog) {
        if (!ActivityUtils.isActivityAlive(activity) || !EmptyUtils.isNotEmpty(dialog) || !dialog.isShown()) {
            return;
        }
        View lvShare = dialog.getView(R.id.lvShare);
        Animation animator = AnimationUtils.loadAnimation(activity, R.anim.alph_out);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lvShare.setVisibility(View.GONE);
                dialog.cancelableOnKeyBack(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lvShare.startAnimation(animator);
    }

    /**
     * Visibility and alpha are reset before the slide-in because hideShareLayer leaves the panel
     * GONE. Back is disabled as the animation starts, so back can't dismiss the card under the
     * open panel.
     */
    public static void showShareLayer(Activity activity, DialogLayer dialog) {
        if (!ActivityUtils.isActivityAlive(activity) || !EmptyUtils.isNotEmpty(dialog) || !dialog.isShown()) {
            return;
        }
        View lvShare = dialog.getView(R.id.lvShare);
        lvShare.setAlpha(1f);
        lvShare.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                lvShare.setAlpha(1f);
                lvShare.setVisibility(View.VISIBLE);
                dialog.cancelableOnKeyBack(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        lvShare.startAnimation(animation);
    }
}
