/*
 * Fetches countdown entries from the widget data endpoint and broadcasts them as JSON to the 2x2
 * and 4x2 widget providers. fetchCountdownData builds the request from the stored uid and token.
 * On a non-empty response it serializes the memory_desc list and passes it to sendWidgetData,
 * which sends two explicit broadcasts using the top activity as the context. Callers reach it
 * through the lazily created singleton.
 */
package app.widget.countdown;

import android.app.Activity;
import android.content.Intent;

import com.dradera.app.model.TimingWidgetModel;
import com.dradera.app.model.WidgetDataModel;
import com.dradera.app.widget.AppWidget2x2;
import com.dradera.app.widget.AppWidget4x2;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.prefs.JsonUtils;
import app.util.EmptyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountdownWidgetUpdater {
    public static volatile CountdownWidgetUpdater instance;
    
    /**
     * Double-checked locking: the volatile field lets the second null check inside the lock see a
     * fully built instance, so concurrent first calls create only one.
     */
    public static CountdownWidgetUpdater getInstance() {
        if (instance == null) {
            synchronized (CountdownWidgetUpdater.class) {
                if (instance == null) {
                    instance = new CountdownWidgetUpdater();
                }
            }
        }
        return instance;
    }
    
    public void fetchCountdownData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // The drink-water updater queries the same endpoint with class 3; apart from that value,
        // only the field taken from the response differs.
        params.put("class", 4);
        
        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022062105())
                .params(params)
                .parser(WidgetDataModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WidgetDataModel>() {
                    @Override
                    public void onSuccess(WidgetDataModel dataModel) {
                        // Each level is checked before use, so a null model, null data or empty
                        // list ends the callback without any broadcast.
                        if (EmptyUtils.isNotEmpty(dataModel) && EmptyUtils.isNotEmpty(dataModel.getData()) && EmptyUtils.isNotEmpty(dataModel.getData().getMemory_desc())) {
                            List<TimingWidgetModel> list = dataModel.getData().getMemory_desc();
                            String json = JsonUtils.getInstance().toJson(list);

                            sendWidgetData(json);
                        }
                    }

                    // Failures are ignored, so no broadcast goes out and the widgets are left as
                    // they were.
                    @Override
                    public void onError(Exception error) {

                    }
                });
    }

    public void sendWidgetData(String json) {
        // The broadcasts need a context; if there is no live top activity, nothing is sent and
        // this JSON is dropped.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            sendToWidget2x2(activity, json);
            sendToWidget4x2(activity, json);
        }
    }

    public void sendToWidget2x2(Activity activity, String json) {
        // The explicit component delivers this only to the 2x2 provider; tool_class tags the
        // payload as countdown and widget_data carries the JSON.
        Intent intent = new Intent(activity, AppWidget2x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "countdown");
        intent.putExtra("widget_data", json);
        activity.sendBroadcast(intent);
    }

    public void sendToWidget4x2(Activity activity, String json) {
        Intent intent = new Intent(activity, AppWidget4x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "countdown");
        intent.putExtra("widget_data", json);
        activity.sendBroadcast(intent);
    }
}
