/*
 * Loads image paths or URLs into ImageViews through Glide. It uses a GIF request when the path
 * ends in ".gif" and a bitmap request otherwise. The public entry points check the view's context
 * and may store a target width in the view's R.id.view_resize tag before handing off to one of
 * four loaders. The resized loaders read that tag when the image arrives and give the view that
 * width and a height that keeps the image's aspect ratio. An optional LoadCallback is put into
 * ImageCallbacks under the path, is told the outcome through onResult, and is then removed only if
 * it is still the entry for that path.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import app.prefs.LogUtils;
import app.util.glide.GlideRequestHelper;
import app.util.glide.ImageCallbacks;
import app.util.glide.LoadCallback;

import com.llgic.huiyou.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * 校验 ImageView 的 Context 是否可用于加载图片。
     * ImageView 或 Context 为空时返回 false；Context 为 Activity 时再由工具方法校验其状态。
     */
    public static boolean isContextValid(Activity activity, ImageView imageView) {
        Context context = imageView != null ? imageView.getContext() : null;
        if (context == null) {
            return false;
        }
        // A context that is not an Activity, such as the application context, passes with no
        // further check. So a view inflated with the application context is accepted even after
        // every screen has closed.
        return !(context instanceof Activity) || com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context);
    }

    /**
     * 根据扩展名选择 GIF 或位图方式加载。
     */
    public static void load(Activity activity, final ImageView view, final String path, LoadCallback callback) {
        // When the view has no usable context, nothing is requested and the callback is never
        // called, so callers get no onResult in this case.
        if (!isContextValid(activity, view)) {
            return;
        }

        // The suffix test is case-sensitive and covers the whole string. "a.gif" goes to the GIF
        // loader, while "a.GIF", "a.gif?x=1", null and empty paths all go to the bitmap loader.
        if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
            loadGif(activity, path, view, callback);
        } else {
            loadBitmap(activity, path, view, callback);
        }
    }

    /**
     * Loads a GIF without changing the view's size. The callback gets false on failure, and true
     * only when the drawable is actually set while the context is still valid.
     */
    public static void loadGif(final Activity activity, final String path, final ImageView view, final LoadCallback callback) {
        // Registration happens before the request, so the entry covers the whole load. A later
        // request for the same path puts its own callback under that key, and the identity checks
        // below stop this request from removing it.
        if (callback != null) {
            ImageCallbacks.put(path, callback);
        }
        // DiskCacheStrategy.AUTOMATIC lets Glide choose what to write to disk based on where the
        // data came from. encodeQuality(80) applies only when Glide encodes a resource for the
        // disk cache.
        GlideRequestHelper.with(view)
                .asGif()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(path)
                .encodeQuality(80)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide go on and hand the resource to the target
                        // below, which is where the callback is reported.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // The callback is captured in a local before use, as in every handler
                        // here. It is removed only while ImageCallbacks still maps this path to
                        // this same instance.
                        LoadCallback cb = callback;
                        if (cb != null) {
                            cb.onResult(false);
                            if (ImageCallbacks.get(path) == cb) {
                                ImageCallbacks.remove(path);
                            }
                        }
                        // Returning false leaves Glide's normal failure handling on the target in
                        // place.
                        return false;
                    }
                })
                .into(new ImageViewTarget<GifDrawable>(view) {
                    @Override
                    public void setResource(GifDrawable resource) {
                        // A null resource reports nothing, so the callback then stays registered.
                        if (resource != null) {
                            LoadCallback cb = callback;
                            boolean success = false;
                            // The context is checked again because the result can arrive after the
                            // Activity has gone. In that case the drawable is not set and the
                            // callback receives false.
                            if (isContextValid(activity, view)) {
                                success = true;
                                view.setImageDrawable(resource);
                            }
                            if (cb != null) {
                                cb.onResult(success);
                                if (ImageCallbacks.get(path) == cb) {
                                    ImageCallbacks.remove(path);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same request as loadGif, but once the GIF is decoded the view is resized to the width held
     * in its R.id.view_resize tag. That tag must be set to an Integer before this is called.
     */
    public static void loadGifResized(final Activity activity, final String path, final ImageView view, final LoadCallback callback) {
        if (callback != null) {
            ImageCallbacks.put(path, callback);
        }
        GlideRequestHelper.with(view)
                .asGif()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(path)
                .encodeQuality(80)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The path is recorded as the view's last completed URL before any resize,
                        // even when the context is no longer valid. Because of this, loadWithWidth
                        // treats the same URL as already loaded.
                        view.setTag(R.id.img_url, path);

                        if (isContextValid(activity, view)) {
                            int originalWidth = resource.getIntrinsicWidth();
                            int originalHeight = resource.getIntrinsicHeight();
                            int resize = (Integer) view.getTag(R.id.view_resize);
                            // The height keeps the source aspect ratio using integer math,
                            // multiplying before dividing. A 400x300 GIF with a resize of 1080
                            // gives 300*1080/400 = 810, so the view becomes 1080x810.
                            int finalHeight = originalHeight * resize / originalWidth;

                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            // Only existing layout params are changed. A view that has none keeps
                            // its current size.
                            if (params != null) {
                                params.height = finalHeight;
                                params.width = resize;
                                view.setLayoutParams(params);
                            }
                        }
                        // Glide calls request listeners before the target, so the new layout size
                        // is in place by the time setResource draws the drawable.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        LoadCallback cb = callback;
                        if (cb != null) {
                            cb.onResult(false);
                            if (ImageCallbacks.get(path) == cb) {
                                ImageCallbacks.remove(path);
                            }
                        }
                        return false;
                    }
                })
                .into(new ImageViewTarget<GifDrawable>(view) {
                    @Override
                    public void setResource(GifDrawable resource) {
                        if (resource != null) {
                            LoadCallback cb = callback;
                            boolean success = false;
                            if (isContextValid(activity, view)) {
                                success = true;
                                view.setImageDrawable(resource);
                            }
                            if (cb != null) {
                                cb.onResult(success);
                                if (ImageCallbacks.get(path) == cb) {
                                    ImageCallbacks.remove(path);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sizes the image to the app's screen width and loads it with no callback.
     */
    public static void loadScaled(final Activity activity, final ImageView view, String url) {
        if (!isContextValid(activity, view)) {
            return;
        }
        // This tag must be written before the request starts, because the resized loaders read it
        // when the image is ready.
        view.setTag(R.id.view_resize, ScreenUtils.getAppScreenWidth());
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            loadGifResized(activity, url, view, null);
        } else {
            loadBitmapResized(activity, url, view, null);
        }
    }

    /**
     * Same as loadScaled, except the callback is passed through, so the resized loader registers
     * it and reports to it.
     */
    public static void loadScaledWithCallback(final Activity activity, final ImageView view, String url, LoadCallback callback) {
        if (!isContextValid(activity, view)) {
            return;
        }
        view.setTag(R.id.view_resize, ScreenUtils.getAppScreenWidth());
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            loadGifResized(activity, url, view, callback);
        } else {
            loadBitmapResized(activity, url, view, callback);
        }
    }

    /**
     * Bitmap counterpart of loadGif. It decodes as ARGB_8888, applies no transformation, keeps the
     * memory cache on, and writes disk cache entries as WEBP at quality 80.
     */
    public static void loadBitmap(final Activity activity, final String path, final ImageView view, final LoadCallback callback) {
        if (callback != null) {
            ImageCallbacks.put(path, callback);
        }
        GlideRequestHelper.with(view)
                .asBitmap()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(path)
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(80)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        LoadCallback cb = callback;
                        if (cb != null) {
                            cb.onResult(false);
                            if (ImageCallbacks.get(path) == cb) {
                                ImageCallbacks.remove(path);
                            }
                        }
                        return false;
                    }
                })
                .into(new ImageViewTarget<Bitmap>(view) {
                    // Putting the callback again when the target starts restores the registration
                    // if Glide starts this request again after a clear. A clear removes the
                    // registration in onLoadCleared.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            ImageCallbacks.put(path, callback);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // Removal is by identity, so clearing this target never drops a callback
                        // that a later request registered for the same path.
                        if (callback != null && ImageCallbacks.get(path) == callback) {
                            ImageCallbacks.remove(path);
                        }
                    }

                    @Override
                    public void setResource(Bitmap resource) {
                        if (resource != null) {
                            LoadCallback cb = callback;
                            boolean success = false;
                            if (isContextValid(activity, view)) {
                                success = true;
                                view.setImageBitmap(resource);
                            }
                            if (cb != null) {
                                cb.onResult(success);
                                if (ImageCallbacks.get(path) == cb) {
                                    ImageCallbacks.remove(path);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Combines loadBitmap's request options and target with loadGifResized's resize listener. The
     * R.id.view_resize tag must hold an Integer before the call.
     */
    public static void loadBitmapResized(final Activity activity, final String path, final ImageView view, final LoadCallback callback) {
        if (callback != null) {
            ImageCallbacks.put(path, callback);
        }
        GlideRequestHelper.with(view)
                .asBitmap()
                .dontAnimate()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(path)
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(80)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        view.setTag(R.id.img_url, path);
                        if (isContextValid(activity, view)) {
                            int originalWidth = resource.getWidth();
                            int originalHeight = resource.getHeight();
                            int resize = (Integer) view.getTag(R.id.view_resize);
                            // The ratio comes from the decoded bitmap's size. For example, a
                            // 1200x800 bitmap with a resize of 600 gives 800*600/1200 = 400, so
                            // the view is laid out at 600x400.
                            int finalHeight = originalHeight * resize / originalWidth;

                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            if (params != null) {
                                params.height = finalHeight;
                                params.width = resize;
                                view.setLayoutParams(params);
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        LoadCallback cb = callback;
                        if (cb != null) {
                            cb.onResult(false);
                            if (ImageCallbacks.get(path) == cb) {
                                ImageCallbacks.remove(path);
                            }
                        }
                        return false;
                    }
                })
                .into(new ImageViewTarget<Bitmap>(view) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            ImageCallbacks.put(path, callback);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        if (callback != null && ImageCallbacks.get(path) == callback) {
                            ImageCallbacks.remove(path);
                        }
                    }

                    @Override
                    public void setResource(Bitmap resource) {
                        if (resource != null) {
                            LoadCallback cb = callback;
                            boolean success = false;
                            if (isContextValid(activity, view)) {
                                success = true;
                                view.setImageBitmap(resource);
                            }
                            if (cb != null) {
                                cb.onResult(success);
                                if (ImageCallbacks.get(path) == cb) {
                                    ImageCallbacks.remove(path);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Implements only onProgress, with an empty body, for places that need a LoadCallback
     * instance.
     */
    public static class NoOpProgressListener implements LoadCallback {
        @Override
        public void onProgress(int currentProgress, long totalCount, long receivedCount) {

        }
    }

    /**
     * Requests a load only when the URL differs from the one last recorded on the view. Otherwise
     * it does nothing and invokes no callback.
     */
    public static void loadWithWidth(Activity activity, ImageView view, String url, int width) {
        // String.valueOf turns an unset tag into the text "null", which never matches a real URL,
        // so a view that has never loaded anything always requests.
        String path = String.valueOf(view.getTag(R.id.img_url));
        if (!isContextValid(activity, view)) {
            return;
        }

        // Reloads only when the URL differs from the last one recorded on this view. The tag is
        // written only when a load completes, so a load still in flight does not prevent a repeat
        // request, and cleared when a new load starts, so a view rebound to its last URL while
        // another load is in flight asks for that URL again.
        if (!TextUtils.equals(path, url)) {
            LogUtils.error(activity.getLocalClassName());
            view.setTag(R.id.img_url, null);
            // The width has to be stored before the request because the resized loaders read it
            // when the image is ready. For example, a width of 300 and a 600x900 image lay the
            // view out at 300x450.
            view.setTag(R.id.view_resize, width);
            if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                loadGifResized(activity, url, view, null);
            } else {
                loadBitmapResized(activity, url, view, null);
            }
        }
    }

    /**
     * Unlike loadWithWidth, this starts a new request every time without comparing against the
     * recorded URL, and it forwards the callback.
     */
    public static void loadWithWidthCallback(Activity activity, ImageView view, String url, int width, LoadCallback callback) {
        if (!isContextValid(activity, view)) {
            return;
        }

        view.setTag(R.id.view_resize, width);
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            loadGifResized(activity, url, view, callback);
        } else {
            loadBitmapResized(activity, url, view, callback);
        }
    }
}
