/*
 * Renders the medium drink-water widget with a cup-shaped progress image, using the same flow as
 * the 2x2 widget. updateFromIntent keeps incoming JSON in the static lastWidgetData and in the
 * shared drink_water preference, or reloads that preference when the intent brings none. It then
 * builds a config tagged middle and calls updateWidget. updateWidget parses the theme, draws the
 * 322 by 146 background, colors and amounts, and registers a click through WidgetRedirectActivity.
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

public class DrinkWater4x2Widget {
    /**
     * Held per class in memory, separate from the 2x2 widget's copy; only the preference entry is
     * shared between the two.
     */
    public static String lastWidgetData = "";
    public static void updateFromIntent(Context context, Intent intent) {
        // A missing widget_id reads as 0, so the widget is not rendered.
        int widgetId = intent.getIntExtra("widget_id",0);
        String className = intent.getStringExtra("tool_class");
        String themeId = intent.getStringExtra("theme_id");
        String themeJson = intent.getStringExtra("theme_json");
        String widgetData = intent.getStringExtra("widget_data");
        boolean bitmapLoad = intent.getBooleanExtra("bitmap_load",false);

        // Only non-empty data replaces the held value; otherwise the preference read below
        // supplies it, with the held value as its default.
        lastWidgetData = EmptyUtils.isNotEmpty(widgetData) ? widgetData : lastWidgetData;
        // 如果有新数据就缓存下来
        if (EmptyUtils.isNotEmpty(widgetData)) {
            SpUtil.getDefault().putString("drink_water", lastWidgetData);
        }

        // 如果 widgetData 无数据，则从SP缓存中获取
        if (EmptyUtils.isEmpty(widgetData)) {
            // The 2x2 widget may have cached newer data, or the process may have restarted.
            lastWidgetData = SpUtil.getDefault().getString("drink_water", lastWidgetData);
        }

        // The middle tag and the id, theme and bitmap flag travel together in the config passed to
        // updateWidget.
        if (widgetId > 0) {
            updateWidget(context, AppWidgetManager.getInstance(context), new AppWidgetConfigModel(widgetId, "middle", className, themeId, themeJson, bitmapLoad));
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel configModel) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_drink_water_cup_4x2);

        // A theme that does not parse leaves only the white background and the click handler set;
        // the data branch sits inside the else below.
        AppWidgetThemeModel themeModel = (AppWidgetThemeModel) JsonUtils.getInstance().fromJson(configModel.themeJson, AppWidgetThemeModel.class);

        // 记录小部件尺寸
        configModel.width = 322;
        // Wider than the 2x2 widget; the gradient and the URL background are both sized from these
        // fields.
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

                // Split on underscore into gradient stops: #ff0000_#0000ff gives two entries,
                // while #ff0000 alone gives one.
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

            // Falls back to #3c3c3c when the theme has no font color; the same color goes to all
            // four labels and, below, to the cup progress.
            String fontColor = !TextUtils.isEmpty(themeModel.getFont_color()) ? themeModel.getFont_color() : "#3c3c3c";

            views.setTextColor(R.id.tvDrink, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvDrinkValue, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvTodaySurplus, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvSurplusValue, Color.parseColor(fontColor));

            // 进度条
            WidgetViewHelper.setWaterCupProgress(context, views, R.id.ivProgressBar, 100, 30.0F, 17, 120, ContextCompat.getColor(context, R.color.color_67B39F));

            // 是否展示阴影
            views.setViewVisibility(R.id.ivShade, TextUtils.equals("1", themeModel.getIs_shade()) ? View.VISIBLE : View.INVISIBLE);

            DrinkWaterWidgetDataModel dataModel = (DrinkWaterWidgetDataModel) JsonUtils.getInstance().fromJson(lastWidgetData, DrinkWaterWidgetDataModel.class);

            if (EmptyUtils.isNotEmpty(dataModel)) {
                // The percent is has / (has + last) via MathUtils.divide, times 100; 300 ml drunk
                // with 900 ml left passes 300 and 1200.
                WidgetViewHelper.setWaterCupProgress(context, views, R.id.ivProgressBar, 100, (float) (MathUtils.divide(dataModel.getToday_has_drink(), dataModel.getToday_has_drink() + dataModel.getToday_last_drink()) * 100.0), 17, 120, Color.parseColor(fontColor));

                views.setTextViewText(R.id.tvDrinkValue, dataModel.getToday_has_drink() + "ml");
                views.setTextViewText(R.id.tvSurplusValue, dataModel.getToday_last_drink() + "ml");


            } else {
                // With no parsed data, the cup uses the font color rather than the resource color,
                // and both amounts read 800ml.
                WidgetViewHelper.setWaterCupProgress(context, views, R.id.ivProgressBar, 100, 30.0F, 17, 120, Color.parseColor(fontColor));

                views.setTextViewText(R.id.tvDrinkValue, "800ml");
                views.setTextViewText(R.id.tvSurplusValue, "800ml");
            }

        }

        // 按钮点击跳转
        String uri = "https://app.example/router_push?path=activity.DrinkWaterMainActivity";
        // The label passed with the click names the medium size and the drink-water tool.
        Intent clickIntent = WidgetRedirectActivity.createIntent(context, uri, configModel.appWidgetId, "中号,喝水");
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, configModel.appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.vContainer, clickPendingIntent);

        // The new RemoteViews replace the widget's whole view, so anything not set in this pass
        // takes the layout's values.
        appWidgetManager.updateAppWidget(configModel.appWidgetId, views);
    }
}
