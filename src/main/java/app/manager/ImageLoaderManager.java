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

import app.util.GlideUtils;
import g.h.a.b.a;
import g.i.a.h_2;
import g.i.a.i_2;
import g.i.a.r.g_2;
import g.i.a.r.k.j_2;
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
            boolean isLive = a.l(context);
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

        i_2 manager = GlideUtils.GlideRequestHelper.with(target);

        h_2 requestBuilder;
        // Flags are checked in order, so bitmap wins over gif and gif over file when several are
        // set.
        if (param.isBitmap()) {
            requestBuilder = manager.e().P0(model);
        } else if (param.isGif()) {
            requestBuilder = manager.n().P0(model);
        } else if (param.isFile()) {
            requestBuilder = manager.i().P0(model);
        } else {
            requestBuilder = manager.u(model);
        }

        // 加载成功后记录该组件已加载的地址
        g_2 listener = new g_2() {
            @Override
            public boolean e(GlideException exception, Object loadModel, j_2 glideTarget, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean i(Object resource, Object loadModel, j_2 glideTarget, DataSource dataSource, boolean isFirstResource) {
                target.setTag(R.id.img_url, String.valueOf(model));
                return false;
            }
        };

        g.i.a.r.h_2 requestOptions = new g.i.a.r.h_2();
        //设置裁剪格式
        if (param.isCenterCrop()) {
            requestOptions.c();
        } else {
            requestOptions.m();
        }

        requestOptions.n(DecodeFormat.PREFER_ARGB_8888);

        requestOptions.j(80);
        requestOptions.i(Bitmap.CompressFormat.WEBP);
        requestOptions.g();
        requestOptions.p0(false);
        requestOptions.f(g.i.a.n.k.h_2.e);

        // A placeholder drawable takes precedence over the placeholder resource id.
        if (param.getPlaceholderDrawable() != null) {
            requestOptions.f0(param.getPlaceholderDrawable());
        } else {
            requestOptions.e0(param.getPlaceholderRes());
        }

        requestOptions.k(param.getErrorRes());
        requestOptions.l(param.getFallbackRes());

        requestBuilder.x0(listener);

        requestBuilder.a(requestOptions);
        requestBuilder.J0(target);
    }
}
