/*
 * Crops the image given by the "uri" extra to the "ratio" extra (default 1.0) and saves the result
 * as a PNG temp file, returning its path and Uri. initPage reads the extras, closes if there is no
 * uri, binds the views, then sets up the crop view and loads the image. When loading completes the
 * crop view fades in, and a load failure returns result code 96. Confirm saves the crop and back
 * cancels it; result 96 also marks a failed save.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.UCropView;
import com.llgic.huiyou.R;

import app.util.PictureUtils;
import app.util.ToastHelper;
import app.widget.BaseLayoutActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.kevin.crop.view.TransformImageView;

import java.io.File;
import java.io.OutputStream;

/**
 * 图片裁剪页面
 *
 * <h2>Intent参数</h2>
 * <ul>
 *   <li>path : 指定裁剪文件的路径</li>
 *   <li>uri : 指定裁剪文件的Uri</li>
 *   <li>ratio : 指定裁剪比例</li>
 * </ul>
 *
 *
 * <h2>返回参数</h2>
 * <ul>
 *   <li>imgPath : 裁剪好后的图片的路径</li>
 *   <li>imgUri : 裁剪好后的图片的Uri</li>
 * </ul>
 *
 */
public class PhotoCutActivity extends BaseLayoutActivity {

    public String filePath;
    public String sourceUri;

    public UCropView cropView;
    public GestureCropImageView cropImageView;
    public OverlayView overlayView;

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value of 90 for it.
     */
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;

    //截取图片参数
    public Bitmap.CompressFormat compressFormat = DEFAULT_FORMAT;
    public int compressQuality = 90;

    public float aspectRatio;

    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alphain);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The crop view is made visible when the fade starts, so the fade-in can be
                    // seen.
                    cropView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cropView.startAnimation(anim);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // 96 is this page's failure result code for the caller.
            setResult(96);
            finish();
        }

    };

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.iv_back:
                cancelCrop();
                break;
            case R.id.tv_confirm:
                saveCroppedImage();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "图片裁剪页";
    }

    @Override
    public void onStop() {
        super.onStop();

        // Null if setupCropView never ran.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .init();

        if (getIntent() != null) {
            // 指定裁剪文件的路径
            filePath = getIntent().getStringExtra("path");
            sourceUri = getIntent().getStringExtra("uri");

            // 裁剪比例
            aspectRatio = (float) getIntent().getDoubleExtra("ratio", 1.0);
        }

        // finish() only schedules the close and the method carries on; Uri.parse of a null uri
        // throws, and the try in setupCropView catches it.
        if (TextUtils.isEmpty(sourceUri)) {
            ToastHelper.showMessage("数据错误");
            finish();
        }

        initViews();

        setupCropView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_cut;
    }

    public final void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public final void saveCroppedImage() {
        OutputStream outputStream = null;
        try {
            // 使用临时文件保存裁剪后的图片
            Bitmap croppedBitmap = this.cropImageView.getCroppedBitmap();
            if (croppedBitmap != null) {
                // The file is placed in PictureUtils' temp directory under a generated name.
                String tmpName = PictureUtils.generateTempName();
                String tmpAbsPath = PictureUtils.getTempAbsPath() + File.separator + tmpName;
                // 缓存文件
                outputStream = this.getContentResolver().openOutputStream(Uri.fromFile(com.blankj.utilcode.util.FileUtils.getFileByPath(tmpAbsPath)));
                croppedBitmap.compress(this.compressFormat, this.compressQuality, outputStream);
                // The bitmap is recycled once compressed and cannot be used after this.
                croppedBitmap.recycle();
                // 设置返回数据
                setResult(RESULT_OK, buildResultIntent(Uri.fromFile(com.blankj.utilcode.util.FileUtils.getFileByPath(tmpAbsPath)).toString(), tmpAbsPath));
                finish();
            } else {
                // With no bitmap the page stays open, so the user can try again or go back.
                setResult(96);
            }
        } catch (Exception e) {
            setResult(96);
            finish();
        } finally {
            // The stream is closed on every path, including after an exception.
            com.kevin.crop.util.BitmapLoadUtils.close(outputStream);
        }
    }

    /**
     * 构建返回结果
     */
    public final Intent buildResultIntent(String uri, String absPath) {
        Intent data = new Intent();
        // 返回文件的路径
        data.putExtra("imgPath", absPath);
        // 返回文件的Uri
        data.putExtra("imgUri", uri);
        return data;
    }

    public final void setupCropView() {
        this.cropView = (UCropView) findViewById(R.id.ucrop);
        this.cropImageView = cropView.getCropImageView();
        this.overlayView = cropView.getOverlayView();
        this.cropImageView.setTransformImageListener(transformListener);
        // Rotation is disabled, so the user can only move and scale the image.
        this.cropImageView.setRotateEnabled(false);
        this.cropImageView.setTargetAspectRatio(aspectRatio);
        // Crop bounds are set up after the target ratio is set on the image view.
        this.overlayView.setupCropBounds();
        this.overlayView.setShowCropGrid(false);

        try {
            cropImageView.setImageUri(Uri.parse(sourceUri));
        } catch (Exception e) {
            // A load that throws here only logs the stack trace; the crop view then stays hidden.
            e.printStackTrace();
        }
    }

    public final void initViews() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView btnConfirm = (TextView) findViewById(R.id.tv_confirm);
        cropView = (UCropView) findViewById(R.id.ucrop);

        // Both clicks go through clickListener to onClick2, which maps back to cancelCrop and
        // confirm to saveCroppedImage.
        ivBack.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
    }
}
