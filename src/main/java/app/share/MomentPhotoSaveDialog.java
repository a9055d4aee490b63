/*
 * Shows a bottom dialog that previews a photo with a watermark and saves it as an image.
 * Confirming asks for storage permission. Once permission is granted, the photo is loaded as a
 * Bitmap and fitted to screen width, and after 500 ms the scroll content is drawn into a Bitmap.
 * That bitmap is written to a temp file and handed to the gallery, and the dialog is dismissed 800
 * ms later. Control flows showPhotoSaveDialog → onSaveDialogClick → requestSavePermission →
 * loadPhotoIntoDialog → onPhotoReady or captureLater → captureAndSave → captureScrollView, with
 * the DialogLayer passed along as the only shared state.
 */
package app.share;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ThreadUtils;
import com.llgic.huiyou.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.util.EmptyUtils;
import app.util.BitmapUtils;
import app.util.PictureUtils;
import app.util.PermissionRequester;
import app.util.ToastHelper;
import imageloader.ImageLoader;
import imageloader.callback.LoadCallback;
import imageloader.callback.ImageOptions;

import java.io.File;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.LayerActivity;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class MomentPhotoSaveDialog {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile MomentPhotoSaveDialog instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, keeps two racing threads from both creating one.
     */
    public static MomentPhotoSaveDialog getInstance() {
        if (instance == null) {
            synchronized (MomentPhotoSaveDialog.class) {
                if (instance == null) {
                    instance = new MomentPhotoSaveDialog();
                }
            }
        }
        return instance;
    }

    public void showPhotoSaveDialog(String photoUrl, String userName) {
        // An empty URL is rejected with a toast before any dialog exists, so later steps can
        // expect a URL.
        if (EmptyUtils.isEmpty(photoUrl)) {
            ToastHelper.showMessage("数据错误!");
            return;
        }
        // The top activity is captured here and reused by the click handler and the save flow.
        Activity activity = ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        AnyLayer.dialog(new LayerActivity.OnLayerCreatedCallback() {
            private void onSaveDialogClick(DialogLayer layer, Activity hostActivity, String url, Layer dialog, View view) {
                int id = view.getId();
                // Only tvConfirm starts saving and vBg calls dismiss(). fvProgress is registered but
                // ignored.
                if (id != R.id.tvConfirm) {
                    if (id == R.id.vBg) {
                        layer.dismiss();
                    }
                } else {
                    requestSavePermission(hostActivity, layer, url);
                }
            }

            @Override
            public void onLayerCreated(DialogLayer layer) {
                // Gravity 80 is Gravity.BOTTOM, matching the bottom-in animator. The dialog slides
                // up and fades out, and outside touches are intercepted rather than passed
                // through.
                layer.contentView(R.layout.dialog_moment_photo_save_v2).backgroundDimAmount(0.5F).outsideInterceptTouchEvent(true).gravity(80).swipeDismiss(8).contentAnimator(new Layer.AnimatorCreator() {
                    @Override
                    public Animator createInAnimator(View target) {
                        return AnimatorHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator createOutAnimator(View target) {
                        return AnimatorHelper.createAlphaOutAnim(target);
                    }
                });
                layer.onClick((dialog, view) -> onSaveDialogClick(layer, activity, photoUrl, dialog, view),
                        R.id.vBg, R.id.tvConfirm, R.id.fvProgress);
                // After show(), tvWatermark reads the app name, two spaces, "@" and userName, e.g.
                // "App  @mia". A null userName prints as "null" through Java string concatenation.
                layer.show();
                ((TextView) layer.getView(R.id.tvWatermark))
                        .setText(ActivityUtils.getTopActivity().getString(R.string.app_name) + "  @" + userName);
                layer.getView(R.id.lvSave);
            }
        });
    }

    /**
     * Saving only runs once storage permission is granted. A denial calls dismiss() on the dialog, and
     * nothing is saved.
     */
    public final void requestSavePermission(Activity activity, DialogLayer dialog, String photoUrl) {
        // onRequest shows the share rationale dialog. success swaps the save row for the progress
        // view before loading starts.
        PermissionRequester.ensureShareStorage(new PermissionRequester.DismissingCallback() {
            @Override
            public void onRequest() {
                super.onRequest();
                PermissionRequester.showPermissionDialog(PermissionRequester.getShareRationale());
            }

            @Override
            public void success() {
                super.success();
                if (ActivityUtils.isActivityAlive(activity)) {
                    View lvSave = dialog.getView(R.id.lvSave);
                    View fvLoading = dialog.getView(R.id.fvProgress);
                    // INVISIBLE keeps lvSave's space, so the progress view replaces it without
                    // shifting the layout. Back is disabled so the save can't be cut off midway.
                    lvSave.setVisibility(View.INVISIBLE);
                    fvLoading.setVisibility(View.VISIBLE);
                    dialog.cancelableOnKeyBack(false);
                    loadPhotoIntoDialog(activity, dialog, photoUrl);
                }
            }

            @Override
            public void onDenied(String permission) {
                super.onDenied(permission);
                dialog.dismiss();
            }

        });
    }

    /**
     * Gives up with a toast if the activity died or the dialog was dismissed while permission was
     * pending.
     */
    public final void loadPhotoIntoDialog(Activity activity, DialogLayer dialog, String photoUrl) {
        if (!ActivityUtils.isActivityAlive(activity) || !EmptyUtils.isNotEmpty(dialog) || !dialog.isShown()) {
            ToastHelper.showMessage("数据错误!");
            return;
        }

        if (EmptyUtils.isNotEmpty(photoUrl)) {
            ImageView photoView = (ImageView) dialog.getView(R.id.ivPhoto);
            ImageOptions options = new ImageOptions();
            options.getParams().setContext(activity);
            // Asking for a bitmap with the activity as context lets onSuccess check for a Bitmap
            // and measure it.
            options.getParams().setAsBitmap(true);
            ImageLoader.getLoader().loadWithCallback(photoUrl, options, new LoadCallback() {
                @Override
                public void onSuccess(Object entity) {
                    // Any other result type, or a dead activity, does nothing: the dialog stays up
                    // with its progress view showing.
                    if (entity instanceof Bitmap && ActivityUtils.isActivityAlive(activity)) {
                        Bitmap bitmap = (Bitmap) entity;
                        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
                        // Height keeps the photo's aspect at screen width. For example, 1080×1620
                        // on a 720 px screen gives 1620*720/1080 = 1080; multiplying before
                        // dividing avoids losing the fraction.
                        int realWidth = ScreenUtils.getAppScreenWidth(), realHeight = bitmapHeight * realWidth / bitmapWidth;
                        ViewGroup.LayoutParams params = photoView.getLayoutParams();
                        photoView.setImageBitmap(bitmap);
                        if (params != null) {
                            params.height = realHeight;
                            params.width = realWidth;
                        }
                        // Capture runs 500 ms after the bitmap and new size are set, on the UI
                        // thread where views may be drawn.
                        ThreadUtils.runOnUiThreadDelayed(() -> onPhotoReady(dialog), 500);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ToastHelper.showMessage("保存失败!");
                    dialog.dismiss();
                }
            });
        } else {
            // With no URL, nothing is loaded and whatever the scroll view already shows is
            // captured after the same 500 ms.
            ThreadUtils.runOnUiThreadDelayed(() -> captureLater(dialog), 500);
        }
    }

    private void captureLater(DialogLayer dialog) {
        captureAndSave(dialog);
    }

    private void onPhotoReady(DialogLayer dialog) {
        captureAndSave(dialog);
    }

    /**
     * Old temp files are cleared before writing the new one. On failure they are cleared again, so
     * no partial file is left.
     */
    public final void captureAndSave(DialogLayer dialog) {
        PictureUtils.clearTempFiles();
        NestedScrollView scrollView = (NestedScrollView) dialog.getView(R.id.scrollView);
        Bitmap bitmap = captureScrollView(scrollView);
        String fileName = PictureUtils.generateTempName();
        // The file goes to the temp directory under a generated name, and the gallery copy is made
        // from that path.
        String filePath = PictureUtils.getTempAbsPath() + File.separator + fileName;
        boolean success = BitmapUtils.saveBitmap(bitmap, filePath);
        if (success) {
            ToastHelper.showMessage("保存成功!");
            PictureUtils.saveImageToGallery(filePath);
        } else {
            PictureUtils.clearTempFiles();
            ToastHelper.showMessage("保存失败!");
        }
        // dismiss() is called 800 ms later whether the save succeeded or failed.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            dialog.dismiss();
        }, 800);
    }

    /**
     * Draws the whole scroll content, not just the visible part, at the scroll view's width.
     */
    public static Bitmap captureScrollView(NestedScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Height is the sum of the child heights, e.g. 1200 + 300 = 1500, which covers content
            // scrolled out of view.
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so each child gets a solid background instead of
            // leaving areas with no fill.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#F1F3EC"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}
