/*
 * Asks the server for its clock, sending the current user's uid and token, and reports the result
 * through a callback, with the device clock as the fallback. Also keeps the date, time and
 * milliseconds from when the class was loaded.
 */
package app.util;

import com.dradera.app.model.ServerTimeModel;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class ServerTimeUtils {

    public static interface ServerTimeCallback {

        void onTimeResult(boolean success, long serverTime);
    }

    /**
     * These three values are captured once, when the class is initialized, not each time they are
     * read.
     */
    public static String dateString = DateUtils.getCurrentDate();

    public static String timeString = DateUtils.formatNow("HH:mm:ss");

    public static long launchTime = System.currentTimeMillis();

    /**
     * Sends nothing when the callback is null. On a network error or an empty response the
     * callback gets false and the device time; otherwise it gets true and the parsed server time.
     */
    public static void fetchServerTime(final ServerTimeCallback callback) {
        if (callback == null) {
            return;
        }
        String url = UrlConfig.ApiEndpoints.getEndpoint2022041801();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(url).params(params)
                .parser(ServerTimeModel.class, new DataResponseParser<ServerTimeModel>())
                .enqueue(new ResponseCallback<ServerTimeModel>() {
                    @Override
                    public void onError(Exception e) {
                        callback.onTimeResult(false, System.currentTimeMillis());
                    }

                    @Override
                    public void onSuccess(ServerTimeModel model) {
                        boolean success = false;
                        long serverTime = System.currentTimeMillis();
                        // Success depends on getData being non-empty, while the time itself is
                        // read from getTime.
                        if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                            success = true;
                            serverTime = com.blankj.utilcode.util.TimeUtils.string2Millis(model.getTime());
                        }
                        callback.onTimeResult(success, serverTime);
                    }
                });
    }
}
