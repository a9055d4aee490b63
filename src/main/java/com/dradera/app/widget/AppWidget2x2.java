/*
 * Small widget provider, sized "little", that answers the base class's abstract hooks. It routes
 * each tool class key to the matching small renderer. Unbound widgets get a layout whose add
 * button opens a router link through WidgetRedirectActivity with this widget's id.
 */
package com.dradera.app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.llgic.huiyou.R;
import com.dradera.app.model.AppWidgetExtraData;
import app.widget.WidgetRedirectActivity;
import app.widget.clockin.ClockInSmallWidget;
import app.widget.clockin.ClockInWidget2x2;
import app.widget.countdown.CountdownCenterWidget;
import app.widget.countdown.CountdownSmallWidget;
import app.widget.drinkwater.DrinkWater2x2Widget;
import app.widget.timing.TimingBottomWidget;
import app.widget.timing.TimingCenterWidget;
import app.widget.tomato.TomatoBigNumSmallWidget;
import app.widget.tomato.TomatoListSmallWidget;
import app.prefs.JsonUtils;

public class AppWidget2x2 extends AppWidget {

    @Override
    public void dispatchToolClass(Context context, Intent intent, String toolClass, String size) {
        // Dispatches tagged with another size are dropped, so a renderer here only receives
        // "little" intents; an unknown tool class also falls through with no redraw.
        if (!TextUtils.equals(getSize(), size)) return;
        // The same keys as in AppWidget4x2 map to different renderers here, e.g. clock_in_progress
        // goes to ClockInWidget2x2 instead of ClockInWidget4x2.
        if (TextUtils.equals(toolClass, "clock_in_progress")) {
            ClockInWidget2x2.handleUpdateIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "clock_in_list")) {
            ClockInSmallWidget.handleUpdateIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "tomato_big_num")) {
            TomatoBigNumSmallWidget.handleIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "tomato_list")) {
            TomatoListSmallWidget.handleIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "drink_water_progressbar") || TextUtils.equals(toolClass, "drink_water_progressbar")) {
            DrinkWater2x2Widget.updateFromIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "counts_center")) {
            TimingCenterWidget.handleUpdateIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "counts_bottom")) {
            TimingBottomWidget.handleUpdateIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "countdown_center")) {
            CountdownCenterWidget.handleIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "countdown_bottom")) {
            CountdownSmallWidget.handleIntent(context, intent);
        }
    }

    @Override
    public Class<? extends AppWidget> getWidgetClass() {
        return AppWidget2x2.class;
    }

    @Override
    public String getSize() {
        // Must match the size stored in bindings and in pending requests meant for this widget;
        // AppWidget4x2 uses "middle".
        return "little";
    }

    @Override
    public void updateEmptyView(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The extra query parameter is the JSON of this widget's id and the size string.
        String url = "https://app.example/router_push?path=activity.UserWidgetActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(appWidgetId, "little"));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_2x2);
        // Using the widget id as request code keeps one PendingIntent per widget;
        // FLAG_UPDATE_CURRENT refreshes its extras on each redraw, and FLAG_IMMUTABLE gives the
        // mutability flag Android 12 requires.
        views.setOnClickPendingIntent(R.id.ivAdd, PendingIntent.getActivity(context, appWidgetId,
                WidgetRedirectActivity.createIntent(context, url, appWidgetId, "小号,空页面"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Replaces the whole widget view, so any tool content drawn before is discarded.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
