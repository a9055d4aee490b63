/*
 * Configures the app-wide Glide instance: it enlarges Glide's default memory cache, bitmap pool
 * and array pool by 20 percent and routes URL image loading through the OkHttp client returned by
 * ImageCallbacks.getClient(). Glide calls applyOptions while building its singleton and
 * registerComponents afterwards, so both settings apply to every image request in the process.
 */
package com.dradera.app.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.dradera.app.App;

import app.util.glide.ImageCallbacks;

import java.io.InputStream;

@GlideModule
public class OkHttpAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Base sizes come from Glide's own calculator for this device. Each is multiplied by 1.2
        // and truncated, so a default of 10,000,000 bytes becomes 12,000,000.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(App.getInstance()).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int defaultArrayPoolSize = calculator.getArrayPoolSizeInBytes();
        int customizedMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customizedBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);
        int customizedArrayPoolSize = (int) (1.2 * defaultArrayPoolSize);
        builder.setMemoryCache(new LruResourceCache(customizedMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customizedBitmapPoolSize));
        builder.setArrayPool(new LruArrayPool(customizedArrayPoolSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // replace, unlike append, makes this OkHttp loader the only GlideUrl-to-InputStream
        // loader, so network images are fetched with that client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(ImageCallbacks.getClient()));
    }
}
