/*
 * Turns views and colors into bitmaps for RemoteViews-based widgets, because custom views cannot
 * be placed in RemoteViews directly. Each setter builds a view off-screen, sizes it from dp
 * values, renders it with ImageUtils.view2Bitmap and sets the result on an ImageView id of the
 * given RemoteViews. Backgrounds are rounded by roundCorners; a URL background comes either from
 * BitmapCache by widget id or from a Glide download whose callback stores the bitmap and asks
 * WidgetManager to redraw that widget. The three progress setters attach their bitmap through
 * ThreadUtils.runOnUiThread.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.llgic.huiyou.R;
import com.dradera.app.model.AppWidgetConfigModel;
import com.dradera.app.view.CircleProgressView;
import com.dradera.app.view.DrinkWidgetProgressView;
import com.dradera.app.view.DrinkWidgetWaterCupView;

import common.util.DensityUtils;
import app.util.glide.GlideRequestHelper;

public class WidgetViewHelper {
    /**
     * 图片圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap, int x, int y) {
        // A null or zero-sized bitmap is returned as is, with no new bitmap allocated.
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        // ARGB_8888 gives the output an alpha channel, so the cut corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // x and y are the corner radii in pixels; only the opaque alpha of this paint matters,
        // since SRC_IN below keeps source colors wherever this rounded rect was drawn.
        canvas.drawRoundRect(rectF, x, y, paint);

        // SRC_IN keeps the source bitmap only where the destination is opaque, so pixels outside
        // the rounded rect stay transparent.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 加载网络背景图
     */
    public static void loadBackground(final Context context, String url, final AppWidgetConfigModel model) {
        // Asynchronous load; nothing is set on any RemoteViews here, and the result reaches the
        // widget only through the callback. Memory caching stays on, and disk copies are encoded
        // as WEBP at quality 80.
        GlideRequestHelper.with(context)
                .asBitmap()
                .dontAnimate().format(DecodeFormat.PREFER_ARGB_8888)
                .load(url)
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .encodeQuality(80).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The bitmap is cached under the widget id before the redraw request, so a
                        // later render with load false finds it in setUrlBackground.
                        if (bitmap != null) {
                            BitmapCache.getInstance().putBitmap(model.appWidgetId, bitmap);
                            WidgetManager.updateWidgetBitmap(context, model.appWidgetId,model.size);
                        }
                    }
                });
    }

    /**
     * 背景颜色
     * len=1 单色
     * len>1 渐变色
     */
    public static void setGradientBackground(Context context, RemoteViews rv, int id, int width, int height, String... color) {
        // A null or empty color list draws nothing and leaves the ImageView unchanged.
        if (color != null && color.length > 0) {
            int[] intColors = new int[color.length];
            for (int i = 0; i < color.length; i++) {
                // Each entry must be a color string Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                intColors[i] = Color.parseColor(color[i]);
            }
            View view = View.inflate(context, R.layout.widget_color_background, null);
            View vTemp = view.findViewById(R.id.vTemp);
            ViewGroup.LayoutParams lp = vTemp.getLayoutParams();
            // The dp size becomes the pixel size of the rendered bitmap, e.g. 322 by 146 dp for
            // the middle clock-in widget.
            lp.width = DensityUtils.dp2px(width);
            lp.height = DensityUtils.dp2px(height);
            Drawable lead = null;
            // One color gives a solid fill; two or more give a top-left to bottom-right gradient
            // in list order.
            if (intColors.length == 1) {
                lead = new ColorDrawable(intColors[0]);
            } else {
                lead = new GradientDrawable(GradientDrawable.Orientation.TL_BR, intColors);
            }
            vTemp.setBackground(lead);
            Bitmap bitmap = ImageUtils.view2Bitmap(view);
            // Corners are rounded with a 15 dp radius converted to pixels.
            rv.setImageViewBitmap(id, roundCorners(bitmap, DensityUtils.dp2px(15), DensityUtils.dp2px(15)));
        }
    }

    public static void setCircleProgress(Context context, RemoteViews rv, int id, int max, int progress, String startColor, String endColor, int defSize) {
        CircleProgressView circleProgressView = new CircleProgressView(context);
        circleProgressView.setDefSize(DensityUtils.dp2px(defSize));
        circleProgressView.setProgressColors(Color.parseColor(startColor), Color.parseColor(endColor));
        circleProgressView.setMax(max);
        circleProgressView.setProgress(progress);
        // runOnUiThread runs the task at once on the main thread but posts it from any other
        // thread, so a caller that pushes rv right after returning should be on the main thread.
        ThreadUtils.runOnUiThread(() -> {
            rv.setImageViewBitmap(id, ImageUtils.view2Bitmap(circleProgressView));
        });
    }

    public static void setWaterCupProgress(Context context, RemoteViews rv, int id, int max, float progress, int width, int height, int imageColor) {
        View view = View.inflate(context, R.layout.view_water_cup_progress, null);
        DrinkWidgetWaterCupView progressBar = view.findViewById(R.id.cupProgressBar);
        progressBar.setDefaultDimensions(DensityUtils.dp2px(width), DensityUtils.dp2px(height));
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setPaintColor(imageColor);

        // Same main-thread rule as setCircleProgress applies before rv is pushed.
        ThreadUtils.runOnUiThread(() -> {
            rv.setImageViewBitmap(id, ImageUtils.view2Bitmap(view));
        });
    }

    /**
     * Same flow as setWaterCupProgress, using the bar-style progress layout and view.
     */
    public static void setWaterProgress(Context context, RemoteViews rv, int id, int max, float progress, int width, int height, int imageColor) {
        View view = View.inflate(context, R.layout.view_water_progress, null);

        DrinkWidgetProgressView progressBar = view.findViewById(R.id.progressBar);
        progressBar.setDefaultDimensions(DensityUtils.dp2px(width), DensityUtils.dp2px(height));
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.setProgressColor(imageColor);

        ThreadUtils.runOnUiThread(() -> {
            rv.setImageViewBitmap(id, ImageUtils.view2Bitmap(view));
        });
    }


    /**
     * 拼装url路径图片背景
     */
    public static void setUrlBackground(final Context context, final RemoteViews rv, final int id, String url, final AppWidgetConfigModel model) {
        // load true always downloads; otherwise a cached bitmap for this widget id is drawn now,
        // and only a cache miss starts a download.
        if (model.load) {
            loadBackground(context, url, model);
        } else {
            Bitmap cache = BitmapCache.getInstance().getBitmap(model.appWidgetId);
            if (!isEmptyBitmap(cache)) {
                View view = View.inflate(context, R.layout.widget_url_background, null);
                ImageView ivTemp = view.findViewById(R.id.ivTemp);
                ViewGroup.LayoutParams lp = ivTemp.getLayoutParams();
                // model.width and model.height must already be set by the caller, as the clock-in
                // widgets do before drawing the background.
                lp.width = DensityUtils.dp2px(model.width);
                lp.height = DensityUtils.dp2px(model.height);
                ivTemp.setLayoutParams(lp);
                ivTemp.setImageBitmap(cache);
                Bitmap viewBitmap = ImageUtils.view2Bitmap(view);
                rv.setImageViewBitmap(id, roundCorners(viewBitmap, DensityUtils.dp2px(15), DensityUtils.dp2px(15)));
            } else {
                // On a miss this call leaves the ImageView unset; the download callback triggers
                // the later redraw.
                loadBackground(context, url, model);
            }
        }
    }


    /**
     * 分割线
     */
    public static void setDivider(Context context,RemoteViews rv, int id, String strings, String color) {
        // Both the text and the color must be non-empty, otherwise the divider image is left
        // unchanged.
        if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(strings)) {
            View view = View.inflate(context, R.layout.widget_line_divide, null);
            View vTemp = view.findViewById(R.id.vTemp);
            TextView tvTemp = view.findViewById(R.id.tvTemp);
            ViewGroup.LayoutParams lp = vTemp.getLayoutParams();
            // The bar width is the pixel width of the text measured with tvTemp's paint, so a name
            // measuring 120 px gives a 120 px bar.
            int margin = (int) tvTemp.getPaint().measureText(strings);
            lp.width = margin;
            lp.height = DensityUtils.dp2px(100);
            vTemp.setBackground(new ColorDrawable(Color.parseColor(color)));
            rv.setImageViewBitmap(id, ImageUtils.view2Bitmap(view));
        }
    }

    /**
     * Null or zero-sized counts as empty (utilcode keeps its own check private).
     */
    private static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }
}
