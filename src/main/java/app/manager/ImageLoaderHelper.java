package app.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.llgic.huiyou.R;

import g.i.a.r.k.e_2;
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
     * Returns false for a null view or a view without a context. Activity contexts are decided by
     * g.h.a.b.a.l, and every other context is allowed.
     */
    public final boolean canLoadImage(@Nullable ImageView imageView) {
        Context context = imageView != null ? imageView.getContext() : null;
        if (context != null) {
            if (context instanceof Activity) {
                return g.h.a.b.a.l(context);
            } else {
                return true;
            }
        }
        return false;
    }

    public void loadImage(ImageView imageView, String imgUrl, int size) {
        if (!canLoadImage(imageView))return;
        if (EmptyUtils.isEmpty2(imgUrl))return;
        // The GIF check is case-sensitive and suffix-only. "x.GIF" or "x.gif?w=1" takes the static
        // path.
        boolean isGif = imgUrl.endsWith(".gif");
        // The converted value is used as both width and height of the request.
        int imgSize = g.h.a.b.r_2.a(size);
        if (isGif) {
             loadGifImage(imageView,imgUrl,imgSize);
        } else {
             loadStaticImage(imageView,imgUrl,imgSize);
        }
    }

    public final void loadStaticImage(ImageView imageView, String imgUrl, int size) {
        GlideRequestHelper.with(imageView)
                .e()
                .Q0(imgUrl)
                .c1()
                .e0(R.drawable.img_load_fail)
                .k(R.drawable.img_load_fail)
                .p0(true)
                .d0(size, size)
                .G0(new e_2<Bitmap>(imageView) {
                    @Override
                    public void q(@Nullable Bitmap resource) {
                        // The bitmap is applied only when ImageUtils.b reports false for it.
                        // Otherwise the view keeps whatever it showed.
                        if (!ImageUtils.b(resource)) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    public final void loadGifImage(ImageView imageView, String imgUrl, int size) {
        GlideRequestHelper.with(imageView)
                .n()
                .Q0(imgUrl)
                .c1()
                .p0(true)
                .d0(size, size)
                .G0(new e_2<g.i.a.n.m.h.c_2>(imageView) {
                    @Override
                    public void q(@Nullable g.i.a.n.m.h.c_2 resource) {
                        // A null result leaves the view unchanged. Unlike the static path, no
                        // failure placeholder is set here.
                        if (resource == null) return;
                        imageView.setImageDrawable(resource);
                    }
                });
    }
}
