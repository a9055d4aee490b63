/*
 * Fetches the user's dated items from the server and broadcasts them as JSON to the 2x2 and 4x2
 * widget receivers. A single lazily created instance runs requestWidgetData; a successful
 * non-empty result goes through pushWidgetData, which needs a live foreground activity to send the
 * two broadcasts.
 */
package app.widget.timing;

import android.app.Activity;
import android.content.Intent;

import com.dradera.app.model.TimingWidgetModel;
import com.dradera.app.model.WidgetDataModel;
import com.dradera.app.widget.AppWidget2x2;
import com.dradera.app.widget.AppWidget4x2;

import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import app.prefs.JsonUtils;
import app.http.HttpUtil;
import app.http.DataResponseParser;
import app.http.ResponseCallback;
import app.network.UrlConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetDataSync {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static WidgetDataSync sharedInstance;

    public static WidgetDataSync getInstance() {
        if (sharedInstance == null) {
            synchronized (WidgetDataSync.class) {
                if (sharedInstance == null) {
                    sharedInstance = new WidgetDataSync();
                }
            }
        }
        return sharedInstance;
    }

    public void requestWidgetData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // The request sends the user id, token and a fixed class value of 5.
        params.put("class", 5);
        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022062105()).params(params).parser(WidgetDataModel.class, new DataResponseParser<WidgetDataModel>()).enqueue(new ResponseCallback<WidgetDataModel>() {
            @Override
            public void onSuccess(WidgetDataModel result) {
                // Only a non-empty memory_asc list is pushed; a null result, null data or empty
                // list sends nothing, so the widgets keep their last data.
                if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData()) && EmptyUtils.isNotEmpty(result.getData().getMemory_asc())) {
                    List<TimingWidgetModel> timingWidgetModels = result.getData().getMemory_asc();
                    pushWidgetData(JsonUtils.getInstance().toJson(timingWidgetModels));
                }
            }

            // Errors are dropped, and no retry or broadcast follows.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void pushWidgetData(String json) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // The top activity is the sending context; with none alive the JSON is dropped rather than
        // queued.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) return;
        sendToWidget2x2(activity, json);
        sendToWidget4x2(activity, json);
    }

    /**
     * An explicit component intent, so only that receiver gets it; the extras carry the same names
     * the widgets' handleIntent reads, with tool_class "counts".
     */
    public void sendToWidget2x2(Activity activity, String json) {
        Intent intent = new Intent(activity, AppWidget2x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "counts");
        intent.putExtra("widget_data", json);
        activity.sendBroadcast(intent);
    }

    public void sendToWidget4x2(Activity activity, String json) {
        Intent intent = new Intent(activity, AppWidget4x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "counts");
        intent.putExtra("widget_data", json);
        activity.sendBroadcast(intent);
    }
}
