/*
 * Static entry points that tie app themes to home-screen widgets. Requests reach the two
 * AppWidgetProvider classes as explicit broadcasts. The action selects bind, update, unbind,
 * unbind-all or bitmap refresh, and extras name the tool class, widget id, theme id and theme
 * JSON. The provider is picked from the size string. Style type codes become tool class names,
 * whose prefixes later route each data refresh to one updater. Placed widgets are read from
 * WidgetToolStore, and requestTemp holds the details of the latest pin request.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.dradera.app.model.AppWidgetRequestTempModel;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.AppWidgetToolClassModel;
import com.dradera.app.model.WidgetAddDeskModel;
import com.dradera.app.widget.AppWidget2x2;
import com.dradera.app.widget.AppWidget4x2;
import com.dradera.app.widget.AppWidgetRequestBroadcastReceiver;

import com.blankj.utilcode.util.ActivityUtils;
import app.payload.EmptyPayloadC;
import app.util.EmptyUtils;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.widget.clockin.ClockInWidgetManager;
import app.widget.countdown.CountdownWidgetUpdater;
import app.widget.drinkwater.DrinkWaterWidgetUpdater;
import app.widget.timing.WidgetDataSync;
import app.widget.tomato.TomatoWidgetDataUpdater;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 桌面小工具管理器
 */
public class WidgetManager {

    /**
     * Shared mutable state: requestPinWidget sets it, clearRequestTemp clears it and
     * getRequestTemp reads it.
     */
    public static AppWidgetRequestTempModel requestTemp = new AppWidgetRequestTempModel();

    public static void clearRequestTemp() {
        requestTemp.clear();
    }


    /**
     * 获取主题id绑定的桌面小工具id列表
     */
    public static List<Integer> getBoundWidgetIds(String themeId, String size) {

        if (TextUtils.isEmpty(themeId)) {
            return new ArrayList<>();
        }
        List<AppWidgetToolClassModel> models = WidgetToolStore.getInstance().getToolClassesBySize(size);

        if (CollectionUtils.isNotEmpty(models)) {
            List<Integer> list = new ArrayList<>();

            for (AppWidgetToolClassModel toolClass : models) {
                // Each stored widget's theme JSON is parsed and compared with a model that holds
                // only the wanted id, so a match depends on AppWidgetThemeModel.equals. Entries
                // whose JSON parses to no model are skipped. For example, two little widgets whose
                // themes match return both their appWidgetIds.
                AppWidgetThemeModel themeModel = (AppWidgetThemeModel) JsonUtils.getInstance().fromJson(toolClass.themeJson, AppWidgetThemeModel.class);
                AppWidgetThemeModel mo = new AppWidgetThemeModel();
                mo.setId(themeId);

                if (EmptyUtils.isNotEmpty(themeModel)) {

                    if (themeModel.equals(mo)) {
                        list.add(toolClass.appWidgetId);
                    }
                }

            }
            return list;

        }

        return new ArrayList<>();
    }

    public static AppWidgetRequestTempModel getRequestTemp() {
        return requestTemp.get();
    }


    /**
     * Maps "little" to the 2x2 provider and "middle" to the 4x2 provider by exact, case-sensitive
     * comparison. Any other size, null included, yields null.
     */
    public static Class<? extends AppWidgetProvider> getProviderClass(String widgetSize) {

        if (TextUtils.equals(widgetSize, "little")) {
            return AppWidget2x2.class;
        } else if (TextUtils.equals(widgetSize, "middle")) {
            return AppWidget4x2.class;
        }
        return null;
    }

    public static boolean isWidgetBound(String themeId, int widgetId, String size) {

        // Linear search over the ids bound to the theme at this size. It returns false when the
        // theme has none or the id is absent.
        List<Integer> list = getBoundWidgetIds(themeId, size);

        // 如果主题id没有绑定工具
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }

        for (Integer bindedId : list) {

            if (bindedId.intValue() == widgetId) {
                return true;
            }
        }

