/*
 * Renders the 2x2 clock-in home-screen widget. handleUpdateIntent pulls the widget id, theme and
 * payload from the intent, stores a non-empty payload in the static cachedWidgetData and in shared
 * preferences under "clock_in", otherwise restores it from there, and renders only for a positive
 * id. updateWidget paints the background via WidgetViewHelper, fills at most three target rows
 * from the cached payload or from fixed sample rows, sets the tap action and sends the RemoteViews
 * to AppWidgetManager. The payload is read from the static cache, so handleUpdateIntent must run
 * before updateWidget for new data to show.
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
import com.dradera.app.model.AppWidgetConfigModel;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.ClockInWidgetDataModel;
import com.dradera.app.model.TargetNameArr;

import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.widget.WidgetRedirectActivity;
import app.widget2.WidgetViewHelper;

import java.util.List;

public class ClockInSmallWidget {
    /**
     * Payload JSON common to all 2x2 clock-in widgets in the process; set by handleUpdateIntent,
     * parsed on every updateWidget call.
     */
    public static String cachedWidgetData = "";

    public static void handleUpdateIntent(Context context, Intent intent) {
        // Absent extra gives 0, and the check below then skips rendering.
        int widgetId = intent.getIntExtra("widget_id", 0);
        String toolClass = intent.getStringExtra("tool_class");
        String themeId = intent.getStringExtra("theme_id");
        String themeJson = intent.getStringExtra("theme_json");
        String widgetData = intent.getStringExtra("widget_data");
        // Stored as model.load; true makes setUrlBackground fetch the image from the network even
        // when a cached bitmap exists.
        boolean isLoadNetworkImage = intent.getBooleanExtra("bitmap_load", false);

        // An empty payload leaves the cache alone; the same preference key is written by the
        // middle widget, so either size may overwrite the other's stored payload.
        cachedWidgetData = EmptyUtils.isNotEmpty(widgetData) ? widgetData : cachedWidgetData;
        if (EmptyUtils.isNotEmpty(widgetData)) {
            SpUtil.getDefault().putString("clock_in", cachedWidgetData);
        }

        // Without widget_data the persisted payload is restored, since another clock-in widget
        // may have persisted newer data.
        if (EmptyUtils.isEmpty(widgetData)) {
            // Falls back to the in-memory value when the key holds nothing.
            cachedWidgetData = SpUtil.getDefault().getString("clock_in", cachedWidgetData);
        }

        if (widgetId > 0) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // "little" is the size tag handed back to WidgetManager once a downloaded background
            // is ready.
            updateWidget(context, manager, new AppWidgetConfigModel(widgetId, "little", toolClass, themeId, themeJson, isLoadNetworkImage));
        }
    }

    public static void updateWidget(Context context, AppWidgetManager manager, AppWidgetConfigModel model) {
        int layoutId = R.layout.widget_clock_in_list_2x2;
        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
        AppWidgetThemeModel theme = JsonUtils.getInstance().fromJson(model.themeJson, AppWidgetThemeModel.class);
        // Square 146 by 146 dp; setUrlBackground reads these fields, so they must be set before
        // the background is drawn.
        model.width = 146;
        model.height = 146;
        // No theme means only a white background; the rows and shade keep their layout state.
        if (EmptyUtils.isEmpty(theme)) {
            WidgetViewHelper.setGradientBackground(context, rv, R.id.ivBg, model.width, model.height, "#ffffff");
        } else {
            String backImage = theme.getBack_image();
            String backColor = theme.getBack_color();
            if (EmptyUtils.isNotEmpty(backImage)) {
                WidgetViewHelper.setUrlBackground(context, rv, R.id.ivBg, backImage, model);
            } else if (EmptyUtils.isNotEmpty(backColor)) {
                String[] colors = null;
                // Splitting on "_" turns e.g. "#ffffff_#000000" into two gradient stops; without
                // an underscore the single color is a solid fill.
                if (backColor.contains("_")) {
                    colors = backColor.split("_");
                } else {
                    colors = new String[]{backColor};
                }
                WidgetViewHelper.setGradientBackground(context, rv, R.id.ivBg, model.width, model.height, colors);
            } else {
                WidgetViewHelper.setGradientBackground(context, rv, R.id.ivBg, model.width, model.height, "#00000000");
            }
            // The shade is visible only for is_shade equal to "1".
            rv.setViewVisibility(R.id.ivShade, TextUtils.equals(theme.getIs_shade(), "1") ?
                    View.VISIBLE : View.INVISIBLE);

            // Blanked so that rows without a list item show nothing.
            rv.setTextViewText(R.id.tvDing1, "");
            rv.setTextViewText(R.id.tvDing2, "");
            rv.setTextViewText(R.id.tvDing3, "");

            String fontColor = "#3c3c3c";
            if (!TextUtils.isEmpty(theme.getFont_color())) {
                fontColor = theme.getFont_color();
            }
            // Only the date takes the theme font color here; an unreadable font_color makes
            // Color.parseColor throw IllegalArgumentException.
            rv.setTextColor(R.id.tvDate, Color.parseColor(fontColor));

            // If the cache gives no model, the sample rows below are used.
            ClockInWidgetDataModel dataModel = JsonUtils.getInstance().fromJson(cachedWidgetData, ClockInWidgetDataModel.class);
            if (EmptyUtils.isNotEmpty(dataModel)) {
                String date = dataModel.getDate();
                List<TargetNameArr> arrTargetName = dataModel.getTarget_name_arr();
                rv.setTextViewText(R.id.tvDate, date);
                // Dimmed color: the font color at 50% alpha, so "#3c3c3c" becomes "#803c3c3c".
                String d = String.format("#%08x", (Color.parseColor(fontColor) & 0x00ffffff) | 0x80000000);
                if (CollectionUtils.isNotEmpty(arrTargetName)) {
                    // Rows exist only for indexes 0, 1 and 2, so items past the third are skipped.
                    for (int i = 0; i < arrTargetName.size(); i++) {
                        TargetNameArr targetNameArr = arrTargetName.get(i);
                        // Status "2" dims the row text and shows a divider as wide as the text;
                        // other statuses use the full font color with the divider hidden.
                        boolean isOK = TextUtils.equals(targetNameArr.getStatus(), "2");
                        if (i == 0) {
                            rv.setTextViewText(R.id.tvDing1, targetNameArr.getTarget_name());
                            rv.setTextColor(R.id.tvDing1, Color.parseColor(isOK?d:fontColor));
                            rv.setViewVisibility(R.id.vDivide1, isOK ? View.VISIBLE : View.INVISIBLE);
                            if (isOK) {
                                WidgetViewHelper.setDivider(context, rv, R.id.vDivide1, targetNameArr.getTarget_name(), d);
                            }
                        } else if (i == 1) {
                            rv.setTextViewText(R.id.tvDing2, targetNameArr.getTarget_name());
                            rv.setTextColor(R.id.tvDing2, Color.parseColor(isOK?d:fontColor));
                            rv.setViewVisibility(R.id.vDivide2, isOK ? View.VISIBLE : View.INVISIBLE);
                            if (isOK) {
                                WidgetViewHelper.setDivider(context, rv, R.id.vDivide2, targetNameArr.getTarget_name(), d);
                            }
                        } else if (i == 2) {
                            rv.setTextViewText(R.id.tvDing3, targetNameArr.getTarget_name());
                            rv.setTextColor(R.id.tvDing3, Color.parseColor(isOK?d:fontColor));
                            rv.setViewVisibility(R.id.vDivide3, isOK ? View.VISIBLE : View.INVISIBLE);
                            if (isOK) {
                                WidgetViewHelper.setDivider(context, rv, R.id.vDivide3, targetNameArr.getTarget_name(), d);
                            }
                        }
                    }
                }
            } else {
                // Fixed sample rows whose colors do not follow the theme: the first two are dimmed
                // with dividers, the third is full color without one.
                String date = "2022/06/13";
                String ding1 = "每天八杯水";
                String ding2 = "早睡早起";
                String ding3 = "运动";
                rv.setTextViewText(R.id.tvDate, date);
                rv.setTextViewText(R.id.tvDing1, ding1);
                rv.setTextViewText(R.id.tvDing2, ding2);
                rv.setTextViewText(R.id.tvDing3, ding3);
                rv.setTextColor(R.id.tvDate, Color.parseColor("#67b39f"));
                rv.setTextColor(R.id.tvDing1, Color.parseColor("#8067b39f"));
                rv.setTextColor(R.id.tvDing2, Color.parseColor("#8067b39f"));
                rv.setTextColor(R.id.tvDing3, Color.parseColor("#67b39f"));
                WidgetViewHelper.setDivider(context, rv, R.id.vDivide1, ding1, "#8067b39f");
                WidgetViewHelper.setDivider(context, rv, R.id.vDivide2, ding2, "#8067b39f");
                rv.setViewVisibility(R.id.vDivide1, View.VISIBLE);
                rv.setViewVisibility(R.id.vDivide2, View.VISIBLE);
                rv.setViewVisibility(R.id.vDivide3, View.INVISIBLE);
            }
        }

        Intent intent = WidgetRedirectActivity.createIntent(context,
                "https://app.example/router_push?path=home&extra={\"type\":\"scheme_type\",\"tab\":\"main\"}&platform=flutter",
                model.appWidgetId, "小号,打卡");
        // Using the widget id as request code keeps one PendingIntent per widget;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, and FLAG_IMMUTABLE satisfies
        // the mutability flag Android 12 requires.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, model.appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.vContainer, pendingIntent);

        // Sends the complete views; a background still being downloaded arrives later via the
        // Glide callback.
        manager.updateAppWidget(model.appWidgetId, rv);
    }


}
