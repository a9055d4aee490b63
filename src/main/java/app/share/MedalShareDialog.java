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
import com.dradera.app.view.MixtureTextView;

import g.h.a.b.a;
import g.h.a.b.p_2;
import app.manager.WebUrlManager;
import app.util.EmptyUtils;
import app.util.QrCodeUtils;
import app.util.ToastHelper;
import app.ui.widget.DelayedTaskScheduler;
import imageloader.ImageLoader;
import imageloader.callback.ImageOptions;
import imageloader.callback.LoadCallback;

import per.goweii.anylayer.dialog.DialogLayer;

import s.a.a.f;

/**
 * 分享荣誉弹窗
 */
public class MedalShareDialog {
    /**
     * One dialog object is shared by every call to show, so the per-show state lives in fields
     * that show resets.
     */
    public static volatile MedalShareDialog instance;
    public DelayedTaskScheduler shareHelper = new DelayedTaskScheduler();
    public boolean imageReady = false;
    public boolean busy = false;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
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
        // Both flags are reset here because the singleton keeps their values from the previous
        // dialog.
        imageReady = false;
        busy = false;
        final Activity activity = a.i();
        if (!a.k(activity)) {
            return;
        }
        final DialogLayer layer = s.a.a.b_2.a(activity)
                .t0(R.layout.dialog_medal_honor_share)
                .o0(0.5f)
                .Q0(true)
                .A0(Gravity.BOTTOM)
                .T0(8)
                .s0(new f.j_2() {
                    @Override
                    public Animator a(View target) {
                        return s.a.a.i.a.k(target);
                    }

                    @Override
                    public Animator b(View target) {
                        return s.a.a.i.a.m(target);
                    }
                });

        // All seven ids go to onShareClick, which tells them apart by view id.
        layer.w(
                (f target, View view) -> {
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
        layer.K(new f.o_2() {
            @Override
            public void a(f dialog) {
                shareHelper.c(0);
            }

            @Override
            public void b(f dialog) {
            }
        });
        layer.S();
        final TextView tvTitle = (TextView) layer.e0().a(R.id.tvTitle);
        tvTitle.setText("分享勋章");
        // This runs after layer.S(). fillShareView returns without filling anything unless its
        // activity and layer checks pass.
        fillShareView(activity, layer, model);
    }

    /**
     * Fills the card with the medal icon, the title, the description in both text views and a QR
     * code for the configured URL. The background picture comes last because it loads
     * asynchronously.
     */
    public final void fillShareView(Activity activity, DialogLayer layer, MedalModel model) {
        if (!a.k(activity)) {
            return;
        }
        if (!EmptyUtils.isEmpty(layer)) {
            return;
        }
        if (!layer.t()) {
            return;
        }
        final RelativeLayout rvShareView = (RelativeLayout) layer.e0().a(R.id.rvShareView);
        final ImageView ivSharePhoto = (ImageView) layer.e0().a(R.id.ivSharePhoto);
        final ImageView ivShareMedal = (ImageView) layer.e0().a(R.id.ivShareMedal);
        final TextView tvShareTitle = (TextView) layer.e0().a(R.id.tvShareTitle);
        final TextView tvShareDes = (TextView) layer.e0().a(R.id.tvShareDes);
        final MixtureTextView tvShareDes2 = (MixtureTextView) layer.e0().a(R.id.tvShareDes2);
        final ImageView ivQRcode = (ImageView) layer.e0().a(R.id.ivQRcode);
        final TextView tvShareBtn = (TextView) layer.e0().a(R.id.tvShareBtn);

        ImageLoader.getInstance().a(model.getIcon_url(), ivShareMedal, null);
        tvShareTitle.setText(model.getHonor_title());
        tvShareDes.setText(model.getHonor_desc());
        tvShareDes2.setText(model.getHonor_desc());

        Bitmap bitmap = QrCodeUtils.createQrCode(WebUrlManager.getInstance().getQrcodeUrl(),
                Color.BLACK,
                Color.WHITE);
        ivQRcode.setImageBitmap(bitmap);

        loadShareImage(activity, rvShareView, ivSharePhoto, model.getShare_bg());
    }

    public final void loadShareImage(final Activity activity,
                                     final View view,
                                     final ImageView imageView,
                                     final String url) {
        ImageOptions options = new ImageOptions();
        options.getParams().v(activity);
        options.getParams().t(true);
        ImageLoader.getInstance().b(url, options, new LoadCallback() {
            @Override
            public void onSuccess(Object result) {
                // Non-bitmap results are ignored and leave imageReady as it was.
                if (!(result instanceof Bitmap)) {
                    return;
                }
                // The callback can arrive after the dialog was opened from this activity, so the
                // activity is checked again before any view is touched.
                if (!a.k(activity)) {
                    return;
                }
                Bitmap bitmap = (Bitmap) result;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // stretch to the screen width, keeping the image's aspect ratio
                int strechWidth = p_2.c();
                // Example: a 750x1334 bitmap at a width of 1080 gives 1334 * 1080 / 750 = 1920,
                // because integer division drops the .96.
                int strechHeight = height * strechWidth / width;
                ViewGroup.LayoutParams shareViewLayoutParams = view.getLayoutParams();
                if (shareViewLayoutParams != null) {
                    // The container and the picture get the same size, so the share card matches
                    // the image.
                    shareViewLayoutParams.height = strechHeight;
                    shareViewLayoutParams.width = strechWidth;
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                imageView.setImageBitmap(bitmap);
                if (params != null) {
                    // imageReady becomes true only when the image view has layout params to
                    // resize.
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
     * Only the four channel buttons set channel. tvShare shares with its own label, and vBg and
     * tvShareBtn only show or hide the panel, so the final share call skips all three.
     */
    private void onShareClick(final Activity activity,
                              final DialogLayer layer,
                              final f target,
                              final View v) {
        String channel = "";
        switch (v.getId()) {
            case R.id.tvShare:
                share("分享到广场");
                layer.h();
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
            case R.id.vBg:
                View view = layer.e0().a(R.id.lvShare);
                // A background tap first hides an open share panel. Only when the panel is not
                // visible does it call layer.h().
                if (view.getVisibility() == View.VISIBLE) {
                    hideShareView(activity, layer);
                } else {
                    layer.h();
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

    public final void share(String channel) {

    }

    public final void showShareView(Activity activity, final DialogLayer layer) {
        if (!a.k(activity)) {
            return;
        }
        if (!EmptyUtils.isEmpty(layer)) {
            return;
        }
        if (!layer.t()) {
            return;
        }
        final View shareView = layer.e0().a(R.id.lvShare);
        shareView.setAlpha(1);
        // lvShare is made visible before bottom_in starts, because a GONE view does not draw the
        // animation.
        shareView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shareView.setAlpha(1);
                shareView.setVisibility(View.VISIBLE);
                // layer.g(false) here pairs with layer.g(true) when hideShareView finishes.
                layer.g(false);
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

    public final void hideShareView(Activity activity, final DialogLayer layer) {
        if (!a.k(activity)) {
            return;
        }
        if (!EmptyUtils.isEmpty(layer)) {
            return;
        }
        if (!layer.t()) {
            return;
        }
        final View shareView = layer.e0().a(R.id.lvShare);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alph_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when alph_out ends, so the fade can play. Until then lvShare
                // still reads VISIBLE, and another background tap starts a second hide.
                shareView.setVisibility(View.GONE);
                layer.g(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareView.startAnimation(animation);
    }
}
