/*
 * Draws a small 2x2 day-count widget for one record from a cached JSON list. handleUpdateIntent
 * stores fresh list JSON in the static lastWidgetData and under the preference key "counts", then
 * renders when given a widget id. updateWidget applies the theme and parses the list. It picks the
 * first record that WidgetManager.isWidgetBound accepts for this widget's id and size. It shows
 * the record's name, today's date and the days between today and the record's date, then sets a
 * tap target that depends on whether a theme id exists.
 */
package app.widget.timing;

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
import com.dradera.app.model.AppWidgetExtraData;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.TimingWidgetModel;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.DateUtils;
import app.util.EmptyUtils;
import app.widget2.WidgetManager;
import app.widget2.WidgetViewHelper;

import com.blankj.utilcode.util.TimeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TimingBottomWidget {

    /**
     * JSON list of records last received or read back in this process; each render parses it.
     */
    public static String lastWidgetData = "";

    /**
     * The order matters. Fresh data replaces the memory copy, and the copy is persisted. Without
     * fresh data the persisted value is read back, since the other widget may have written newer
     * data, or a widget may be created before any data has arrived in this process.
     */
    public static void handleUpdateIntent(Context context, Intent intent) {

        // An absent extra gives 0, which skips rendering below.
        int widgetId = intent.getIntExtra("widget_id", 0);
        String toolClass = intent.getStringExtra("tool_class");
        String themeId = intent.getStringExtra("theme_id");
        String themeJson = intent.getStringExtra("theme_json");

        String widgetData = intent.getStringExtra("widget_data");

        boolean isLoadImage = intent.getBooleanExtra("bitmap_load", false);

        //纪念日数据
        if (EmptyUtils.isNotEmpty(widgetData)) {
            lastWidgetData = widgetData;
        }
        if (EmptyUtils.isNotEmpty(widgetData)) {
            // TimingCenterWidget uses this same key, so a list delivered to either widget reaches
            // both.
            SpUtil.getDefault().putString("counts", lastWidgetData);
        }
        //纪念日数据(本次没有纪念日数据时读取共享缓存)
        if (EmptyUtils.isEmpty(widgetData)) {
            // The in-memory value is the default when the key was never written.
            lastWidgetData = SpUtil.getDefault().getString("counts", lastWidgetData);
        }

        // An intent with data but no widget id only updates the cache.
        if (widgetId > 0) {
            // The size label "little" is stored in the model and used below to match records to
            // this widget.
            AppWidgetConfigModel widgetConfigModel = new AppWidgetConfigModel(widgetId, "little", toolClass, themeId, themeJson, isLoadImage);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateWidget(context, appWidgetManager, widgetConfigModel);
        }
    }

    /**
     * 根据主题和纪念日数据刷新组件
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel widgetConfigModel) {

        // 构建widget对象
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_timing_bottom_2x2);

        //组件尺寸

        int w = 146;int h = 146;

        //主题配置
        AppWidgetThemeModel currentTheme = JsonUtils.getInstance().fromJson(widgetConfigModel.themeJson, AppWidgetThemeModel.class);

        // Must precede the background calls, which take the size from the model.
        widgetConfigModel.width = w;
        widgetConfigModel.height = h;

        // When no theme parses, only a white background is set, and no record text is filled in.
        if (EmptyUtils.isEmpty(currentTheme)) {
            WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, widgetConfigModel.width, widgetConfigModel.height, "#ffffff");
        } else {
            if (EmptyUtils.isNotEmpty(currentTheme.getBack_image())) {
                WidgetViewHelper.setUrlBackground(context, views, R.id.ivBg, currentTheme.getBack_image(), widgetConfigModel);
            } else if (EmptyUtils.isNotEmpty(currentTheme.getBack_color())) {
                String backColor = currentTheme.getBack_color();
                String[] colorStrings = new String[]{backColor};
                // "_" separates gradient colors: "#ff0000_#00ff00" becomes two stops.
                if (backColor.contains("_")) {
                    colorStrings = backColor.split("_");
                }
                WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, widgetConfigModel.width, widgetConfigModel.height, colorStrings);
            } else {
                // The fallback when the theme has neither an image nor a color is fully
                // transparent.
                WidgetViewHelper.setGradientBackground(context, views, R.id.ivBg, widgetConfigModel.width, widgetConfigModel.height, "#00000000");
            }

            // Default dark grey, used when the theme gives no font color.
            String fontColor = "#3c3c3c";
            if (!TextUtils.isEmpty(currentTheme.getFont_color())) {
                fontColor = currentTheme.getFont_color();
            }

            // parseColor throws IllegalArgumentException on a malformed color, ending the update
            // before the views are pushed.
            views.setTextColor(R.id.tvTitle, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvDays, Color.parseColor(fontColor));
            views.setTextColor(R.id.tvToday, Color.parseColor(fontColor));

            //遮罩
            views.setViewVisibility(R.id.ivShade, TextUtils.equals(currentTheme.getIs_shade(), "1") ? View.VISIBLE : View.INVISIBLE);

            //纪念日
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<TimingWidgetModel>>() {
            }.getType();
            // The anonymous TypeToken keeps the element type ArrayList<TimingWidgetModel> at
            // runtime, which Gson needs to build model objects rather than maps.
            List<TimingWidgetModel> timingDataList = JsonUtils.getInstance().fromJson(lastWidgetData, type);
            if (EmptyUtils.isNotEmpty(timingDataList)) {

                //找到当前组件ID匹配的记录
                TimingWidgetModel timingDataModel = null;
                // Several records may share the list. The first match wins and later matches are
                // ignored.
                for (TimingWidgetModel timingModel : timingDataList) {
                    // A record matches by its user_module_id together with this widget's id and
                    // size label.
                    if (WidgetManager.isWidgetBound(timingModel.getUser_module_id(), widgetConfigModel.appWidgetId, widgetConfigModel.size)) {
                        timingDataModel = timingModel;
                        break;
                    }
                }

                // If no record matches this widget, the title, date and day count are not set.
                if (timingDataModel != null) {
                    views.setTextViewText(R.id.tvTitle, timingDataModel.getMemory_name() + "已经");
                    // Uses the full current time string, while the day count below uses a
                    // date-only string.
                    views.setTextViewText(R.id.tvToday, DateUtils.formatDateWithWeekday(TimeUtils.getNowString()));

                    // Today, formatted as yyyy-MM-dd, is the first argument and the record's
                    // memory_date the second; the result is shown as a plain number.
                    views.setTextViewText(R.id.tvDays, (DateUtils.daysBetween(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")), timingDataModel.getMemory_date()) + ""));
                }
            }
        }

        // Used when the widget has no theme id; its extra carries only the widget id and size
        // label.
        String fallbackHref = "https://app.example/router_push?path=activity.UserWidgetActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(widgetConfigModel.appWidgetId, "little"));
        // A non-empty theme id switches the tap to the WidgetEditActivity path, whose extra adds
        // the theme id and the value 5.
        String targetHref = EmptyUtils.isNotEmpty(widgetConfigModel.themeId) ? "https://app.example/router_push?path=activity.WidgetEditActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(widgetConfigModel.appWidgetId, widgetConfigModel.themeId, 5, "little")) : fallbackHref;

        Intent clickIntent = WidgetRedirectActivity.createIntent(context, targetHref,
                widgetConfigModel.appWidgetId, "小号,纪念日");
        // Keyed by the widget id so each instance keeps its own click target. FLAG_IMMUTABLE
        // satisfies Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetConfigModel.appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.vContainer, pendingIntent);

        // 使用Views更新widget的布局
        appWidgetManager.updateAppWidget(widgetConfigModel.appWidgetId, views);
    }
}
