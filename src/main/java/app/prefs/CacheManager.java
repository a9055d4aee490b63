/*
 * Process-wide key-value cache for Serializable objects. Each put updates a concurrent in-memory
 * map and writes the object with Java serialization to a file named after the key in the app's
 * cache directory. Each get falls back to that file when memory has no entry, for example after a
 * restart. Both methods synchronize on the single instance, so memory and file change together.
 */
package app.prefs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对象缓存：按 key 保存可序列化对象，内存一份，应用缓存目录下一份文件，重启后仍可读到。
 */
public class CacheManager {
    private static final String tag = "CacheManager";
    private static volatile CacheManager instance;
    private final File dir;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "CacheManager");
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from pinning an
                    // Activity.
                    instance = new CacheManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null value removes the entry.
     */
    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        if (value == null) {
            memory.remove(key);
            file.delete();
            return;
        }
        // Memory is updated before the disk write, so after a failed mkdirs or write the value can
        // still be read until the process ends.
        memory.put(key, value);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.error(tag, "mkdirs failed:" + dir);
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.error(tag, "put " + key + ":" + e);
        }
    }

    /**
     * The stored object, or null when there is none or the file can't be read.
     */
    public synchronized Object get(String key) {
        Object value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            value = in.readObject();
        } catch (Exception e) {
            LogUtils.error(tag, "get " + key + ":" + e);
            return null;
        }
        // A successful file read is kept in memory so that later gets skip deserialization.
        memory.put(key, value);
        return value;
    }

    private File fileOf(String key) {
        // Characters other than letters, digits, underscore, dot and dash become underscores; for
        // example "user/1:a" maps to the file user_1_a.
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }
}
