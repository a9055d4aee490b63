/*
 * Loads a remote image into an ImageView through Glide, picking GIF or bitmap decoding from the
 * URL's ending and requesting a square size given in dp. loadImage first makes sure the view's
 * context can still be used and that the URL is not empty. It then converts the size to pixels and
 * passes the request to loadStaticImage or loadGifImage. Both loaders skip Glide's memory cache
 * and ignore null results; the static one also sets a failure drawable and ignores zero-sized
 * bitmaps.
 */
package app.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.llgic.huiyou.R;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import app.util.glide.GlideRequestHelper;

import app.util.EmptyUtils;

public class ImageLoaderHelper {
    public static volatile ImageLoaderHelper instance;
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for a null view or a null context. For an Activity context it returns whether
     * ActivityUtils reports the activity alive, and for any other context it returns true.
     */
    public final boolean canLoadImage(@Nullable ImageView imageView) {
        Context context = imageView != null ? imageView.getContext() : null;
        if (context != null) {
            if (context instanceof Activity) {
                return ActivityUtils.isActivityAlive(context);
            } else {
                return true;
            }
        }
        return false;
    }

    public void loadImage(ImageView imageView, String imgUrl, int size) {
        if (!canLoadImage(imageView))return;
        if (EmptyUtils.isEmpty(imgUrl))return;
        // The check is exact and case-sensitive, so "x.GIF" or "x.gif?v=1" take the static bitmap
        // path.
        boolean isGif = imgUrl.endsWith(".gif");
        // For example, size 40 on a screen density of 3.0 becomes 120 px for both width and
        // height.
        int imgSize = SizeUtils.dp2px(size);
        if (isGif) {
             loadGifImage(imageView,imgUrl,imgSize);
        } else {
             loadStaticImage(imageView,imgUrl,imgSize);
        }
    }

    /**
     * The size is already in pixels. The bitmap is decoded with no transformation and overridden
     * to size × size, and the same failure drawable serves as placeholder and error image.
     */
    public final void loadStaticImage(ImageView imageView, String imgUrl, int size) {
        GlideRequestHelper.with(imageView)
                .asBitmap()
                .load(imgUrl)
                .dontTransform()
                .placeholder(R.drawable.img_load_fail)
                .error(R.drawable.img_load_fail)
                .skipMemoryCache(true)
                .override(size, size)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(@Nullable Bitmap resource) {
                        // A null or zero-sized bitmap is not set, so the view keeps whatever Glide
                        // showed before.
                        if (!isEmptyBitmap(resource)) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Unlike the static path, no placeholder or error drawable is given.
     */
    public final void loadGifImage(ImageView imageView, String imgUrl, int size) {
        GlideRequestHelper.with(imageView)
                .asGif()
                .load(imgUrl)
                .dontTransform()
                .skipMemoryCache(true)
                .override(size, size)
                .into(new ImageViewTarget<GifDrawable>(imageView) {
                    @Override
                    public void setResource(@Nullable GifDrawable resource) {
                        // A null drawable is ignored rather than clearing the view.
                        if (resource == null) return;
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Null or zero-sized counts as empty (utilcode keeps its own check private).
     */
    private static boolean isEmptyBitmap(@Nullable Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }
}
