/*
 * Base home-screen widget provider that keeps each placed widget bound to a tool entry in
 * WidgetToolStore, keyed by widget id and size, and hands all drawing to the subclass through
 * dispatchToolClass. Platform update broadcasts reach onUpdate, which asks WidgetManager for fresh
 * remote data, and then refreshWidgets, which re-sends each widget's stored binding or falls back
 * to a pending request or the empty page. Custom broadcasts bind, restyle, push data to, redraw or
 * unbind widgets. Each of these paths edits the store first and then dispatches an extras-only
 * intent carrying tool_class, theme_id, theme_json and widget_id. Subclasses fix the size string
 * that scopes every store lookup.
 */
package com.dradera.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradera.app.model.AppWidgetRequestTempModel;
import com.dradera.app.model.AppWidgetToolClassModel;
import app.util.EmptyUtils;
import app.util.ToastHelper;
import app.widget2.BitmapCache;
import app.widget2.WidgetManager;
import app.widget2.WidgetToolStore;
import app.prefs.CollectionUtils;

import java.util.List;

/**
 * Each concrete subclass supplies one size key, its provider class, the renderer routing and the
 * empty layout.
 */
public abstract class AppWidget extends AppWidgetProvider {
    /**
     * 广播分发
     */
    public abstract void dispatchToolClass(Context context, Intent intent, String toolClass, String size);

    /**
     * 获取 Widget 的类
     */
    public abstract Class<? extends AppWidget> getWidgetClass();

    /**
     * Size key stored with every binding; store queries, pending-request matching and dispatch
     * filtering all compare against it, so it must return the same string on every call.
     */
    public abstract String getSize();

    /**
     * 更新 Widget 为空页面
     */
    public abstract void updateEmptyView(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    /**
     * Only requests remote data; drawing happens in onReceive, because AppWidgetProvider.onReceive
     * routes an update broadcast here first and the same broadcast then runs refreshWidgets.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        WidgetManager.refreshRemoteData();
    }

    /**
     * Redraws every placed widget of this size; an unbound widget takes a pending request of the same size, or shows the empty page.
     */
    public final void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Ids come from the platform for this provider class, so widgets that were placed but
        // never bound are included too.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getWidgetClass()));
        // Read once before the loop; each id is looked up in this list only once.
        List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());

