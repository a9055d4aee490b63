/*
 * Implements Loader on Glide: both entry points funnel into doLoad, which validates the context,
 * picks a RequestManager and resource type, and translates ImageParams into Glide RequestOptions.
 * It then starts the request into a view, a preload or a discarding target. Helpers map this
 * library's cache-strategy and decode-format enums to Glide's own.
 */
package imageloader.loader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zhonlian.imageloader.config.params.DecodeFormat;
import com.zhonlian.imageloader.config.params.DiskCacheStrategy;
import com.zhonlian.imageloader.config.params.ImageParams;
import com.zhonlian.imageloader.loader.glide4.transformation.RoundedCornersTransformation;

import app.prefs.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import imageloader.callback.ImageOptions;
import imageloader.callback.LoadCallback;
import imageloader.loader.Loader;
import imageloader.loader.glide.listener.GlideCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

public class GlideLoader implements Loader {

    /**
     * Default options that doLoad uses whenever a caller passes null; every such call shares these
     * same params.
     */
    public ImageOptions options;

    public GlideLoader() {
        this.options = new ImageOptions();
    }

    /**
     * 检查Activity是否已销毁
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return true;
        }

        // isDestroyed exists only from API 17; older devices fall back to isFinishing. A true
        // result means the activity is gone, and checkContext then rejects the load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    @Override
    public void load(Object loadPath, ImageView imageView, ImageOptions options) {
        doLoad(loadPath, imageView, options, false, null);
    }

    @Override
    public void loadWithCallback(Object loadPath, ImageOptions options, LoadCallback callback) {
        // With no view, the context must come from the options' params, and the result reaches
        // only the callback.
        doLoad(loadPath, null, options, false, callback);
    }

    /**
     * Helper method to handler none null list value
     *
     * @param newValue append value
     */
    public final List<Transformation<Bitmap>> appendTransformation(List<Transformation<Bitmap>> list, Transformation<Bitmap> newValue) {
        // Creates the list on first use, so doLoad can start from null and build a list only when
        // some transformation is requested.
        if (list == null) {
            list = new ArrayList<Transformation<Bitmap>>();
        }
        list.add(newValue);

        return list;
    }

    /**
     * 检查Context
     */
    public final boolean checkContext(Object loadPath, ImageView imageView,
                                      ImageOptions options, boolean preload) {
        // The view's context wins; only a view-less load reads it from params, so loadWithCallback
        // with no context in params fails here.
        Context context = imageView != null ? imageView.getContext() : options.getParams().getContext();

        String errorInfo;
        if (context == null) {
            errorInfo = "Context为空，请检查参数, loadPath: " + loadPath;
        } else if (context instanceof Activity && isActivityAlive((Activity) context)) {
            errorInfo = "Activity已经销毁: " + context + ", loadPath: " + loadPath;
        } else {
            return true;
        }

        // Failures are only logged; doLoad turns false into an onFailure call when a callback is
        // present.
        LogUtils.debug("Glide4Loader", errorInfo);
        return false;
    }

    public ImageOptions getOptions() {
        return options;
    }



    /**
     * 设置缓存策略
     */
    public final RequestOptions applyCacheStrategy(RequestOptions options, DiskCacheStrategy strategy) {
        // Switching on a null enum throws, so doLoad checks for null first; RESULT maps to Glide's
        // RESOURCE and SOURCE to DATA, and any unlisted value leaves options unchanged.
        switch (strategy) {
            case NONE:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                break;
            case ALL:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                break;
            case RESULT:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                break;
            case SOURCE:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
                break;
        }
        return options;
    }

    /**
     * 设置 {@link com.bumptech.glide.load.DecodeFormat} 解码格式
     */
    public RequestOptions applyDecodeFormat(RequestOptions options, DecodeFormat format) {

        // Only RGB_565 selects the 16-bit format; every other value falls back to ARGB_8888.
        switch (format) {
            case RGB_565:
                options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
                break;
            default:
                options.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
                break;
        }

        return options;
    }

