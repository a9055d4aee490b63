/*
 * Process-wide LRU cache of bitmaps keyed by integer, created lazily by double-checked locking on
 * a volatile field. Each entry's size comes from getBitmapSize, is passed with 1024 through
 * MathUtils.divide, and counts against a budget of 10240 units. Once the total passes that budget,
 * the least recently used bitmaps are dropped.
 */
package app.widget2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import app.util.MathUtils;

public class BitmapCache {
    public static volatile BitmapCache instance;

    public LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(1024 * 10) {
        @Override
        public void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {

        }

        @Override
        public int sizeOf(Integer key, Bitmap bitmap) {
            // The int cast truncates, so a small bitmap would count as 0 without the guard below.
            int size = (int) MathUtils.divide(getBitmapSize(bitmap), 1024.0);
            // never report an entry as zero-sized
            return size == 0 ? 1 : size;
        }
    };

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * Putting under an existing key replaces the earlier bitmap.
     */
    public void putBitmap(Integer key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void clearCache() {
        cache.evictAll();
    }

    public Bitmap getBitmap(Integer key) {
        Bitmap bitmap = cache.get(key);
        return bitmap;
    }

    @TargetApi(19)
    public int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) return 0;
        // From KitKat on, take into account reused bitmaps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

    public void removeBitmap(Integer key) {
        cache.remove(key);
    }
}
