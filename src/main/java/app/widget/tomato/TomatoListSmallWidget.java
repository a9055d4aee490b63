/*
 * Renders the 2x2 list-style tomato widget, which shows today's focus time and the total, both as
 * formatted durations. handleIntent picks fresh data from the intent or falls back to the shared
 * "tomato" preference, then calls updateWidget for positive ids. updateWidget draws the
 * background, text colors and texts from the theme and the static cachedData, and then hands the
 * RemoteViews to AppWidgetManager. Unlike the big-number widgets, no label prefix is added to the
 * total.
 */
package app.widget.tomato;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.llgic.huiyou.R;
import com.dradera.app.model.AppWidgetConfigModel;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.TomatoWidgetDataModel;

import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.widget.WidgetRedirectActivity;
import app.widget2.WidgetViewHelper;

/**
 * 依托组件 小组件 2*2 - 列表型番茄钟
 */
public class TomatoListSmallWidget {
    /**
     * Shared static copy of the data JSON; each render parses it afresh, so whatever handleIntent
     * last set is what appears.
     */
    public static String cachedData = "";

    public static void handleIntent(Context context, Intent intent) {
        // Defaults to 0 when absent, and the rendering step below is skipped for ids that are not
        // positive.
        int appWidgetId = intent.getIntExtra("widget_id", 0);
        String toolClass = intent.getStringExtra("tool_class");
        String themeId = intent.getStringExtra("theme_id");
        String themeConf = intent.getStringExtra("theme_json");
        String widgetData = intent.getStringExtra("widget_data");
        boolean bitmapLoad = intent.getBooleanExtra("bitmap_load", false);
        // Non-empty data replaces the cache and is stored under "tomato", the key that all the
        // tomato widget classes share.
        cachedData = EmptyUtils.isNotEmpty(widgetData) ? widgetData : cachedData;
        if (EmptyUtils.isNotEmpty(widgetData)) {
            SpUtil.getDefault().putString("tomato", cachedData);
        }
        // Without fresh data the stored copy is read back, since another tomato widget may have
        // stored newer data. The static copy is then the last fallback.
        if (EmptyUtils.isEmpty(widgetData)) {
            cachedData = SpUtil.getDefault().getString("tomato", cachedData);
        }
        if (appWidgetId > 0) {
            // Builds a "little" size config carrying the theme id, theme JSON and bitmap flag.
            updateWidget(context, AppWidgetManager.getInstance(context),
                    new AppWidgetConfigModel(appWidgetId, "little", toolClass, themeId, themeConf, bitmapLoad));
        }
    }

    /**
     * 2*2 小组件
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel config) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tomato_list_2x2);
        AppWidgetThemeModel theme = JsonUtils.getInstance().fromJson(config.themeJson, AppWidgetThemeModel.class);
        // Background is drawn at a fixed 146x146 regardless of the config's incoming size.
        config.width = 146;
        config.height = 146;
        // No theme model means only a white background and the click action; no text is filled in
        // this case.
        if (EmptyUtils.isEmpty(theme)) {
            WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, config.width, config.height, "#ffffff");
        } else {
            if (EmptyUtils.isNotEmpty(theme.getBack_image())) {
                // 设置背景图片
                WidgetViewHelper.setUrlBackground(context, views, R.id.ivBg, theme.getBack_image(), config);
            } else {
                // 设置背景颜色
                if (EmptyUtils.isNotEmpty(theme.getBack_color())) {
                    String backColor = theme.getBack_color();
                    // "a_b" style colors split on underscores into a gradient list, e.g. two
                    // colors from one underscore; a single color gives a one-item array.
                    String[] solids = backColor.contains("_") ? backColor.split("_") : new String[]{backColor};
                    WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, config.width, config.height, solids);
                } else {
                    // 设置透明背景
                    WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, config.width, config.height, "#00000000");
                }
            }
            // 设置蒙层
            views.setViewVisibility(R.id.ivShade, TextUtils.equals(theme.getIs_shade(), "1") ? View.VISIBLE : View.INVISIBLE);

            views.setTextViewText(R.id.tvAllAttentionTime, "");
            views.setTextViewText(R.id.tvTodayAttentionTime, "");
            // Both labels and both values share this color. A font_color that Color.parseColor
            // rejects throws and skips the widget update.
            String fontColor = !TextUtils.isEmpty(theme.getFont_color()) ? theme.getFont_color() : "#3c3c3c";
            views.setTextColor(R.id.tvAllAttentionTime, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvTodayAttentionTime, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvAllAttention, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvTodayAttention, Color.parseColor(fontColor));
            TomatoWidgetDataModel dataModel = JsonUtils.getInstance().fromJson(cachedData, TomatoWidgetDataModel.class);

            // These defaults stay when cachedData parses to no model.
            String todayAttentionTime = "25min";
            String duration = "2h50min";
            if (EmptyUtils.isNotEmpty(dataModel)) {
                int totalTomatoTime = dataModel.getTotal_tomato_time();

                int todayTomatoTime = dataModel.getToday_tomato_time();
                // Both values go through formatDuration, e.g. today 25 gives "25min" and total 170
                // gives "2h50min". The total is shown without the prefix that the big-number
                // widgets add.
                todayAttentionTime = TomatoWidgetDataUpdater.getInstance().formatDuration(todayTomatoTime);
                duration = TomatoWidgetDataUpdater.getInstance().formatDuration(totalTomatoTime);
            }
            views.setTextViewText(R.id.tvAllAttentionTime, duration);
            views.setTextViewText(R.id.tvTodayAttentionTime, todayAttentionTime);
        }

        // A tap goes to the tomato clock page through WidgetRedirectActivity, with the widget id
        // and size label.
        Intent intent = WidgetRedirectActivity.createIntent(context, "https://app.example/router_push?path=activity.TomatoClockActivity", config.appWidgetId, "小号,番茄钟");
        // One PendingIntent per widget, keyed by widget id; FLAG_UPDATE_CURRENT replaces stale
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, config.appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.vContainer, pendingIntent);
        appWidgetManager.updateAppWidget(config.appWidgetId, views);
    }
}