    /**
     * 构造 {@link RequestBuilder}
     */
    public final void doLoad(final Object loadPath, final ImageView imageView, ImageOptions imageOptions,
                             boolean preload, LoadCallback callback) {

        // Null options fall back to the shared default options, so getParams below has an object
        // to read from.
        if (null == imageOptions) {
            imageOptions = getOptions();
        }

        ImageParams params = imageOptions.getParams();

        // Validation runs before any Glide call, so a missing context or a gone activity ends
        // here, and the callback, if any, receives a RuntimeException.
        if (!checkContext(loadPath, imageView, imageOptions, preload)) {
            if (callback != null) {
                callback.onFailure(new RuntimeException("参数不合法"));
            }
            return;
        }

        RequestManager manager;
        if (imageView != null) {
            manager = Glide.with(imageView);
        } else {
            manager = Glide.with(params.getContext());
        }

        // 获取请求构造器
        RequestBuilder request;
        // The first true flag wins: bitmap, then gif, then file, else Glide's default Drawable
        // type; for example, isBitmap and isGif both true gives a Bitmap request.
        if (params.isBitmap()) {
            request = manager.asBitmap().load(loadPath);
        } else if (params.isGif()) {
            request = manager.asGif().load(loadPath);
        } else if (params.isFile()) {
            request = manager.asFile().load(loadPath);
        } else {
            request = manager.load(loadPath);
        }

        // 构造 RequestOptions
        RequestOptions options = new RequestOptions();

        // 设置 transform
        List<Transformation<Bitmap>> transformations = null;

        // MultiTransformation applies its list in order: circle crop, center crop, then rounded
        // corners; isCenterCrop with radius 8 gives [CenterCrop, RoundedCorners].
        if (params.isCircleCrop()) {
            transformations = appendTransformation(transformations, new com.bumptech.glide.load.resource.bitmap.CircleCrop());
        }
        if (params.isCenterCrop()) {
            transformations = appendTransformation(transformations, new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        }
        // 添加 RoundedCorners
        if (params.getRoundRadius() > 0) {
            // ALL applies when no corner type is given or it matches none of the four cases.
            RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
            if (params.getCornerType() != null) {
                switch (params.getCornerType()) {
                    case TOP:
                        cornerType = RoundedCornersTransformation.CornerType.TOP;
                        break;
                    case LEFT:
                        cornerType = RoundedCornersTransformation.CornerType.LEFT;
                        break;
                    case RIGHT:
                        cornerType = RoundedCornersTransformation.CornerType.RIGHT;
                        break;
                    case BOTTOM:
                        cornerType = RoundedCornersTransformation.CornerType.BOTTOM;
                        break;
                }
            }

            transformations = appendTransformation(transformations,
                    new RoundedCornersTransformation(params.getRoundRadius(), 0, cornerType));
        }

        // 将 transformations 设置到 options
        if (transformations != null && !transformations.isEmpty()) {
            options = options.transform(new MultiTransformation<>(transformations));
        }

        // 设置磁盘缓存策略
        if (params.getDiskCacheStrategy() != null) {
            options = applyCacheStrategy(options, params.getDiskCacheStrategy());
        }

        // A placeholder drawable takes precedence over the placeholder resource id.
        if (params.getPlaceholderDrawable() != null) {
            options = options.placeholder(params.getPlaceholderDrawable());
        } else {
            options = options.placeholder(params.getPlaceholderRes());
        }

        // Glide shows error when the load fails and fallback when loadPath is null.
        options = options.error(params.getErrorRes())
                .fallback(params.getFallbackRes());

        // 设置大小
        if (params.getWidth() > 0 && params.getHeight() > 0) {
            // Size is overridden only when both sides are positive; for example, 200x0 keeps the
            // size derived from the target.
            options = options.override(params.getWidth(), params.getHeight());
        }

        if (params.isSkipMemoryCache()) {
            options = options.skipMemoryCache(params.isSkipMemoryCache());
        }

        if (params.isEnabled()) {
            options = options.dontAnimate();
        }

        if (!TextUtils.isEmpty(params.getSignature())) {
            // The signature joins the cache key, so changing the string makes Glide reload the
            // same path instead of reusing cached results.
            options = options.signature(new com.bumptech.glide.signature.ObjectKey(params.getSignature()));
        }

        // 设置 DecodeFormat 解码质量
        if (params.getDecodeFormat() != null) {
            options = applyDecodeFormat(options, params.getDecodeFormat());
        }

        request = request.apply(options);

        // 设置自定义回调
        if (callback != null) {
            request = request.listener(new GlideCallbackAdapter(callback));
        }

        // 开始构造图片加载参数并显示
        if (imageView != null) {
            // load and loadWithCallback both pass preload false, so without a view the request
            // goes into the empty target below, and the listener is the only consumer.
            request.into(imageView);
        } else if (preload) {
            request.preload();
        } else {
            // load but nowhere to display.
            request.into(new SimpleTarget<Object>() {
                // The body is empty; the result reaches the caller only through the callback
                // listener, if one was set.
                @Override
                public void onResourceReady(Object resource, Transition<? super Object> transition) {
                }
            });
        }
    }
}