        return false;
    }

    /**
     * 请求将主题添加到桌面
     */
    public static void requestPinWidget(Context context, WidgetAddDeskModel model) {
        // The system pin dialog is used only from API 26 on and when the launcher supports pinning.
        // Otherwise the manual install guide is shown. The request details go into requestTemp
        // first, because the success intent itself carries only the tool class.
        String widgetSize = model.size;
        Class<? extends AppWidgetProvider> providerClass = getProviderClass(widgetSize);
        // An unmapped style type yields an empty tool class, which is still stored and sent as an
        // extra.
        String toolClass = getToolClassName(model.getWidgetStyleType());

        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName myProvider = new ComponentName(context, providerClass);

        if (Build.VERSION.SDK_INT >= 26 && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            EventBus.getDefault().post(new EmptyPayloadC());
            requestTemp.set(toolClass, model.user_mould_id, model.themeJson, model.size);
            // 创建Intent，用于接收成功事件
            Intent successIntent = new Intent(context, AppWidgetRequestBroadcastReceiver.class);
            successIntent.putExtra("tool_class", toolClass);
            successIntent.setAction("com.llgic.huiyou.action.REQUEST_UPDATE");
            // 创建PendingIntent
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, successIntent, flags);
            // The system shows its own confirmation, and the success broadcast is sent only if the
            // widget is actually placed.
            mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
        } else {
            // 绑定引导弹窗
            WidgetInstallGuide.getInstance().showInstallGuide(context);
        }
    }

    /**
     * 绑定主题到小工具
     */
    public static void bindWidget(Context context, int widgetId, WidgetAddDeskModel model) {
        String widgetSize = model.size;

        Class<? extends AppWidgetProvider> providerClass = getProviderClass(widgetSize);

        String toolClass = getToolClassName(model.getWidgetStyleType());

        Intent intent = new Intent(context, providerClass);

        intent.putExtra("tool_class", toolClass); // 工具样式
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("theme_id", model.user_mould_id);
        intent.putExtra("theme_json", model.themeJson);
        intent.setAction("com.llgic.huiyou.action.BIND_WIDGET_STYLE");

        context.sendBroadcast(intent);

        // sendBroadcast returns before the provider has handled the bind, so the data refresh for
        // the tool class is delayed 1.5 s on the UI thread instead of running at once. An empty
        // tool class makes that refresh do nothing.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            refreshWidgetData(toolClass);
        }, 1500);


    }


    /**
     * 解绑所有小工具
     */
    public static void refreshAllWidgets(Context context) {
        // Nothing is sent unless ActivityUtils reports the context's activity alive; otherwise
        // both sizes are cleared in turn.
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        // 解绑所有小组件
        unbindAllWidgets(context, "little");
        unbindAllWidgets(context, "middle");
    }

    /**
     * Only model.size is used here, to pick the provider; the theme to unbind comes from themeId.
     * A null model or an empty themeId sends nothing.
     */
    public static void unbindWidget(Context context, String themeId, WidgetAddDeskModel model) {

        if (EmptyUtils.isEmpty(model)) {
            return;
        }
        String size = model.size;

        Class<? extends AppWidgetProvider> providerClass = getProviderClass(size);

        if (!TextUtils.isEmpty(themeId)) {
            Intent intent = new Intent(context, providerClass);
            intent.putExtra("theme_id", themeId);
            intent.setAction("com.llgic.huiyou.action.UNBIND_WIDGET_STYLE");
            context.sendBroadcast(intent);
        }
    }


    /**
     * 取消主题与桌面小工具的绑定
     */
    public static void unbindAllWidgets(Context context, String size) {

        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }

        Class<? extends AppWidgetProvider> providerClass = getProviderClass(size);

        Intent intent = new Intent(context, providerClass);
        // The broadcast carries no extras, only the action.
        intent.setAction("com.llgic.huiyou.action.UNBIND_WIDGET_STYLE_ALL");
        context.sendBroadcast(intent);

    }

    /**
     * 刷新远程小工具数据
     */
    public static void refreshRemoteData() {
        RemoteWidgetDataLoader.getInstance().fetchWidgetData();
    }

    /**
     * 更新小工具样式
     *
     * @param model   桌面小工具选择条目对象
     */
    public static void updateWidgetStyle(Context context, WidgetAddDeskModel model) {

        Class<? extends AppWidgetProvider> providerClass = getProviderClass(model.size);

        String toolClass = getToolClassName(model.getWidgetStyleType());

        Intent intent = new Intent(context, providerClass);
        intent.putExtra("tool_class", toolClass); // 工具样式
        intent.putExtra("theme_id", model.user_mould_id); // 主题id
        intent.putExtra("theme_json", model.themeJson); // 主题json
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_STYLE");
        context.sendBroadcast(intent);

        // Only countdown and counts styles get an immediate data refresh after a style change.
        // Other tool classes, and the empty name of an unmapped style type, get the broadcast
        // alone.
        if (toolClass.startsWith("countdown") || toolClass.startsWith("counts")) {
            refreshWidgetData(toolClass);
        }
    }

    /**
     * Several codes share a name; for example, 11 and 13 both give clock_in_progress. Codes
     * without a case, such as 20, give an empty string. refreshWidgetData and updateWidgetStyle
     * test the prefix of the result (clock_in, tomato, drink_water, counts, countdown).
     */
    public static String getToolClassName(int toolType) {
        String toolClass = "";

        switch (toolType) {
            case 11:
            case 13: {
                toolClass = "clock_in_progress";    // 打卡进度
                break;
            }
            case 12:
            case 14: {
                toolClass = "clock_in_list";  // 打卡签到
                break;
            }
            case 15: {
                toolClass = "tomato_list";  // 番茄时钟列表
                break;
            }
            case 16:
            case 17: {
                toolClass = "tomato_big_num";   // 番茄时钟倒计时
                break;
            }
            case 18: {
                toolClass = "drink_water_progressbar";  // 喝水提醒进度
                break;
            }
            case 19: {
                toolClass = "drink_water_water_cup";    // 喝水提醒杯子动画
                break;
            }
            case 23:
            case 25: {
                toolClass = "counts_center";    // 纪念日居中
                break;
            }
            case 24: {
                toolClass = "counts_bottom";  //纪念日底部
                break;
            }
            case 26:
            case 28: {
                toolClass = "countdown_center";  //倒计时居中
                break;
            }
            case 27: {
                toolClass = "countdown_bottom";  // 倒计时底部
                break;
            }
        }
        return toolClass;
    }


    /**
     * 更新桌面小工具缓存的Bitmap
     */
    public static void updateWidgetBitmap(Context context, int widgetId, String size) {

        // Targets one widget by id under the bitmap-update action; the size only chooses the
        // provider.
        Class<? extends AppWidgetProvider> providerClass = getProviderClass(size);

        Intent intent = new Intent(context, providerClass);
        intent.putExtra("widget_id", widgetId);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_BITMAP");
        context.sendBroadcast(intent);
    }

    /**
     * Routes by prefix to one updater each: clock_in, drink_water, tomato, countdown, then counts.
     * The prefixes do not overlap, since countdown and counts differ at their sixth letter, so the
     * order of the tests does not change the result. Null, empty or unknown names do nothing. For
     * example, counts_bottom reaches WidgetDataSync.requestWidgetData.
     */
    public static void refreshWidgetData(String toolClass) {
        if (EmptyUtils.isNotEmpty(toolClass)) {
            if (toolClass.startsWith("clock_in")) {
                ClockInWidgetManager.getInstance().refreshWidgets();
            } else if (toolClass.startsWith("drink_water")) {
                DrinkWaterWidgetUpdater.getInstance().fetchDrinkWaterData();
            } else if (toolClass.startsWith("tomato")) {
                TomatoWidgetDataUpdater.getInstance().fetchWidgetData();
            } else if (toolClass.startsWith("countdown")) {
                CountdownWidgetUpdater.getInstance().fetchCountdownData();
            } else if (toolClass.startsWith("counts")) {
                WidgetDataSync.getInstance().requestWidgetData();
            }
        }
    }
}
