/*
 * Collects user behavior records (comment, like, unlike, dislike, subscribe, stay) into one shared
 * pending list and stamps each with a type and a timestamp in seconds. After each record,
 * flushIfFull either uploads the whole batch and blanks the per-user cache once the batch reaches
 * maxBatchSize, or writes the full pending list as JSON to the per-user cache. upload posts the
 * batch with uid, token, imei and platform, and does nothing with the response.
 */
package app.manager;

import com.dradera.app.model.AiRecModel;
import com.blankj.utilcode.util.TimeUtils;
import com.dradera.zlhttp.model.BaseModel;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.DeviceIdentity;
import app.util.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiBehaviorReporter {

    /**
     * Monitor held by flushIfFull while it checks the size of pendingBehaviors, copies it and
     * clears it.
     */
    public static final Object lock = new Object();

    public static volatile AiBehaviorReporter instance;

    /**
     * Behaviors not yet uploaded; each call to flushIfFull below the threshold rewrites all of
     * them to the cache.
     */
    public List<AiRecModel> pendingBehaviors = new ArrayList<>();

    public boolean uploading = false;

    /**
     * Compared with >=, so with 10 the tenth record triggers an upload of all ten.
     */
    public int maxBatchSize = 10;

    /**
     * Double-checked lazy singleton; the volatile field lets other threads see the fully built
     * instance.
     */
    public static AiBehaviorReporter getInstance () {
        if (instance == null) {
            synchronized (AiBehaviorReporter.class) {
                if (instance == null) {
                    instance = new AiBehaviorReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 记录评论行为
     */
    public void recordComment(AiRecModel aym) {
        // A record whose isAvail() is false is dropped, so it is neither stamped nor cached.
        if (!aym.isAvail()) {
            return;
        }
        aym.bhv_type = "comment";
        aym.bhv_value = "1";
        // Integer division turns milliseconds into seconds, so 1234567 ms becomes "1234".
        aym.bhv_time = String.valueOf(TimeUtils.getNowMills()/1000);
        pendingBehaviors.add(aym);
        flushIfFull();
    }

    /**
     * 记录不喜欢行为
     */
    public void recordDislike(AiRecModel aym) {
        if (!aym.isAvail()) {
            return;
        }
        aym.bhv_type = "dislike";
        // Unlike comment, like and subscribe, dislike keeps whatever bhv_value the caller set.
        aym.bhv_time = String.valueOf(TimeUtils.getNowMills()/1000);
        pendingBehaviors.add(aym);
        flushIfFull();
    }

    /**
     * 记录关注行为
     */
    public void recordSubscribe(AiRecModel aym) {
        if (!aym.isAvail()) {
            return;
        }
        aym.bhv_type = "subscribe";
        aym.bhv_value = "1";
        aym.bhv_time = String.valueOf(TimeUtils.getNowMills()/1000);
        pendingBehaviors.add(aym);
        flushIfFull();
    }

    /**
     * 记录喜欢行为
     */
    public void recordLike(AiRecModel aym) {
        if (!aym.isAvail()) {
            return;
        }
        aym.bhv_type = "like";
        aym.bhv_value = "1";
        aym.bhv_time = String.valueOf(TimeUtils.getNowMills()/1000);
        pendingBehaviors.add(aym);
        flushIfFull();
    }

    /**
     * 保存到缓存
     */
    public void saveToCache() {
        if (EmptyUtils.isNotEmpty(pendingBehaviors)) {
            // The key is a fixed prefix plus the current uid, and clearCache builds the same key.
            // An empty list writes nothing, so an earlier entry stays.
            String cacheKey = "DING_TODAY_POSTCARD_DOT" + FlutterDataManager.getInstance().getUid();
            SpUtil.getDefault().putString(cacheKey, JsonUtils.getGson().toJson(pendingBehaviors));
        }
    }

    /**
     * 记录页面停顿行为
     */
    public void recordStay(AiRecModel aym) {
        if (!aym.isAvail()) {
            return;
        }
        // stay also keeps the caller's bhv_value.
        aym.bhv_type = "stay";
        aym.bhv_time = String.valueOf(TimeUtils.getNowMills()/1000);
        pendingBehaviors.add(aym);
        flushIfFull();
    }

    /**
     * 记录取消喜欢行为
     */
    public void recordUnlike(AiRecModel aym) {
        if (!aym.isAvail()) {
            return;
        }
        aym.bhv_type = "unlike";
        aym.bhv_value = "1";
        aym.bhv_time = String.valueOf(TimeUtils.getNowMills()/1000);
        pendingBehaviors.add(aym);
        flushIfFull();
    }

    /**
     * 行为队列满时上传，否则写入缓存
     */
    public final void flushIfFull() {
        synchronized (lock) {
            if (pendingBehaviors.size() >= maxBatchSize) {
                // The batch is copied before clearing, so upload works on its own list while new
                // records go into the emptied one.
                List<AiRecModel> upload = new ArrayList<>();
                upload.addAll(pendingBehaviors);
                pendingBehaviors.clear();
                upload(upload);
                // upload only enqueues the request, so the cache is blanked whether or not the
                // request later succeeds.
                clearCache();
            } else {
                saveToCache();
            }
        }
    }

    /**
     * Writes an empty string instead of removing the key.
     */
    public void clearCache() {
        String cacheKey = "DING_TODAY_POSTCARD_DOT" + FlutterDataManager.getInstance().getUid();
        SpUtil.getDefault().putString(cacheKey, "");
    }

    /**
     * 执行行为上报
     */
    public final void upload(List<AiRecModel> aym) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("imei", DeviceIdentity.getInstance().getImei());
        params.put("platform", "android");
        // bhv_json carries the whole batch as one JSON array of AiRecModel.
        String json = JsonUtils.getGson().toJson(aym);
        params.put("bhv_json", json);
        HttpUtil.post(UrlConfig.ApiEndpoints.getEndpoint2022103101())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    // Both callbacks are empty, so neither success nor failure changes any state.
                    @Override
                    public void onSuccess(BaseModel model) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

}
