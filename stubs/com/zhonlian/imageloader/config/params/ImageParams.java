// Stand-in for the zhonlian image-loader library (private, not served by a registry):
// the options of one image load, read by the app's GlideLoader and ImageLoaderManager.
// Only the setters the app calls exist; every other option keeps its default.
package com.zhonlian.imageloader.config.params;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ImageParams {

    /**
     * Corners to round when a radius is set.
     */
    public enum CornerType {
        ALL,
        TOP,
        LEFT,
        RIGHT,
        BOTTOM
    }

    private Context context;
    private boolean asBitmap;
    private boolean asGif;
    private boolean asFile;
    private boolean centerCrop;
    private boolean circleCrop;
    private boolean enabled;
    private boolean skipMemoryCache;
    private int placeholderRes;
    private Drawable placeholderDrawable;
    private int errorRes;
    private int fallbackRes;
    private int width;
    private int height;
    private int roundRadius;
    private CornerType cornerType;
    private DiskCacheStrategy diskCacheStrategy;
    private DecodeFormat decodeFormat;
    private String signature;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isBitmap() {
        return asBitmap;
    }

    public void setAsBitmap(boolean asBitmap) {
        this.asBitmap = asBitmap;
    }

    public boolean isGif() {
        return asGif;
    }

    public boolean isFile() {
        return asFile;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    /**
     * true: load without a transition animation.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public void setError(int errorRes) {
        this.errorRes = errorRes;
    }

    public int getFallbackRes() {
        return fallbackRes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public CornerType getCornerType() {
        return cornerType;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public DecodeFormat getDecodeFormat() {
        return decodeFormat;
    }

    public String getSignature() {
        return signature;
    }
}
