/*
 * Shows a bottom-sheet dialog for sharing a medal, through one process-wide instance. show stores
 * the model and opens an AnyLayer dialog on the top activity. It sends all clicks to onShareClick,
 * then fillShareView fills in the medal icon, texts, a QR code and a background image that loads
 * asynchronously. The share button slides in the channel panel (lvShare); a background tap hides
 * the panel, or closes the dialog if the panel is already hidden. Channel buttons call share,
 * which reads the stored model, so the model from the latest show is the one shared.
 */
package app.share;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.llgic.huiyou.R;
import com.dradera.app.model.MedalModel;
import com.dradera.app.model.ShareConfigMenuModel;
import com.dradera.app.view.MixtureTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.manager.WebUrlManager;
import app.menu.ShareConfigProvider;
import app.prefs.JsonUtils;
import app.util.EmptyUtils;
import app.util.QrCodeUtils;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.ui.widget.DelayedTaskScheduler;
import imageloader.ImageLoader;
import imageloader.callback.ImageOptions;
import imageloader.callback.LoadCallback;

import java.util.List;

import per.goweii.anylayer.dialog.DialogLayer;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * 分享荣誉弹窗
 */
public class MedalShareDialog {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    public static volatile MedalShareDialog instance;
    public DelayedTaskScheduler shareHelper = new DelayedTaskScheduler();
    /**
     * Becomes true only when the background bitmap loads and the image view has layout params.
     * show and a failed load reset it to false.
     */
    public boolean imageReady = false;
    public boolean busy = false;
    /**
     * The medal from the latest show; share serializes it as the page parameter.
     */
    public MedalModel model;

    public static MedalShareDialog getInstance() {
        if (instance == null) {
            synchronized (MedalShareDialog.class) {
                if (instance == null) {
                    instance = new MedalShareDialog();
                }
            }
        }
        return instance;
    }

