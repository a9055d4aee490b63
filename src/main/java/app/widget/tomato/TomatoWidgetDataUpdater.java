/*
 * Supplies tomato data to the widget classes and formats their duration text. fetchWidgetData
 * requests the data over HTTP, serializes the tomato part to JSON and passes it to pushWidgetData.
 * pushWidgetData broadcasts that JSON to the AppWidget2x2 and AppWidget4x2 receivers.
 * formatDuration turns minute counts into the strings the widgets display, and getInstance lazily
 * creates the single shared instance.
 */
package app.widget.tomato;

import android.app.Activity;
import android.content.Intent;

import com.dradera.app.model.TomatoWidgetDataModel;
import com.dradera.app.model.WidgetDataModel;
import com.dradera.app.widget.AppWidget2x2;
import com.dradera.app.widget.AppWidget4x2;

import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import app.prefs.JsonUtils;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig.ApiEndpoints;
import app.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class TomatoWidgetDataUpdater {

    public static volatile TomatoWidgetDataUpdater instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static TomatoWidgetDataUpdater getInstance() {
        if (instance == null) {
            synchronized (TomatoWidgetDataUpdater.class) {
                if (instance == null) {
                    instance = new TomatoWidgetDataUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * 分钟数格式化为 "xhymin"，小时数达到 1000 时只显示小时
     */
    public String formatDuration(int minute) {
        // Under 60 minutes the raw count is kept, e.g. 45 gives "45min"; negative values also land
        // here unchanged.
        String duration = minute + "min";
        if (minute >= 60) {
            int hour = minute / 60;
            // At 1000 hours the minutes are dropped, e.g. 60000 minutes gives "1000h", while 170
            // minutes gives "2h50min".
            if (hour >= 1000) {
                duration = hour + "h";
            } else {
                duration = hour + "h" + minute % 60 + "min";
            }
        }
        return duration;
    }

    public void fetchWidgetData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("class", 2);

        HttpUtil.get(ApiEndpoints.getEndpoint2022062105()).params(params)
                .parser(WidgetDataModel.class, new DataResponseParser<WidgetDataModel>())
                .enqueue(new ResponseCallback<WidgetDataModel>() {
                    @Override
                    public void onSuccess(WidgetDataModel response) {
                        // Each level is checked before it is read, so a response missing data or
                        // tomato pushes nothing.
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())
                                && EmptyUtils.isNotEmpty(response.getData().getTomato())) {
                            TomatoWidgetDataModel tomato = response.getData().getTomato();
                            // The model is serialized back to JSON because the widgets receive and
                            // cache data as a string and parse it themselves on render.
                            pushWidgetData(JsonUtils.getInstance().toJson(tomato));
                        }
                    }

                    // A failed request pushes nothing, so the widgets keep the data they last
                    // cached.
                    @Override
                    public void onError(Exception apiException) {
                    }
                });
    }

    public void pushWidgetData(String newData) {
        // The top activity serves as the context for sending broadcasts; if none is alive, the
        // data is dropped rather than sent.
        Activity activity = ActivityUtils.getTopActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            sendTo2x2Widget(activity, newData);
            sendTo4x2Widget(activity, newData);
        }
    }

    /**
     * Explicit broadcast to AppWidget2x2; its "tool_class" and "widget_data" extras use the same
     * keys that the widget classes' handleIntent reads, and it carries no widget_id.
     */
    public void sendTo2x2Widget(Activity activity, String newData) {
        Intent intent = new Intent(activity, AppWidget2x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "tomato");
        intent.putExtra("widget_data", newData);
        activity.sendBroadcast(intent);
    }

    /**
     * Same broadcast as the 2x2 one, aimed at AppWidget4x2, so both receivers get the same JSON.
     */
    public void sendTo4x2Widget(Activity activity, String newData) {
        Intent intent = new Intent(activity, AppWidget4x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "tomato");
        intent.putExtra("widget_data", newData);
        activity.sendBroadcast(intent);
    }
}