        for (int i = 0; i < appWidgetIds.length; i++) {
            AppWidgetToolClassModel toolClassModel = new AppWidgetToolClassModel();
            toolClassModel.appWidgetId = appWidgetIds[i];
            toolClassModel.size = getSize();
            // A probe model carrying only the id and size is searched with indexOf, so which
            // stored entry it hits depends on AppWidgetToolClassModel.equals.
            int index = appWidgetToolClassModels.indexOf(toolClassModel);

            // Copies the saved binding onto the probe so the dispatch below sends the stored tool
            // class and theme.
            if (index >= 0) {
                toolClassModel.toolClass = appWidgetToolClassModels.get(index).toolClass;
                toolClassModel.themeId = appWidgetToolClassModels.get(index).themeId;
                toolClassModel.themeJson = appWidgetToolClassModels.get(index).themeJson;
            }

            // An id with no entry, or with an entry whose toolClass is empty, counts as unbound.
            if (EmptyUtils.isEmpty(toolClassModel.toolClass)) {
                AppWidgetRequestTempModel requestTemp = WidgetManager.getRequestTemp();
                // The pending request is used only when isAvail() holds and its size equals this
                // provider's; a "middle" request is ignored by the "little" provider, so that
                // widget gets the empty page.
                if (requestTemp.isAvail() && TextUtils.equals(requestTemp.size, getSize())) {
                    toolClassModel.toolClass = requestTemp.toolClass;
                    toolClassModel.themeId = requestTemp.themeId;
                    toolClassModel.themeJson = requestTemp.themeJson;
                    // index >= 0 here means an entry exists with an empty toolClass, so it is
                    // updated in place rather than added a second time.
                    if (index < 0) {
                        WidgetToolStore.getInstance().addToolClass(toolClassModel);
                    } else {
                        WidgetToolStore.getInstance().updateToolClass(toolClassModel);
                    }
                    // The intent has no action or target; it only carries extras straight into
                    // dispatchToolClass.
                    Intent intent = new Intent();
                    intent.putExtra("tool_class", toolClassModel.toolClass);
                    intent.putExtra("theme_id", toolClassModel.themeId);
                    intent.putExtra("theme_json", toolClassModel.themeJson);
                    intent.putExtra("widget_id", appWidgetIds[i]);
                    dispatchToolClass(context, intent, toolClassModel.toolClass, toolClassModel.size);
                } else {
                    updateEmptyView(context, appWidgetManager, appWidgetIds[i]);
                }
            } else {
                // A bound widget is re-sent its stored binding without bitmap_load, unlike the
                // bind and restyle paths.
                Intent intent = new Intent();
                intent.putExtra("tool_class", toolClassModel.toolClass);
                intent.putExtra("theme_id", toolClassModel.themeId);
                intent.putExtra("theme_json", toolClassModel.themeJson);
                intent.putExtra("widget_id", appWidgetIds[i]);
                dispatchToolClass(context, intent, toolClassModel.toolClass, toolClassModel.size);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Drops the bindings of removed widgets for this size so refreshWidgets and the broadcast
        // handlers stop finding them.
        WidgetToolStore.getInstance().removeWidgetIds(appWidgetIds, getSize());
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super handles the standard widget actions, calling onUpdate or onDeleted, before the
        // custom actions below are checked.
        super.onReceive(context, intent);
        // Returns early unless EmptyUtils reports the intent as non-empty.
        if (!EmptyUtils.isNotEmpty(intent)) return;
        String action = intent.getAction();

        if (TextUtils.equals(action, AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            refreshWidgets(context);
        } else if (TextUtils.equals(action, "com.llgic.huiyou.action.BIND_WIDGET_STYLE")) {
            // A missing widget_id extra reads as 0.
            int widgetId = intent.getIntExtra("widget_id", 0);
            String toolClass = intent.getStringExtra("tool_class");
            String themeIdStr = intent.getStringExtra("theme_id");
            String themeJson = intent.getStringExtra("theme_json");

            List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());
            AppWidgetToolClassModel toolClassModel = new AppWidgetToolClassModel();
            toolClassModel.appWidgetId = widgetId;
            toolClassModel.size = getSize();
            int index = appWidgetToolClassModels.indexOf(toolClassModel);

            // An id already in the store is never rebound; the user gets a toast and the stored
            // binding stays unchanged.
            if (index >= 0) {
                ToastHelper.showMessage("组件已绑定");
                return;
            }
            toolClassModel.toolClass = toolClass;
            toolClassModel.themeId = themeIdStr;
            toolClassModel.themeJson = themeJson;
            WidgetToolStore.getInstance().addToolClass(toolClassModel);

            Intent intent2 = new Intent();
            intent2.putExtra("tool_class", toolClassModel.toolClass);
            intent2.putExtra("theme_id", toolClassModel.themeId);
            intent2.putExtra("theme_json", toolClassModel.themeJson);
            intent2.putExtra("widget_id", widgetId);
            // Only the bind and restyle paths add bitmap_load=true; refresh, data and bitmap
            // dispatches leave it out.
            intent2.putExtra("bitmap_load", true);
            dispatchToolClass(context, intent2, toolClassModel.toolClass, toolClassModel.size);

            ToastHelper.showMessage("组件绑定成功!");
        } else if (TextUtils.equals(action, "com.llgic.huiyou.action.UPDATE_WIDGET_STYLE")) {
            String themeIdStr = intent.getStringExtra("theme_id");
            // Target ids come from WidgetManager by theme id and size, not from the intent, so one
            // broadcast can restyle several widgets.
            List<Integer> widgetIds = WidgetManager.getBoundWidgetIds(themeIdStr, getSize());
            if (CollectionUtils.isEmpty(widgetIds)) return;

            for (int widgetId : widgetIds) {
                // These extras are identical on every pass; they are re-read per id.
                String toolClass = intent.getStringExtra("tool_class");
                String themeJson = intent.getStringExtra("theme_json");

                List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());
                AppWidgetToolClassModel toolClassModel = new AppWidgetToolClassModel();
                toolClassModel.appWidgetId = widgetId;
                toolClassModel.size = getSize();
                int index = appWidgetToolClassModels.indexOf(toolClassModel);

                // Only ids that already have a stored entry are restyled, and their whole binding
                // is replaced by the intent's values.
                if (index < 0) {
                    continue;
                }
                toolClassModel.toolClass = toolClass;
                toolClassModel.themeId = themeIdStr;
                toolClassModel.themeJson = themeJson;
                WidgetToolStore.getInstance().updateToolClass(toolClassModel);

                Intent intent2 = new Intent();
                intent2.putExtra("tool_class", toolClassModel.toolClass);
                intent2.putExtra("theme_id", toolClassModel.themeId);
                intent2.putExtra("theme_json", toolClassModel.themeJson);
                intent2.putExtra("widget_id", widgetId);
                intent2.putExtra("bitmap_load", true);
                dispatchToolClass(context, intent2, toolClassModel.toolClass, toolClassModel.size);

            }
            // Shown once after the loop, even if every id was skipped.
            ToastHelper.showMessage("样式更新成功");
        } else if (TextUtils.equals(action, "com.llgic.huiyou.action.UPDATE_WIDGET_DATA")) {
            String toolClass = intent.getStringExtra("tool_class");
            String data = intent.getStringExtra("widget_data");

            List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());
            if (CollectionUtils.isEmpty(appWidgetToolClassModels)) return;
            for (AppWidgetToolClassModel toolClassModel : appWidgetToolClassModels) {
                // Prefix match: a tool_class of "clock_in" dispatches to widgets bound to both
                // "clock_in_progress" and "clock_in_list".
                if (EmptyUtils.isNotEmpty(toolClassModel.toolClass) && toolClassModel.toolClass.startsWith(toolClass)) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("tool_class", toolClassModel.toolClass);
                    intent2.putExtra("theme_id", toolClassModel.themeId);
                    intent2.putExtra("theme_json", toolClassModel.themeJson);
                    intent2.putExtra("widget_id", toolClassModel.appWidgetId);
                    // widget_data is passed through on this path only.
                    intent2.putExtra("widget_data", data);
                    dispatchToolClass(context, intent2, toolClassModel.toolClass, toolClassModel.size);
                }
            }
        } else if (TextUtils.equals(action, "com.llgic.huiyou.action.UNBIND_WIDGET_STYLE")) {
            String themeIdStr = intent.getStringExtra("theme_id");
            List<Integer> widgetIds = WidgetManager.getBoundWidgetIds(themeIdStr, getSize());
            List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());
            // If either list is empty nothing is removed and no toast is shown.
            if (CollectionUtils.isEmpty(widgetIds) || CollectionUtils.isEmpty(appWidgetToolClassModels)) return;
            for (int widgetId : widgetIds) {
                AppWidgetToolClassModel toolClassModel = new AppWidgetToolClassModel();
                toolClassModel.appWidgetId = widgetId;
                toolClassModel.size = getSize();

                int index = appWidgetToolClassModels.indexOf(toolClassModel);
                if (index < 0) continue;

                // Removes the binding, drops the cached bitmap for that id, then redraws the empty
                // page.
                WidgetToolStore.getInstance().removeToolClass(toolClassModel);
                BitmapCache.getInstance().removeBitmap(widgetId);
                updateEmptyView(context, AppWidgetManager.getInstance(context), widgetId);
            }
            ToastHelper.showMessage("组件删除成功");
        } else if (TextUtils.equals(action, "com.llgic.huiyou.action.UNBIND_WIDGET_STYLE_ALL")) {
            // Removes every binding of this size, redrawing each widget empty as it goes.
            List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());
            if (CollectionUtils.isNotEmpty(appWidgetToolClassModels)) {
                for (AppWidgetToolClassModel toolClassModel : appWidgetToolClassModels) {
                    WidgetToolStore.getInstance().removeToolClass(toolClassModel);
                    int widgetId = toolClassModel.appWidgetId;
                    updateEmptyView(context, AppWidgetManager.getInstance(context), widgetId);
                }
                // Only reached when at least one binding existed; with none, the cache is left
                // untouched.
                BitmapCache.getInstance().clearCache();
            }
        } else if (TextUtils.equals(action, "com.llgic.huiyou.action.UPDATE_WIDGET_BITMAP")) {
            int widgetId = intent.getIntExtra("widget_id", 0);

            List<AppWidgetToolClassModel> appWidgetToolClassModels = WidgetToolStore.getInstance().getToolClassesBySize(getSize());
            AppWidgetToolClassModel toolClassModel = new AppWidgetToolClassModel();
            toolClassModel.appWidgetId = widgetId;
            toolClassModel.size = getSize();
            int index = appWidgetToolClassModels.indexOf(toolClassModel);

            if (index < 0) return;

            // Unlike the other paths, the dispatch uses the stored entry, so only the widget id is
            // taken from the intent.
            toolClassModel = appWidgetToolClassModels.get(index);
            Intent intent2 = new Intent();
            intent2.putExtra("tool_class", toolClassModel.toolClass);
            intent2.putExtra("theme_id", toolClassModel.themeId);
            intent2.putExtra("theme_json", toolClassModel.themeJson);
            intent2.putExtra("widget_id", toolClassModel.appWidgetId);
            dispatchToolClass(context, intent2, toolClassModel.toolClass, toolClassModel.size);
        }
    }

}
