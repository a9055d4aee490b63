// Stand-in for the "kevin crop" image-crop library (a uCrop fork, not served by a registry):
// shows the image and crops the largest centred area of the target aspect ratio from it.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class GestureCropImageView extends TransformImageView {

    /**
     * Width / height of the crop area; 0 or less keeps the image's own ratio.
     */
    private float targetAspectRatio;
    private boolean rotateEnabled = true;
    private OnAspectRatioListener aspectRatioListener;

    interface OnAspectRatioListener {
        void onAspectRatio(float ratio);
    }

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setOnAspectRatioListener(OnAspectRatioListener listener) {
        this.aspectRatioListener = listener;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (aspectRatioListener != null) {
            aspectRatioListener.onAspectRatio(targetAspectRatio);
        }
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /**
     * Stops running zoom/translate animations (this view runs none).
     */
    public void cancelAllAnimations() {
        clearAnimation();
    }

    /**
     * The largest centred area of the loaded image with the target aspect ratio, as a new bitmap;
     * null when no image is loaded.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = h;
        if (targetAspectRatio > 0) {
            if (w / (float) h > targetAspectRatio) {
                cropW = Math.max(1, Math.round(h * targetAspectRatio));
            } else {
                cropH = Math.max(1, Math.round(w / targetAspectRatio));
            }
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }
}
