// Stand-in for the zhonlian image-loader library (private, not served by a registry):
// a Glide bitmap transformation that rounds all corners or the corners of one side.
package com.zhonlian.imageloader.loader.glide4.transformation;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.zhonlian.imageloader.loader.glide4.transformation.RoundedCornersTransformation";

    public enum CornerType {
        ALL,
        TOP,
        LEFT,
        RIGHT,
        BOTTOM
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * @param radius     corner radius in px
     * @param margin     inset in px kept around the picture before rounding
     * @param cornerType corners to round
     */
    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform;
        if (margin > 0 && toTransform.getWidth() > 2 * margin && toTransform.getHeight() > 2 * margin) {
            source = Bitmap.createBitmap(toTransform, margin, margin,
                    toTransform.getWidth() - 2 * margin, toTransform.getHeight() - 2 * margin);
        }
        float r = radius;
        switch (cornerType) {
            case TOP:
                return TransformationUtils.roundedCorners(pool, source, r, r, 0, 0);
            case LEFT:
                return TransformationUtils.roundedCorners(pool, source, r, 0, 0, r);
            case RIGHT:
                return TransformationUtils.roundedCorners(pool, source, 0, r, r, 0);
            case BOTTOM:
                return TransformationUtils.roundedCorners(pool, source, 0, 0, r, r);
            default:
                return TransformationUtils.roundedCorners(pool, source, radius);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) return false;
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius && margin == other.margin && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
