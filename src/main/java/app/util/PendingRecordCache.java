package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.dradera.app.model.TomatoCacheModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传失败、待重传的专注记录。save/remove 只改内存，flush 写入本地偏好
 */
public class PendingRecordCache {

    public static final String PREFS = "tomato_pending_records";
    public static final String KEY = "records";

    public static volatile PendingRecordCache instance;

    public final List<TomatoCacheModel> records = new ArrayList<>();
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
        if (record != null && !records.contains(record)) {
            records.add(record);
        }
    }

    public synchronized void remove(TomatoCacheModel record) {
        records.remove(record);
    }

    public synchronized void flush() {
        prefs().edit().putString(KEY, gson.toJson(records)).apply();
    }

    public final SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
