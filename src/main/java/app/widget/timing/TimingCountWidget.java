/*
 * Renders a 4x2 anniversary widget that counts days from a stored date up to today. handleIntent
 * settles the static cachedData against the SpUtil key "counts", the same tool_class value that
 * WidgetDataSync sends, then calls updateWidget for a positive id. updateWidget shares the
 * countdown widgets' layout and steps but appends a different title suffix, passes today first to
 * daysBetween and sends 5 instead of 4 in its edit extras.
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
import com.dradera.app.model.AppWidgetConfigModel;
import com.dradera.app.model.AppWidgetExtraData;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.TimingWidgetModel;

import com.blankj.utilcode.util.TimeUtils;
import app.widget.WidgetRedirectActivity;
import app.util.EmptyUtils;
import app.util.DateUtils;
import app.widget2.WidgetManager;
import app.widget2.WidgetViewHelper;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面纪念日
 * 4x2
 */
public class TimingCountWidget {

    /**
     * Lives only as long as the process. handleIntent restores it from SpUtil under the key
     * "counts" whenever no widget_data arrives.
     */
    public static String cachedData = "";

    /**
     * Reads the extras that WidgetDataSync sets, widget_data and tool_class among them; all of
     * them may be absent.
     */
    public static void handleIntent(Context context, Intent intent) {
        //组件的ID
        int appWidgetId = intent.getIntExtra("widget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
        //组件的类型
        String toolClass = intent.getStringExtra("tool_class");
        //主题信息
        String themeId = intent.getStringExtra("theme_id");
        String themeJson = intent.getStringExtra("theme_json");
        //数据消息--非必现
        String newData = intent.getStringExtra("widget_data");
        //是否加载主题组件背景图片
        boolean bitmapLoaded = intent.getBooleanExtra("bitmap_load", false);

        //缓存同步
        cachedData = EmptyUtils.isNotEmpty(newData) ? newData : cachedData;
        // Order matters here. A non-empty newData has already replaced the cache, and an empty one
        // never clears it. Only fresh data is stored. Without it the stored list is read back, as
        // the 2x2 anniversary widgets may have stored newer data, or after a process restart.
        if (EmptyUtils.isNotEmpty(newData))SpUtil.getDefault().putString("counts", cachedData);
        // Falls back to the static cache when nothing is stored.
        if (EmptyUtils.isEmpty(newData)) cachedData = SpUtil.getDefault().getString("counts", cachedData);

        // With no positive widget id the cache is still synced and stored, but nothing is drawn.
        if (appWidgetId > 0) updateWidget(context, AppWidgetManager.getInstance(context), new AppWidgetConfigModel(appWidgetId, "middle", toolClass, themeId, themeJson, bitmapLoaded));
    }

    /**
     * Uses cachedData as it stands, so rendering after handleIntent is what brings fresh data on
     * screen.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel configModel) {
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_timing_4x2);
        AppWidgetThemeModel themeModel = JsonUtils.getInstance().fromJson(configModel.themeJson, AppWidgetThemeModel.class);
        // Fixed size, assigned before the background calls because setUrlBackground reads it from
        // configModel.
        configModel.width = 322;
        configModel.height = 146;
        // No theme means a white background and nothing else: texts, colours and shade keep their
        // layout values.
        if (EmptyUtils.isEmpty(themeModel)) {
            WidgetViewHelper.setGradientBackground(context, mRemoteViews, R.id.ivBg, configModel.width, configModel.height, "#ffffff");
        } else {
            if (EmptyUtils.isNotEmpty(themeModel.getBack_image())) {
                WidgetViewHelper.setUrlBackground(context, mRemoteViews, R.id.ivBg, themeModel.getBack_image(), configModel);
            } else if (EmptyUtils.isNotEmpty(themeModel.getBack_color())) {
                String color = themeModel.getBack_color();
                // An underscore-joined value gives a multi-stop gradient; a single value becomes a
                // one-element array.
                String[] colors = color.contains("_") ? color.split("_") : new String[]{color};
                WidgetViewHelper.setGradientBackground(context, mRemoteViews, R.id.ivBg, configModel.width, configModel.height, colors);
            } else {
                WidgetViewHelper.setGradientBackground(context, mRemoteViews, R.id.ivBg, configModel.width, configModel.height, "#00000000");
            }
            // Color.parseColor throws IllegalArgumentException for an unreadable string, which
            // would stop the render before updateAppWidget.
            String fontColor = !TextUtils.isEmpty(themeModel.getFont_color()) ? themeModel.getFont_color() : "#67b39f";
            mRemoteViews.setTextColor(R.id.tvTitle, Color.parseColor(fontColor));
            mRemoteViews.setTextColor(R.id.tvDays, Color.parseColor(fontColor));
            mRemoteViews.setTextColor(R.id.tvToday, Color.parseColor(fontColor));
            mRemoteViews.setViewVisibility(R.id.ivShade, TextUtils.equals(themeModel.getIs_shade(), "1") ? View.VISIBLE : View.INVISIBLE);
            // Parsed with a Gson TypeToken so the elements come back as TimingWidgetModel rather
            // than generic maps.
            List<TimingWidgetModel> widgetModels = JsonUtils.getInstance().fromJson(cachedData, new com.google.gson.reflect.TypeToken<ArrayList<TimingWidgetModel>>(){}.getType());
            if (EmptyUtils.isNotEmpty(widgetModels)) {
                //找到绑定到该组件的数据
                for (TimingWidgetModel item : widgetModels) {
                    // The first bound item is the one shown; later matches are ignored because of
                    // the break.
                    if (WidgetManager.isWidgetBound(item.getUser_module_id(), configModel.appWidgetId, configModel.size)) {
                        // The memory name gets this widget's own fixed suffix, unlike the
                        // countdown widgets' suffix.
                        mRemoteViews.setTextViewText(R.id.tvTitle, item.getMemory_name() +"已经");
                        mRemoteViews.setTextViewText(R.id.tvToday, DateUtils.formatDateWithWeekday(TimeUtils.getNowString()));
                        // Today's date goes first and the memory date second, the reverse of the
                        // countdown widgets; the count is turned into text by concatenation.
                        mRemoteViews.setTextViewText(R.id.tvDays, DateUtils.daysBetween(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")), item.getMemory_date()) + "");
                        break;
                    }
                }
            }
        }
        String url = "https://app.example/router_push?path=activity.UserWidgetActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(configModel.appWidgetId, "middle"));
        // The edit route carries the fixed value 5 here, where the countdown widgets send 4;
        // without a theme id the user-widget route is used.
        Intent fullIntent = WidgetRedirectActivity.createIntent(context, EmptyUtils.isNotEmpty(configModel.themeId) ? "https://app.example/router_push?path=activity.WidgetEditActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(configModel.appWidgetId, configModel.themeId, 5, "middle")) : url, configModel.appWidgetId, "中号,纪念日");
        // The widget id is the request code, so each widget's click intent is kept apart, and
        // FLAG_UPDATE_CURRENT refreshes its extras on every render.
        mRemoteViews.setOnClickPendingIntent(R.id.vContainer, PendingIntent.getActivity(context, configModel.appWidgetId, fullIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(configModel.appWidgetId, mRemoteViews);
    }
}
