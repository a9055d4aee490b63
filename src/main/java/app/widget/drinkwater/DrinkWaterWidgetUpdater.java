/*
 * Fetches drink-water totals from the widget data endpoint and broadcasts them as JSON to the 2x2
 * and 4x2 widget providers. fetchDrinkWaterData sends the stored uid and token with class 3. On a
 * complete response it serializes the drink_water object and passes it to sendWidgetData.
 * sendWidgetData sends two explicit broadcasts only while a top activity is alive. A lazily
 * created singleton provides the instance.
 */
package app.widget.drinkwater;

import android.app.Activity;
import android.content.Intent;

import com.dradera.app.model.DrinkWaterWidgetDataModel;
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
import java.util.Map;

public class DrinkWaterWidgetUpdater {
    public static volatile DrinkWaterWidgetUpdater instance;

    /**
     * The volatile field with a locked second check ensures only one instance is built when first
     * calls race.
     */
    public static DrinkWaterWidgetUpdater getInstance() {
        if (instance == null) {
            synchronized (DrinkWaterWidgetUpdater.class) {
                if (instance == null) {
                    instance = new DrinkWaterWidgetUpdater();
                }
            }
        }
        return instance;
    }
    
    public void fetchDrinkWaterData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        // The countdown updater uses class 4 on the same endpoint; the response field read below
        // is what separates the two.
        params.put("class", 3);

        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022062105())
                .params(params)
                .parser(WidgetDataModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WidgetDataModel>() {
                    @Override
                    public void onSuccess(WidgetDataModel dataModel) {
                        // Stops without broadcasting when the model, its data or the drink_water
                        // object is empty.
                        if (EmptyUtils.isNotEmpty(dataModel) && EmptyUtils.isNotEmpty(dataModel.getData()) && EmptyUtils.isNotEmpty(dataModel.getData().getDrink_water())) {
                            DrinkWaterWidgetDataModel drinkWaterWidgetDataModel = dataModel.getData().getDrink_water();

                            // The JSON sent here is what the drink-water widgets later parse back
                            // into DrinkWaterWidgetDataModel and cache under drink_water.
                            String json = JsonUtils.getInstance().toJson(drinkWaterWidgetDataModel);

                            sendWidgetData(json);
                        }
                    }

                    // Errors are swallowed; the widgets keep their cached data.
                    @Override
                    public void onError(Exception error) { }
                });
    }

    public void sendWidgetData(String json) {
        // A live activity is used as the broadcast context; without one, this data never reaches
        // the widgets.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

        if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
            sendToWidget2x2(activity, json);
            sendToWidget4x2(activity, json);
        }
    }

    public void sendToWidget2x2(Activity activity, String json) {
        // Explicitly addressed to the 2x2 provider, tagged drink_water, with the JSON under
        // widget_data.
        Intent intent = new Intent(activity, AppWidget2x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "drink_water");
        intent.putExtra("widget_data", json);
        activity.sendBroadcast(intent);
    }

    public void sendToWidget4x2(Activity activity, String json) {
        // Same payload for the 4x2 provider, so both sizes get identical data.
        Intent intent = new Intent(activity, AppWidget4x2.class);
        intent.setAction("com.llgic.huiyou.action.UPDATE_WIDGET_DATA");
        intent.putExtra("tool_class", "drink_water");
        intent.putExtra("widget_data", json);
        activity.sendBroadcast(intent);
    }
}
