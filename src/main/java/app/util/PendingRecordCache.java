/*
 * Keeps a queue of focus records whose upload failed, persisted as one JSON string in a private
 * SharedPreferences file and loaded in the constructor. save and remove only edit the in-memory
 * list. flush persists the list and starts an upload for every record not already in flight, and
 * each upload callback updates the list under the same lock. The sending set keeps a record from
 * being posted twice while a request for it is still pending.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.dradera.app.model.TomatoCacheModel;
import com.dradera.zlhttp.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.comment.ui.TomatoFragment;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.network.UrlConfig;

/**
 * 上传失败、待重传的专注记录。save/remove 只改内存；flush 写入本地偏好，并把留下的记录重新上传，
 * 上传成功的移出
 */
public class PendingRecordCache {

    public static final String PREFS = "tomato_pending_records";
    public static final String KEY = "records";

    public static volatile PendingRecordCache instance;

    public final List<TomatoCacheModel> records = new ArrayList<>();
    public final Set<TomatoCacheModel> sending = new HashSet<>();
    public final Gson gson = new Gson();

    public static PendingRecordCache getInstance() {
        if (instance == null) {
            synchronized (PendingRecordCache.class) {
                if (instance == null) {
                    instance = new PendingRecordCache();
                }
            }
        }
        return instance;
    }

    public PendingRecordCache() {
        // Preferences are read once per instance; later changes are only written, never read back.
        String json = prefs().getString(KEY, "");
        if (!json.isEmpty()) {
            try {
                List<TomatoCacheModel> saved = gson.fromJson(json, new TypeToken<List<TomatoCacheModel>>() {
                }.getType());
                if (saved != null) {
                    records.addAll(saved);
                }
            } catch (Exception e) {
                // 无法解析的旧数据直接丢弃
            }
        }
    }

    public synchronized void save(TomatoCacheModel record) {
        // Duplicates are judged by TomatoCacheModel's equals, so an equal record is not queued
        // twice.
        if (record != null && !records.contains(record)) {
            records.add(record);
        }
    }

    public synchronized void remove(TomatoCacheModel record) {
        records.remove(record);
    }

    public synchronized void flush() {
        prefs().edit().putString(KEY, gson.toJson(records)).apply();
        // Iterating over a copy lets the upload callbacks remove records from the live list
        // without disturbing this loop.
        for (TomatoCacheModel record : new ArrayList<>(records)) {
            // Set.add returns false for a record that is already uploading, so that record is
            // skipped.
            if (sending.add(record)) {
                send(record);
            }
        }
    }

    public final void send(TomatoCacheModel record) {
        HttpUtil.post(UrlConfig.ApiEndpoints.getAddTomatoRecordUrl())
                .params(TomatoFragment.recordParams(record))
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        synchronized (PendingRecordCache.this) {
                            sending.remove(record);
                            records.remove(record);
                            // A successful upload persists the shorter list right away, so a
                            // delivered record is not sent again after a restart.
                            prefs().edit().putString(KEY, gson.toJson(records)).apply();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        synchronized (PendingRecordCache.this) {
                            // A failed upload only frees the record for retry; it stays queued
                            // until a later flush sends it again.
                            sending.remove(record);
                        }
                    }
                });
    }

    public final SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
