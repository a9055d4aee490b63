/*
 * Fetches the data shown by home-screen widgets in one request and hands each part to the updater
 * that owns it. fetchWidgetData is the only entry point, reached through a lazily created
 * singleton, and it does nothing while WidgetToolStore holds no placed widgets. The request
 * carries the current uid and token, and its reply is parsed into WidgetDataModel. The callback
 * then serialises each non-empty section back to JSON before pushing it on.
 */
package app.widget2;

import com.dradera.app.model.ClockInWidgetDataModel;
import com.dradera.app.model.DrinkWaterWidgetDataModel;
import com.dradera.app.model.TimingWidgetModel;
import com.dradera.app.model.TomatoWidgetDataModel;
import com.dradera.app.model.WidgetDataModel;

import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.util.EmptyUtils;
import app.prefs.JsonUtils;
import app.widget.clockin.ClockInWidgetManager;
import app.widget.countdown.CountdownWidgetUpdater;
import app.widget.drinkwater.DrinkWaterWidgetUpdater;
import app.widget.timing.WidgetDataSync;
import app.widget.tomato.TomatoWidgetDataUpdater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteWidgetDataLoader {

    public static volatile RemoteWidgetDataLoader instance;

    public static RemoteWidgetDataLoader getInstance() {
        if (instance == null) {
            synchronized (RemoteWidgetDataLoader.class) {
                if (instance == null) {
                    instance = new RemoteWidgetDataLoader();
                }
            }
        }
        return instance;
    }

    public void fetchWidgetData() {

        // With no placed widgets there is no consumer for the reply, so the network call is
        // skipped.
        if (EmptyUtils.isEmpty(WidgetToolStore.getInstance().getToolClasses())) {
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", FlutterDataManager.getInstance().getUid());
        paramsMap.put("token", FlutterDataManager.getInstance().getToken());

        // The request is queued, and the reply arrives in the callback below after this method has
        // returned.
        HttpUtil.get(ApiEndpoints.getEndpoint2022062105())
                .params(paramsMap).parser(WidgetDataModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WidgetDataModel>() {
                    @Override
                    public void onError(Exception exception) {

                    }

                    @Override
                    public void onSuccess(WidgetDataModel data) {
                        // A null or empty reply ends here without touching any widget.
                        if (!EmptyUtils.isNotEmpty(data)) {
                            return;
                        }
                        // Each section below is checked and pushed on its own, so a missing
                        // section leaves only its own widget type without new data.
                        if (EmptyUtils.isNotEmpty(data.getData())) {

                            ClockInWidgetDataModel clockInWidgetData = data.getData().getClock_in();

                            if (EmptyUtils.isNotEmpty(clockInWidgetData)) {
                                String json = JsonUtils.getInstance().toJson(clockInWidgetData);
                                ClockInWidgetManager.getInstance().pushWidgetData(json);
                            }

                            // The ascending list goes to WidgetDataSync, the same updater that
                            // WidgetManager.refreshWidgetData uses for tool classes starting with
                            // counts.
                            List<TimingWidgetModel> memory_asc = data.getData().getMemory_asc();

                            if (EmptyUtils.isNotEmpty(memory_asc)) {
                                String json = JsonUtils.getInstance().toJson(memory_asc);
                                WidgetDataSync.getInstance().pushWidgetData(json);
                            }


                            // The descending list goes to the countdown updater, which
                            // refreshWidgetData uses for tool classes starting with countdown.
                            List<TimingWidgetModel> memory_desc = data.getData().getMemory_desc();

                            if (EmptyUtils.isNotEmpty(memory_desc)) {
                                String json = JsonUtils.getInstance().toJson(memory_desc);
                                CountdownWidgetUpdater.getInstance().sendWidgetData(json);
                            }


                            // The drink-water and tomato sections follow the same
                            // serialise-and-push pattern.
                            DrinkWaterWidgetDataModel drinkWaterData = data.getData().getDrink_water();
                            if (EmptyUtils.isNotEmpty(drinkWaterData)) {
                                String json = JsonUtils.getInstance().toJson(drinkWaterData);
                                DrinkWaterWidgetUpdater.getInstance().sendWidgetData(json);
                            }

                            TomatoWidgetDataModel tomatoWidgetData = data.getData().getTomato();
                            if (EmptyUtils.isNotEmpty(tomatoWidgetData)) {
                                String json = JsonUtils.getInstance().toJson(tomatoWidgetData);
                                TomatoWidgetDataUpdater.getInstance().pushWidgetData(json);
                            }

                        }
                    }
                });


    }
}
