/*
 * Draws the medium clock-in widget at a fixed 322x146. Its caching and update steps match the
 * small clock-in widget, and both share the preference key "clock_in". Beyond the done/total ring
 * and label, it also shows kept days and total days. handleUpdateIntent fills the static
 * lastWidgetData and, when given a widget id, calls updateWidget, which parses that cache, applies
 * the theme and pushes the views to AppWidgetManager.
 */
package app.widget.clockin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.llgic.huiyou.R;
import app.widget.WidgetRedirectActivity;
import com.dradera.app.model.AppWidgetConfigModel;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.ClockInWidgetDataModel;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.widget2.WidgetViewHelper;

/**
 * @description: 中号-打卡-4x2
 */
public class ClockInWidget4x2 {

    /**
     * Clock-in JSON last received or read back in this process; updateWidget parses it on every
     * render.
     */
    public static String lastWidgetData = "";

    /**
     * The order matters. Fresh data replaces the memory copy, and the copy is persisted. Without
     * fresh data the persisted value is read back, since the other widget may have written newer
     * data, or a widget may be created before any data has arrived in this process.
     */
    public static void handleUpdateIntent(Context context, Intent intent) {

        // Defaults to 0 when the extra is absent, which the widgetId > 0 check treats as no widget
        // to draw.
        int widgetId = intent.getIntExtra("widget_id", 0);
        String toolClass = intent.getStringExtra("tool_class");
        String themeId = intent.getStringExtra("theme_id");
        String themeJson = intent.getStringExtra("theme_json");

        String widgetData = intent.getStringExtra("widget_data");

        boolean isLoadImage = intent.getBooleanExtra("bitmap_load", false);

        //打卡数据
        if (EmptyUtils.isNotEmpty(widgetData)) {
            lastWidgetData = widgetData;
        }
        if (EmptyUtils.isNotEmpty(widgetData)) {
            // Same key as the small clock-in widget, so data pushed to either size is seen by
            // both.
            SpUtil.getDefault().putString("clock_in", lastWidgetData);
        }
        //打卡数据(本次没有打卡数据时读取共享缓存)
        if (EmptyUtils.isEmpty(widgetData)) {
            // Falls back to the in-memory value if the preference was never written.
            lastWidgetData = SpUtil.getDefault().getString("clock_in", lastWidgetData);
        }

        // Broadcasts that carry data but no widget id stop here after caching.
        if (widgetId > 0) {
            // "middle" is the size label stored in the config model for this widget.
            AppWidgetConfigModel widgetConfigModel = new AppWidgetConfigModel(widgetId, "middle", toolClass, themeId, themeJson, isLoadImage);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidget(context, appWidgetManager, widgetConfigModel);
        }
    }

