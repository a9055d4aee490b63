package app.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.llgic.huiyou.R;
import com.zhonlian.imageloader.config.params.ImageParams;

import app.util.glide.GlideRequestHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import imageloader.callback.ImageOptions;

/**
 * 图片加载管理类
 */
public class ImageLoaderManager {

    private static volatile ImageLoaderManager instance = null;
    private ImageOptions loaderConfig;

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public ImageLoaderManager() {
        loaderConfig = new ImageOptions();
    }

    private boolean canLoadInto(ImageView view, ImageOptions options) {
        Context context;
        if (view != null) {
            // 如果传递了View，就使用View的Context
            context = view.getContext();
        } else {
            // The view's own context is preferred. Without a view, the options must supply one, or
            // nothing loads.
            context = options.getParams().getContext();
        }
        if (context == null) return false;

        // Activity contexts get a further check, and any other context passes.
        if (context instanceof Activity) {
            boolean isLive = ActivityUtils.isActivityAlive(context);
            return isLive;
        }
        return true;
    }

    public ImageOptions getLoaderConfig() {
        return loaderConfig;
    }

    public void loadImage(final Object model, final ImageView target, ImageOptions options) {
        if (options == null) {
            // A null options argument falls back to the shared default config.
            options = getLoaderConfig();
        }

        ImageOptions config = options;
        ImageParams param = config.getParams();

        // The tag holds the last model that loaded here, so the same model is skipped.
        // String.valueOf turns a missing tag and a null model both into "null", so a null model on
        // a fresh view is skipped too.
        String imgUrl = String.valueOf(target.getTag(R.id.img_url));
        if (!canLoadInto(target, options) || TextUtils.equals(imgUrl, String.valueOf(model))) { //加载当前组件加载过的图片
            return;
        }
        target.setTag(R.id.img_url, null);

        RequestManager manager = GlideRequestHelper.with(target);

        RequestBuilder requestBuilder;
        // Flags are checked in order, so bitmap wins over gif and gif over file when several are
        // set.
        if (param.isBitmap()) {
            requestBuilder = manager.asBitmap().load(model);
        } else if (param.isGif()) {
            requestBuilder = manager.asGif().load(model);
        } else if (param.isFile()) {
            requestBuilder = manager.asFile().load(model);
        } else {
            requestBuilder = manager.load(model);
        }

        // 加载成功后记录该组件已加载的地址
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException exception, Object loadModel, Target glideTarget, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object loadModel, Target glideTarget, DataSource dataSource, boolean isFirstResource) {
                target.setTag(R.id.img_url, String.valueOf(model));
                return false;
            }
        };

        RequestOptions requestOptions = new RequestOptions();
        //设置裁剪格式
        if (param.isCenterCrop()) {
            requestOptions.centerCrop();
        } else {
            requestOptions.fitCenter();
        }

        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);

        requestOptions.encodeQuality(80);
        requestOptions.encodeFormat(Bitmap.CompressFormat.WEBP);
        requestOptions.dontAnimate();
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // A placeholder drawable takes precedence over the placeholder resource id.
        if (param.getPlaceholderDrawable() != null) {
            requestOptions.placeholder(param.getPlaceholderDrawable());
        } else {
            requestOptions.placeholder(param.getPlaceholderRes());
        }

        requestOptions.error(param.getErrorRes());
        requestOptions.fallback(param.getFallbackRes());

        requestBuilder.listener(listener);

        requestBuilder.apply(requestOptions);
        requestBuilder.into(target);
    }
}
