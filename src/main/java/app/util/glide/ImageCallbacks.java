/*
 * Links Glide network downloads to per-URL progress listeners. Callers register a LoadCallback
 * under the exact URL string. The lazily built OkHttpClient's network interceptor then wraps
 * matching response bodies in ProgressBody. As Glide reads the body, percent changes are posted to
 * the main thread, where the callback is looked up again. A callback removed in the meantime gets
 * nothing. The map is the only state shared between the callers' threads and the network threads.
 */
package app.util.glide;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 按图片地址登记的加载回调。getClient() 给 Glide 的网络加载用，下载时把进度报给同一地址登记的回调
 * （在主线程）。
 */
public class ImageCallbacks {

    /**
     * Concurrent map because put and remove come from callers while the interceptor and the
     * main-thread posts read it.
     */
    public static final Map<String, LoadCallback> callbacks = new ConcurrentHashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile for the double-checked lock in getClient. Set once and reused for every request
     * afterwards.
     */
    public static volatile OkHttpClient client;

    public static void put(String path, LoadCallback callback) {
        callbacks.put(path, callback);
    }

    public static LoadCallback get(String path) {
        return callbacks.get(path);
    }

    public static void remove(String path) {
        callbacks.remove(path);
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (ImageCallbacks.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .addNetworkInterceptor(chain -> {
                                Response response = chain.proceed(chain.request());
                                String url = chain.request().url().toString();
                                // The key is the request URL string as sent on the network. A
                                // response is only wrapped when that exact string was registered,
                                // and unmatched responses pass through untouched.
                                if (response.body() == null || !callbacks.containsKey(url)) {
                                    return response;
                                }
                                return response.newBuilder()
                                        .body(new ProgressBody(url, response.body()))
                                        .build();
                            })
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * 读取时统计已下载字节数的响应体
     */
    public static class ProgressBody extends ResponseBody {
        public final String url;
        public final ResponseBody body;
        /**
         * Created on the first source() call and reused, so every read shares one byte counter and
         * one lastProgress.
         */
        public BufferedSource source;
        /**
         * Starts at -1 so the first read always posts, even at 0%.
         */
        public int lastProgress = -1;

        public ProgressBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long received = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // When contentLength is unknown (-1) or 0, progress stays 0, so it is
                        // reported once. With total 2000 and 500 bytes received, integer division
                        // gives 25.
                        long total = contentLength();
                        if (read != -1) {
                            received += read;
                        }
                        int progress = total > 0 ? (int) (received * 100 / total) : 0;
                        // Posts only when the whole percentage changes, at most 101 posts per
                        // body. The end-of-stream read (-1) repeats the last value and posts
                        // nothing.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            // Copies the counter so the posted lambda reports the count at this
                            // read, not a later one.
                            final long receivedNow = received;
                            mainHandler.post(() -> {
                                LoadCallback callback = callbacks.get(url);
                                if (callback != null) {
                                    callback.onProgress(progress, total, receivedNow);
                                }
                            });
                        }
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
