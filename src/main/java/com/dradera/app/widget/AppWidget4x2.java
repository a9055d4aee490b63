/*
 * Medium widget provider, sized "middle", that answers the base class's abstract hooks. It maps
 * each tool class key to its wide renderer and draws an empty layout whose add button opens a
 * router link for this widget id.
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
import app.widget.clockin.ClockInMiddleWidget;
import app.widget.clockin.ClockInWidget4x2;
import app.widget.countdown.CountdownMiddleWidget;
import app.widget.drinkwater.DrinkWater4x2Widget;
import app.widget.timing.TimingCountWidget;
import app.widget.tomato.TomatoBigNumWideWidget;
import app.prefs.JsonUtils;

public class AppWidget4x2 extends AppWidget {

    @Override
    public void dispatchToolClass(Context context, Intent intent, String toolClass, String size) {
        // Dispatches for another size are ignored; keys not listed here, such as tomato_list or
        // counts_bottom, produce no redraw for this size.
        if (!TextUtils.equals(getSize(), size)) return;
        if (TextUtils.equals(toolClass, "clock_in_progress")) {
            ClockInWidget4x2.handleUpdateIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "clock_in_list")) {
            ClockInMiddleWidget.handleUpdateIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "tomato_big_num")) {
            TomatoBigNumWideWidget.handleIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "drink_water_water_cup")) {
            // This size uses the drink_water_water_cup key, not the progress-bar key used by the
            // small widget.
            DrinkWater4x2Widget.updateFromIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "counts_center")) {
            TimingCountWidget.handleIntent(context, intent);
        } else if (TextUtils.equals(toolClass, "countdown_center")) {
            CountdownMiddleWidget.handleIntent(context, intent);
        }
    }

    @Override
    public Class<? extends AppWidget> getWidgetClass() {
        return AppWidget4x2.class;
    }

    @Override
    public String getSize() {
        // Must match the size stored in bindings and pending requests for this widget, or
        // refreshWidgets will not find them.
        return "middle";
    }

    @Override
    public void updateEmptyView(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The extra query parameter is the JSON of this widget's id and the "middle" size.
        String url = "https://app.example/router_push?path=activity.UserWidgetActivity&extra=" + JsonUtils.getInstance().toJson(new AppWidgetExtraData(appWidgetId, "middle"));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_4x2);
        // The widget id is the request code, so each widget keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes its extras on redraw.
        views.setOnClickPendingIntent(R.id.ivAdd, PendingIntent.getActivity(context, appWidgetId,
                WidgetRedirectActivity.createIntent(context, url, appWidgetId, "中号,空页面"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
