/*
 * Shows an image or GIF in a default box of 180x320 dp and then fits that box to the image. A load
 * first resets the parent view to the box, hides the image and container views, and shows the
 * placeholder. When the resource arrives, the listener works out its height at the box width: if
 * that height fits, the parent shrinks to it; if not, the box stays and the container is shown.
 * The target then hides the placeholder and shows the image, center-cropping bitmaps to the box
 * when the container is visible. The R.id.img_url tag lets loadImage skip a path that is already
 * shown.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import com.llgic.huiyou.R;

import app.util.EmptyUtils;
import app.util.glide.GlideRequestHelper;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class ImageScaler {
    /**
     * Created lazily by getInstance. Being volatile lets the double-checked locking there publish
     * a fully built object.
     */
    public static volatile ImageScaler instance;
    /**
     * The box size in pixels, converted from dp in the constructor. It is used as the starting
     * size, as the width that images are scaled to, and as the crop size.
     */
    public int targetWidth;
    public int targetHeight;

    public ImageScaler() {
        this.targetWidth = SizeUtils.dp2px(180.0F);
        this.targetHeight = SizeUtils.dp2px(320.0F);
    }

    /**
     * 获取单例实例
     */
    public static ImageScaler getInstance() {
        // The unsynchronized first check avoids taking the lock once the instance exists. The
        // second check, inside the lock, stops two threads from each building one.
        if (instance == null) {
            synchronized (ImageScaler.class) {
                if (instance == null) {
                    instance = new ImageScaler();
                }
            }
        }
        return instance;
    }

    /**
     * 判断 Activity 和 ImageView 是否都有效可用。
     */
    public static boolean canLoadInto(Activity activity, ImageView imageView) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity) && imageView != null;
    }

    /**
     * 中心裁剪（支持自定义焦点）
     */
    public final Bitmap centerCropBitmap(Bitmap source, int targetWidth, int targetHeight,
                                         float focusX, float focusY) {
        if (source == null) return null;
        // When the size already matches, the source object itself is returned rather than a copy.
        if (source.getWidth() == targetWidth && source.getHeight() == targetHeight) {
            return source;
        }

        Matrix matrix = new Matrix();
        float scale;
        float dx = 0, dy = 0;

        // Compares aspect ratios by cross-multiplying instead of dividing. A relatively wider
        // source is scaled to the target height and shifted horizontally; a taller one is scaled
        // to the target width and shifted vertically.
        if (source.getWidth() * targetHeight > source.getHeight() * targetWidth) {
            scale = (float) targetHeight / source.getHeight();
            // dx is zero or negative, and focusX chooses which part survives: 0 keeps the left
            // edge, 0.5 the centre, 1 the right edge. For example, a 1000x500 source into 360x640
            // scales by 1.28 to 1280 wide, and focusX 1 gives dx = -920.
            dx = (targetWidth - source.getWidth() * scale) * focusX;
        } else {
            scale = (float) targetWidth / source.getWidth();
            // With the focusY of 0 that loadBitmapIntoView passes, dy is 0 and the top of a tall
            // image is kept.
            dy = (targetHeight - source.getHeight() * scale) * focusY;
        }

        matrix.setScale(scale, scale);
        // The extra half pixel rounds the translation to the nearest whole pixel.
        matrix.postTranslate(dx + 0.5f, dy + 0.5f);

        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight,
                getBitmapConfig(source));
        // Copies the source's hasAlpha flag onto the new bitmap, so an opaque source stays marked
        // opaque.
        TransformationUtils.setAlpha(source, output);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return output;
    }

    /**
     * GIFs are never cropped here. When one is too tall for the box, the container is shown and
     * the GIF stays in the default-size view.
     */
    public final void loadGifIntoView(final Activity activity, final View parentView, final ImageView imageView,
                                      final View containerView, final View placeholderView, final String path) {
        // Resetting to the box first means the parent does not keep a size set by an earlier load
        // while this one is pending.
        applyDefaultSize(parentView);
        containerView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        placeholderView.setVisibility(View.VISIBLE);

        GlideRequestHelper.with(imageView)
                .asGif()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model,
                                     Target<GifDrawable> target, DataSource dataSource,
                                     boolean isFirstResource) {
                        // Recorded as soon as the resource is ready, before the liveness check, so
                        // loadImage skips this path next time even if nothing was sized.
                        imageView.setTag(R.id.img_url, path);
                        if (canLoadInto(activity, imageView)) {
                            int originalWidth = resource.getIntrinsicWidth();
                            int originalHeight = resource.getIntrinsicHeight();
                            // For example, with a box of 540x960 px (180x320 dp at 3x), a 500x400
                            // GIF gives 400*540/500 = 432, which fits, so the parent becomes
                            // 540x432. A 500x1000 GIF gives 1080, which does not fit, so the
                            // container is shown.
                            int scaledHeight = originalHeight * targetWidth / originalWidth;

                            if (scaledHeight <= targetHeight) {
                                setViewSize(parentView, targetWidth, scaledHeight);
                            } else {
                                containerView.setVisibility(View.VISIBLE);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                     Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(new ImageViewTarget<GifDrawable>(imageView) {
            @Override
            public void setResource(GifDrawable resource) {
                // If the Activity is gone or the resource is empty, nothing is shown and the
                // placeholder stays visible.
                if (!canLoadInto(activity, imageView) || !EmptyUtils.isNotEmpty(resource)) {
                    return;
                }

                placeholderView.setVisibility(View.INVISIBLE);
                imageView.setImageDrawable(resource);
                imageView.setVisibility(View.VISIBLE);

            }
        });
    }

    public final void loadBitmapIntoView(final Activity activity, final View parentView, final ImageView imageView,
                                         final View containerView, final View placeholderView, final String path) {
        applyDefaultSize(parentView);
        containerView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        placeholderView.setVisibility(View.VISIBLE);

        GlideRequestHelper.with(imageView)
                .asBitmap()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(path)
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                     Target<Bitmap> target, DataSource dataSource,
                                     boolean isFirstResource) {
                        imageView.setTag(R.id.img_url, path);
                        if (canLoadInto(activity, imageView)) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            int scaledHeight = height * targetWidth / width;

                            if (scaledHeight <= targetHeight) {
                                setViewSize(parentView, targetWidth, scaledHeight);
                            } else {
                                containerView.setVisibility(View.VISIBLE);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                     Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void setResource(Bitmap resource) {
                if (!canLoadInto(activity, imageView) || !EmptyUtils.isNotEmpty(resource)) {
                    return;
                }

                placeholderView.setVisibility(View.INVISIBLE);
                // The container is visible only when the listener found the image too tall, so
                // only those bitmaps are cropped to the full box, keeping their top part.
                if (containerView.getVisibility() == View.VISIBLE) {
                    resource = centerCropBitmap(resource, targetWidth, targetHeight, 1.0f, 0.0f);
                }
                imageView.setImageBitmap(resource);
                imageView.setVisibility(View.VISIBLE);

            }
        });
    }

    public final Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        // getConfig can return null for a bitmap whose config is not one of the enum values.
        // ARGB_8888 is used in that case.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public final void applyDefaultSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = targetWidth;
            params.height = targetHeight;
            view.setLayoutParams(params);
        }
    }

    public final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public void loadImage(Activity activity, View parentView, ImageView imageView,
                          View containerView, View placeholderView, String path) {
        // Read before the liveness check. An unset tag becomes the text "null", so a fresh view
        // always loads.
        String old = String.valueOf(imageView.getTag(R.id.img_url));

        if (!canLoadInto(activity, imageView)) {
            return;
        }

        // An equal path means this view already finished loading it, so no request is made.
        if (!TextUtils.equals(old, path)) {
            imageView.setTag(R.id.img_url, null);
            if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
                loadGifIntoView(activity, parentView, imageView,containerView, placeholderView, path);
            } else {
                loadBitmapIntoView(activity, parentView, imageView,containerView, placeholderView, path);
            }
        }
    }
}
