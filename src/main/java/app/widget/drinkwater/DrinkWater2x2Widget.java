/*
 * Renders the small drink-water widget from a theme and the latest drink-water JSON.
 * updateFromIntent reads the widget id, theme and optional data from an intent and keeps the data
 * in the static lastWidgetData and in shared preferences. The preference key is shared with the
 * 4x2 widget. It then calls updateWidget for ids above zero. updateWidget paints the background,
 * text colors, progress image and amounts, attaches a click through WidgetRedirectActivity and
 * pushes the views to AppWidgetManager.
 */
package app.widget.drinkwater;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.llgic.huiyou.R;
import com.dradera.app.model.AppWidgetConfigModel;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.DrinkWaterWidgetDataModel;

import app.widget.WidgetRedirectActivity;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.util.MathUtils;
import app.widget2.WidgetViewHelper;

public class DrinkWater2x2Widget {
    /**
     * Data last seen by this class in this process; it is also the default when the preferences
     * hold no entry.
     */
    public static String lastWidgetData = "";
    public static void updateFromIntent(Context context, Intent intent) {
        // Defaults to 0 when the extra is missing, which skips the update below.
        int widgetId = intent.getIntExtra("widget_id",0);
        String className = intent.getStringExtra("tool_class");
        String themeId = intent.getStringExtra("theme_id");
        String themeJson = intent.getStringExtra("theme_json");
        String widgetData = intent.getStringExtra("widget_data");
        boolean bitmapLoad = intent.getBooleanExtra("bitmap_load",false);

        // Non-empty incoming data replaces the held value; empty data leaves it for the
        // preferences read below to decide.
        lastWidgetData = EmptyUtils.isNotEmpty(widgetData) ? widgetData : lastWidgetData;
        // 如果有新数据就缓存下来
        if (EmptyUtils.isNotEmpty(widgetData)) {
            SpUtil.getDefault().putString("drink_water", lastWidgetData);
        }

        // 如果 widgetData 无数据，则从SP缓存中获取
        if (EmptyUtils.isEmpty(widgetData)) {
            // The 4x2 widget may have cached newer data, or the process may have restarted.
            lastWidgetData = SpUtil.getDefault().getString("drink_water", lastWidgetData);
        }

        // Ids of 0 or less are not rendered; the config model is tagged with size little.
        if (widgetId > 0) {
            updateWidget(context, AppWidgetManager.getInstance(context), new AppWidgetConfigModel(widgetId, "little", className, themeId, themeJson, bitmapLoad));
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel configModel) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_drink_water_progress_2x2);

        // When the theme parses to nothing, only the white background and the click target are
        // set, and the text, progress and amounts keep the layout's values.
        AppWidgetThemeModel themeModel = (AppWidgetThemeModel) JsonUtils.getInstance().fromJson(configModel.themeJson, AppWidgetThemeModel.class);

        // 记录小部件尺寸
        configModel.width = 146;
        // The background helpers read this fixed size from configModel, including
        // setUrlBackground.
        configModel.height = 146;

        // 设置背景
        if (EmptyUtils.isEmpty(themeModel)) {
            WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, configModel.width, configModel.height, "#ffffff");
        } else {
            if (EmptyUtils.isNotEmpty(themeModel.getBack_image())) {
                // 背景图片
                WidgetViewHelper.setUrlBackground(context, views, R.id.ivBg, themeModel.getBack_image(), configModel);
            } else if (EmptyUtils.isNotEmpty(themeModel.getBack_color())) {
                String backColor = themeModel.getBack_color();

                String[] colors = null;

                // An underscore separates gradient stops, so #ffffff_#000000 yields two colors; a
                // value without one yields a single color.
                if (backColor.contains("_")) {
                    colors = backColor.split("_");
                } else {
                    colors = new String[]{ backColor };
                }

                WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, configModel.width, configModel.height, colors);
            } else {
                // 透明背景色
                WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, configModel.width, configModel.height, "#00000000");
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
            // malformed font_color stops this update.
            String fontColor = !TextUtils.isEmpty(themeModel.getFont_color()) ? themeModel.getFont_color() : "#3c3c3c";

            views.setTextColor(R.id.tvDrink, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvDrinkValue, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvTodaySurplus, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvSurplusValue, Color.parseColor(fontColor));

            // 进度条
            WidgetViewHelper.setWaterProgress(context, views, R.id.ivProgressBar, 100, 30.0F, 17, 120, ContextCompat.getColor(context, R.color.color_67B39F));

            // 是否展示阴影
            views.setViewVisibility(R.id.ivShade, TextUtils.equals("1", themeModel.getIs_shade()) ? View.VISIBLE : View.INVISIBLE);

            DrinkWaterWidgetDataModel dataModel = (DrinkWaterWidgetDataModel) JsonUtils.getInstance().fromJson(lastWidgetData, DrinkWaterWidgetDataModel.class);

            if (EmptyUtils.isNotEmpty(dataModel)) {
                // The percent is divide(has, has + last) times 100; with 600 ml drunk and 400 ml
                // left the arguments are 600 and 1000.
                WidgetViewHelper.setWaterProgress(context, views, R.id.ivProgressBar, 100, (float) (MathUtils.divide(dataModel.getToday_has_drink(), dataModel.getToday_has_drink() + dataModel.getToday_last_drink()) * 100.0), 17, 120, Color.parseColor(fontColor));

                views.setTextViewText(R.id.tvDrinkValue, dataModel.getToday_has_drink() + "ml");
                views.setTextViewText(R.id.tvSurplusValue, dataModel.getToday_last_drink() + "ml");


            } else {
                // Without parsed data the progress is drawn in the resource color and both amounts
                // read 800ml.
                WidgetViewHelper.setWaterProgress(context, views, R.id.ivProgressBar, 100, 30.0F, 17, 120, ContextCompat.getColor(context, R.color.color_67B39F));

                views.setTextViewText(R.id.tvDrinkValue, "800ml");
                views.setTextViewText(R.id.tvSurplusValue, "800ml");
            }

        }

        // 按钮点击跳转
        String uri = "https://app.example/router_push?path=activity.DrinkWaterMainActivity";
        Intent clickIntent = WidgetRedirectActivity.createIntent(context, uri, configModel.appWidgetId, "小号,喝水");
        // The widget id serves as the request code, so each widget instance gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one with that
        // id.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, configModel.appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.vContainer, clickPendingIntent);

        appWidgetManager.updateAppWidget(configModel.appWidgetId, views);
    }
}