    /**
     * 根据主题和打卡数据刷新组件
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel widgetConfigModel) {

        // 构建widget对象
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock_in_progress_4x2);

        //组件尺寸

        int w = 322;int h = 146;

        //主题配置
        AppWidgetThemeModel currentTheme = JsonUtils.getInstance().fromJson(widgetConfigModel.themeJson, AppWidgetThemeModel.class);

        // Set before any background call, because setGradientBackground and setUrlBackground read
        // the size through the model.
        widgetConfigModel.width = w;
        widgetConfigModel.height = h;

        // If the theme JSON is missing or unparsable, only a white background is drawn, and none
        // of the text, shade or progress views are set.
        if (EmptyUtils.isEmpty(currentTheme)) {
            WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, widgetConfigModel.width, widgetConfigModel.height, "#ffffff");
        } else {
            if (EmptyUtils.isNotEmpty(currentTheme.getBack_image())) {
                // A background image takes precedence over any background color.
                WidgetViewHelper.setUrlBackground(context, views, R.id.ivBg, currentTheme.getBack_image(), widgetConfigModel);
            } else if (EmptyUtils.isNotEmpty(currentTheme.getBack_color())) {
                String backColor = currentTheme.getBack_color();
                String[] colorStrings = new String[]{backColor};
                // Splits "#aaaaaa_#bbbbbb" into two gradient colors; a value without "_" is sent
                // as a single color.
                if (backColor.contains("_")) {
                    colorStrings = backColor.split("_");
                }
                WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, widgetConfigModel.width, widgetConfigModel.height, colorStrings);
            } else {
                // A theme with neither an image nor a color gets a transparent background.
                WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, widgetConfigModel.width, widgetConfigModel.height, "#00000000");
            }

            // This size defaults to a green font color, unlike the small widget's dark grey.
            String fontColor = "#67b39f";
            if (!TextUtils.isEmpty(currentTheme.getFont_color())) {
                fontColor = currentTheme.getFont_color();
            }

            // Each parseColor call throws IllegalArgumentException if the theme's font color is
            // not a recognised color string.
            views.setTextColor(R.id.tvClockInDay, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvTitle, Color.parseColor(fontColor));

            views.setTextColor(R.id.tvKeepTag, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvKeep, Color.parseColor(fontColor));

            views.setTextColor(R.id.tvTotalTag, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvTotal, Color.parseColor(fontColor));

            // The trail is the font color at alpha 0x33: "#67b39f" becomes "#3367b39f".
            int fontColorInt = Color.parseColor(fontColor);
            // Drops the font color's own alpha before applying 0x33: "#ccffffff" gives
            // "#33ffffff".
            String trailColor = String.format("#%08x", (fontColorInt & 0x00ffffff) | 0x33000000);//0x33透明度
            // Placeholder ring of 1 out of 3; it is drawn again below with the same colors on the
            // same view.
            WidgetViewHelper.setCircleProgress(context, views, R.id.ivProgressBar, 3, 1, fontColor, trailColor, 110);

            //遮罩
            views.setViewVisibility(R.id.ivShade, TextUtils.equals(currentTheme.getIs_shade(), "1") ? View.VISIBLE : View.INVISIBLE);

            //打卡
            ClockInWidgetDataModel clockInDataModel = JsonUtils.getInstance().fromJson(lastWidgetData, ClockInWidgetDataModel.class);
            // With parsed data, the ring, label, kept days and total days all come from the model;
            // otherwise all four get sample values.
            if (EmptyUtils.isNotEmpty(clockInDataModel)) {

                // The progress helper takes the total first and done second.
                WidgetViewHelper.setCircleProgress(context, views, R.id.ivProgressBar, clockInDataModel.getClock_in_total_num(), clockInDataModel.getClock_in_has_num(), fontColor, trailColor, 110);

                views.setTextViewText(R.id.tvClockInDay, clockInDataModel.getClock_in_has_num() + "/" + clockInDataModel.getClock_in_total_num());

                //已坚持(天)
                views.setTextViewText(R.id.tvKeep, String.valueOf(clockInDataModel.getClock_in_keep_days()));

                //总天数(天)
                views.setTextViewText(R.id.tvTotal, String.valueOf(clockInDataModel.getClock_in_total_days()));
            } else {
                WidgetViewHelper.setCircleProgress(context, views, R.id.ivProgressBar, 3, 1, fontColor, trailColor, 110);

                // Sample label "1/3", matching the placeholder ring.
                views.setTextViewText(R.id.tvClockInDay, 1 + "/" + 3);

                // Sample kept-days value when no data has been parsed.
                views.setTextViewText(R.id.tvKeep, String.valueOf(11));

                // Sample total-days value when no data has been parsed.
                views.setTextViewText(R.id.tvTotal, String.valueOf(20));
            }
        }

        // Tapping always routes to this fixed home path, whatever the theme id.
        String fallbackHref = "https://app.example/router_push?path=home&extra={\"type\":\"scheme_type\",\"tab\":\"main\"}&platform=flutter";
        Intent clickIntent = WidgetRedirectActivity.createIntent(context, fallbackHref,
                widgetConfigModel.appWidgetId, "中号,打卡");
        // One PendingIntent per widget, keyed by the widget id, so updating one widget does not
        // overwrite another's click extras. FLAG_IMMUTABLE meets the mutability requirement of
        // Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetConfigModel.appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.vContainer, pendingIntent);

        // 使用Views更新widget的布局
        appWidgetManager.updateAppWidget(widgetConfigModel.appWidgetId, views);
    }
}
