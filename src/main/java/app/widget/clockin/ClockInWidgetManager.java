/*
 * Fetches clock-in progress and broadcasts it to both clock-in widget providers. refreshWidgets
 * requests the data over HTTP and, on a successful response holding a clock_in object, turns it
 * back into JSON and passes it to pushWidgetData. pushWidgetData sends that JSON to both providers
 * through the top live activity.
 */
package app.widget.clockin;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import com.dradera.app.model.ClockInWidgetDataModel;
import com.dradera.app.model.WidgetDataModel;
import app.network.UrlConfig;
import app.prefs.JsonUtils;
import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import com.dradera.app.widget.AppWidget2x2;
import com.dradera.app.widget.AppWidget4x2;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 打卡进度管理
 */
public class ClockInWidgetManager {

    /**
     * Lazily created shared instance. It is volatile so the double-checked creation below
     * publishes a fully built object.
     */
    public static volatile ClockInWidgetManager instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads from both
     * creating an instance.
     */
    public static ClockInWidgetManager getInstance() {
        if (instance == null) {
            synchronized (ClockInWidgetManager.class) {
                if (instance == null) {
                    instance = new ClockInWidgetManager();
                }
            }
        }
        return instance;
    }

    //刷新打卡组件
    public void refreshWidgets() {
        // Query parameters: the current uid and token from FlutterDataManager, plus class 1.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("class", 1);

        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022062105())
                .params(map)
                .parser(WidgetDataModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WidgetDataModel>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onSuccess(WidgetDataModel response) {
                        // Each level may be absent, and only a present clock_in object leads to a
                        // push.
                        if (EmptyUtils.isNotEmpty(response)) {
                            if (EmptyUtils.isNotEmpty(response.getData())) {
                                if (EmptyUtils.isNotEmpty(response.getData().getClock_in())) {
                                    ClockInWidgetDataModel clockInWidgetDataModel = response.getData().getClock_in();
                                    // Serialises the model again so the widgets receive the same
                                    // JSON string form they cache.
                                    pushWidgetData(JsonUtils.getInstance().toJson(clockInWidgetDataModel));
                                }
                            }
                        }
                    }
                });
    }

    //更新打卡组件
    public void pushWidgetData(String dataJson) {

        // The top activity serves as the Context for sending broadcasts.
        Activity activity = ActivityUtils.getTopActivity();

        // Without a live activity, nothing is sent and the widgets keep their cached data.
        if (ActivityUtils.isActivityAlive(activity)) {
            updateWidget2x2(activity, dataJson);
            updateWidget4x2(activity, dataJson);
        }
    }

    //更新打卡组件2x2
    public void updateWidget2x2(Activity activity, String dataJson) {
        // An explicit component intent, so only the AppWidget2x2 receiver gets it.
        Intent updateIntent = new Intent(activity, AppWidget2x2.class);
        updateIntent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        updateIntent.putExtra("tool_class", "clock_in");
        // No widget_id is added, so this intent carries data only.
        updateIntent.putExtra("widget_data", dataJson);

        activity.sendBroadcast(updateIntent);
    }

    //更新打卡组件4x2
    public void updateWidget4x2(Activity activity, String dataJson) {
        Intent updateIntent = new Intent(activity, AppWidget4x2.class);
        updateIntent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        updateIntent.putExtra("tool_class", "clock_in");
        updateIntent.putExtra("widget_data", dataJson);

        activity.sendBroadcast(updateIntent);
    }
}