    public void show(MedalModel model) {
        // A model that EmptyUtils.isEmpty rejects gets a toast and stops here, before any view
        // work.
        if (EmptyUtils.isEmpty(model)) {
            ToastHelper.showMessage("数据错误!");
            return;
        }
        // These fields are reset before the activity check, so a call that finds no live activity
        // still replaces the stored model.
        imageReady = false;
        busy = false;
        this.model = model;
        // The dialog is attached to whatever activity ActivityUtils reports on top, not to one the
        // caller passes in.
        final Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // The dialog is dimmed, sits at the bottom and uses the bottom slide-in and slide-out
        // animators.
        final DialogLayer layer = AnyLayer.dialog(activity)
                .contentView(R.layout.dialog_medal_honor_share)
                .backgroundDimAmount(0.5f)
                .outsideInterceptTouchEvent(true)
                .gravity(Gravity.BOTTOM)
                .swipeDismiss(8)
                .contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createBottomOutAnim(target);
                    }
                });

        // All seven views share one handler, which switches on the clicked view's id.
        layer.onClick(
                (Layer target, View view) -> {
                    onShareClick(activity, layer, target, view);
                },
                R.id.vBg,
                R.id.tvShare,
                R.id.tvWx,
                R.id.tvPyq,
                R.id.tvQQ,
                R.id.tvQQKj,
                R.id.tvShareBtn
        );
        layer.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(Layer dialog) {
                // Runs each time the dialog becomes visible.
                shareHelper.removeCallbacksAndMessages(0);
            }

            @Override
            public void onDismiss(Layer dialog) {
            }
        });
        // show must come first: fillShareView returns at once unless the layer reports isShown.
        layer.show();
        final TextView tvTitle = (TextView) layer.getView(R.id.tvTitle);
        tvTitle.setText("分享勋章");
        fillShareView(activity, layer, model);
    }

    /**
     * Each guard exits quietly when the activity is dead, the layer is missing or the layer is
     * hidden. The filled views come from the layer's content view.
     */
    public final void fillShareView(Activity activity, DialogLayer layer, MedalModel model) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (EmptyUtils.isEmpty(layer)) {
            return;
        }
        if (!layer.isShown()) {
            return;
        }
        final RelativeLayout rvShareView = (RelativeLayout) layer.getView(R.id.rvShareView);
        final ImageView ivSharePhoto = (ImageView) layer.getView(R.id.ivSharePhoto);
        final ImageView ivShareMedal = (ImageView) layer.getView(R.id.ivShareMedal);
        final TextView tvShareTitle = (TextView) layer.getView(R.id.tvShareTitle);
        final TextView tvShareDes = (TextView) layer.getView(R.id.tvShareDes);
        final MixtureTextView tvShareDes2 = (MixtureTextView) layer.getView(R.id.tvShareDes2);
        final ImageView ivQRcode = (ImageView) layer.getView(R.id.ivQRcode);
        final TextView tvShareBtn = (TextView) layer.getView(R.id.tvShareBtn);

        ImageLoader.getLoader().load(model.getIcon_url(), ivShareMedal, null);
        tvShareTitle.setText(model.getHonor_title());
        tvShareDes.setText(model.getHonor_desc());
        // The description is set on both text views.
        tvShareDes2.setText(model.getHonor_desc());

        // The QR code encodes the URL that WebUrlManager returns, drawn black on white.
        Bitmap bitmap = QrCodeUtils.createQrCode(WebUrlManager.getInstance().getQrcodeUrl(),
                Color.BLACK,
                Color.WHITE);
        ivQRcode.setImageBitmap(bitmap);

        // Runs last and completes later in a callback, so the dialog is shown before the
        // background image arrives.
        loadShareImage(activity, rvShareView, ivSharePhoto, model.getShare_bg());
    }

    /**
     * Loads url as a Bitmap with the activity as context. On success it sizes both the container
     * view and the image view to the screen width.
     */
    public final void loadShareImage(final Activity activity,
                                     final View view,
                                     final ImageView imageView,
                                     final String url) {
        ImageOptions options = new ImageOptions();
        options.getParams().setContext(activity);
        options.getParams().setAsBitmap(true);
        ImageLoader.getLoader().loadWithCallback(url, options, new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                // A non-bitmap result or a dead activity leaves the views untouched and imageReady
                // unchanged.
                if (!(result instanceof Bitmap)) {
                    return;
                }
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                Bitmap bitmap = (Bitmap) result;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // stretch to the screen width, keeping the image's aspect ratio
                int strechWidth = ScreenUtils.getAppScreenWidth();
                // Example: a 750×1334 bitmap on a 1080-pixel-wide screen gives 1334 * 1080 / 750 =
                // 1920 after integer division. Multiplying before dividing keeps that precision.
                int strechHeight = height * strechWidth / width;
                // The layout params are changed in place; a view without params keeps its current
                // size.
                ViewGroup.LayoutParams shareViewLayoutParams = view.getLayoutParams();
                if (shareViewLayoutParams != null) {
                    shareViewLayoutParams.height = strechHeight;
                    shareViewLayoutParams.width = strechWidth;
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                imageView.setImageBitmap(bitmap);
                if (params != null) {
                    imageReady = true;
                    params.height = strechHeight;
                    params.width = strechWidth;
                }
            }

            @Override
            public void onFailure(Exception e) {
                imageReady = false;
            }
        });
    }

    /**
     * tvShare shares to the square and closes the dialog. The four channel buttons only set
     * channel, which is shared after the switch while the dialog stays open. The channel strings
     * must match the tags in the share configs.
     */
    private void onShareClick(final Activity activity,
                              final DialogLayer layer,
                              final Layer target,
                              final View v) {
        String channel = "";
        switch (v.getId()) {
            case R.id.tvShare:
                share("分享到广场");
                layer.dismiss();
                break;
            case R.id.tvWx:
                channel = "微信";
                break;
            case R.id.tvPyq:
                channel = "朋友圈";
                break;
            case R.id.tvQQ:
                channel = "QQ";
                break;
            case R.id.tvQQKj:
                channel = "QQ空间";
                break;
            // With the panel visible, a background tap only hides it; a second tap closes the
            // dialog.
            case R.id.vBg:
                View view = layer.getView(R.id.lvShare);
                if (view.getVisibility() == View.VISIBLE) {
                    hideShareView(activity, layer);
                } else {
                    layer.dismiss();
                }
                break;
            case R.id.tvShareBtn:
                showShareView(activity, layer);
                break;
        }
        if (!TextUtils.isEmpty(channel)) {
            share(channel);
        }
    }

    /**
     * The share config (online menu SHARE_CONFIG) names the page of each channel by its tag; the
     * page gets the shown medal as its parameter. A channel without a config does nothing.
     */
    public final void share(String channel) {
        Activity activity = ActivityUtils.getTopActivity();
        ShareConfigMenuModel reference = new ShareConfigMenuModel();
        reference.tag = channel;
        // The configs are rebuilt from the top activity on every share call.
        List<ShareConfigMenuModel> configs = new ShareConfigProvider(activity).buildShareConfigs();
        // indexOf compares each config with a reference model that carries only the tag, through
        // ShareConfigMenuModel.equals.
        int index = configs.indexOf(reference);
        if (index > -1) {
            UrlRouter.getInstance().openUrl(activity, configs.get(index).gotoUrl, JsonUtils.getInstance().toJson(model), "分享勋章");
        }
    }

    /**
     * Shows the channel panel and disables the back key, which stays disabled until
     * hideShareView's fade finishes. Meanwhile back cannot close the dialog, so the user must tap
     * the background.
     */
    public final void showShareView(Activity activity, final DialogLayer layer) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (EmptyUtils.isEmpty(layer)) {
            return;
        }
        if (!layer.isShown()) {
            return;
        }
        final View shareView = layer.getView(R.id.lvShare);
        // The panel is made visible and fully opaque before the slide-in starts, and again in
        // onAnimationStart.
        shareView.setAlpha(1);
        shareView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shareView.setAlpha(1);
                shareView.setVisibility(View.VISIBLE);
                layer.cancelableOnKeyBack(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareView.startAnimation(animation);
    }

    /**
     * The panel stays VISIBLE until the fade-out ends. A background tap during the fade therefore
     * calls this method again instead of closing the dialog.
     */
    public final void hideShareView(Activity activity, final DialogLayer layer) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (EmptyUtils.isEmpty(layer)) {
            return;
        }
        if (!layer.isShown()) {
            return;
        }
        final View shareView = layer.getView(R.id.lvShare);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alph_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only here does the panel become GONE and the back key start closing the dialog
                // again.
                shareView.setVisibility(View.GONE);
                layer.cancelableOnKeyBack(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareView.startAnimation(animation);
    }
}
