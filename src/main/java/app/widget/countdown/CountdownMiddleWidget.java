/*
 * Renders the 4x2 countdown widget with the same flow as the 2x2 ones: handleIntent settles
 * cachedData against the SpUtil key "countdown", which all three countdown classes share, and
 * updateWidget draws theme, bound item and click route. It uses the same layout and size tag as
 * the 4x2 anniversary widget; the differences are the storage key, the title suffix, the order of
 * the dates given to daysBetween and the value in the edit extras.
 */
package app.widget.countdown;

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
 * 桌面倒计时
 * 4x2
 */
public class CountdownMiddleWidget {

    /**
     * Parsed afresh on each render; only handleIntent changes it, so a direct updateWidget call
     * shows whatever was last settled.
     */
    public static String cachedData = "";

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
        // Stored only when newData is fresh; otherwise read back, as a 2x2 countdown widget may
        // have stored newer data, or after a restart. This write replaces the list stored for the
        // 2x2 countdown widgets as well.
        if (EmptyUtils.isNotEmpty(newData))SpUtil.getDefault().putString("countdown", cachedData);
        // Falls back to the static cache when nothing is stored.
        if (EmptyUtils.isEmpty(newData)) cachedData = SpUtil.getDefault().getString("countdown", cachedData);

        // The "middle" tag is also written into both click routes below, so the two must stay in
        // step.
        if (appWidgetId > 0) updateWidget(context, AppWidgetManager.getInstance(context), new AppWidgetConfigModel(appWidgetId, "middle", toolClass, themeId, themeJson, bitmapLoaded));
    }

    /**
     * Builds a new RemoteViews each time, so anything not set here falls back to the layout's own
     * values.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, AppWidgetConfigModel configModel) {
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_timing_4x2);
        AppWidgetThemeModel themeModel = JsonUtils.getInstance().fromJson(configModel.themeJson, AppWidgetThemeModel.class);
        // The size is fixed for this layout and must be set before setUrlBackground, which reads
        // it from configModel.
        configModel.width = 322;
        configModel.height = 146;
        if (EmptyUtils.isEmpty(themeModel)) {
            WidgetViewHelper.setGradientBackground(context, mRemoteViews, R.id.ivBg, configModel.width, configModel.height, "#ffffff");
        } else {
            // An image wins over a colour; the colour is used only when back_image is empty.
            if (EmptyUtils.isNotEmpty(themeModel.getBack_image())) {
                WidgetViewHelper.setUrlBackground(context, mRemoteViews, R.id.ivBg, themeModel.getBack_image(), configModel);
            } else if (EmptyUtils.isNotEmpty(themeModel.getBack_color())) {
                String color = themeModel.getBack_color();
                String[] colors = color.contains("_") ? color.split("_") : new String[]{color};
                WidgetViewHelper.setGradientBackground(context, mRemoteViews, R.id.ivBg, configModel.width, configModel.height, colors);
            } else {
                // No image and no colour gives a fully transparent background.
                WidgetViewHelper.setGradientBackground(context, mRemoteViews, R.id.ivBg, configModel.width, configModel.height, "#00000000");
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
            // font_color must be a colour like "#67b39f"; the same colour goes to all three text
            // views.
            String fontColor = !TextUtils.isEmpty(themeModel.getFont_color()) ? themeModel.getFont_color() : "#67b39f";
            mRemoteViews.setTextColor(R.id.tvTitle, Color.parseColor(fontColor));
            mRemoteViews.setTextColor(R.id.tvDays, Color.parseColor(fontColor));
            mRemoteViews.setTextColor(R.id.tvToday, Color.parseColor(fontColor));
            // The shade shows only for the exact string "1"; any other value, null included, hides
            // it with INVISIBLE, which keeps its layout space.
            mRemoteViews.setViewVisibility(R.id.ivShade, TextUtils.equals(themeModel.getIs_shade(), "1") ? View.VISIBLE : View.INVISIBLE);
            List<TimingWidgetModel> widgetModels = JsonUtils.getInstance().fromJson(cachedData, new com.google.gson.reflect.TypeToken<ArrayList<TimingWidgetModel>>(){}.getType());
            if (EmptyUtils.isNotEmpty(widgetModels)) {
                //找到绑定到该组件的数据
                for (TimingWidgetModel item : widgetModels) {
                    if (WidgetManager.isWidgetBound(item.getUser_module_id(), configModel.appWidgetId, configModel.size)) {
                        // Only the first bound item fills the title, date and count; the break
                        // below ends the search.
                        mRemoteViews.setTextViewText(R.id.tvTitle, item.getMemory_name() +"还有");
                        mRemoteViews.setTextViewText(R.id.tvToday, DateUtils.formatDateWithWeekday(TimeUtils.getNowString()));
                        String today = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
                        mRemoteViews.setTextViewText(R.id.tvDays, DateUtils.daysBetween(item.getMemory_date(), today) + "");
                        break;
                    }
                }
            }
        }
        String url = "https://app.example/router_push?path=activity.UserWidgetActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(configModel.appWidgetId, "middle"));
        // A theme id switches the click to the edit route, carrying the theme id and the fixed
        // value 4; without one the user-widget route built above is used.
        Intent fullIntent = WidgetRedirectActivity.createIntent(context, EmptyUtils.isNotEmpty(configModel.themeId) ? "https://app.example/router_push?path=activity.WidgetEditActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(configModel.appWidgetId, configModel.themeId, 4, "middle")) : url, configModel.appWidgetId, "中号,倒计时");
        mRemoteViews.setOnClickPendingIntent(R.id.vContainer, PendingIntent.getActivity(context, configModel.appWidgetId, fullIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Nothing reaches the screen until this replaces the widget's whole view.
        appWidgetManager.updateAppWidget(configModel.appWidgetId, mRemoteViews);
    }

}
