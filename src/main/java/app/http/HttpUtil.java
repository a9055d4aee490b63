/*
 * Holds the shared OkHttpClient, built once in the static initializer, and a main-thread Handler
 * that HttpCall uses to post callbacks. It also creates the ZlRequest objects for GET and POST.
 * The client logs full bodies through LogUtils, sets an Accept header of application/json on every
 * request, and takes its socket factory from the platform's default trust managers. setClient
 * replaces the client for later getClient callers, and setConverter forwards to
 * AbstractConverter's static converter.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import com.dradera.zlhttp.core.ZlRequest;

import app.prefs.LogUtils;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtil {
    private static OkHttpClient client;
    /**
     * Bound to the main looper; all callbacks are posted to the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.debug("HttpUtil", message);
            }
        });
        // At BODY level, the headers and bodies of every request and response are logged.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // header() replaces any existing Accept value instead of adding a second
                        // one.
                        Request request = chain.request().newBuilder().header("Accept", "application/json").build();
                        return chain.proceed(request);
                    }
                })
                .build()
                .newBuilder();
        // The SSL setup is applied to the copied builder, which keeps both interceptors.
        configureSsl(builder);
        client = builder.build();
    }

    public static void configureSsl(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // If any step fails, the builder keeps OkHttp's default SSL setup; the error is only
            // logged.
            LogUtils.debug("HttpUtil", "setClientSSL() :" +e.getMessage());
        }
    }

    public static void setClient(OkHttpClient client) {
        HttpUtil.client = client;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ZlRequest get(String url) {
        return ZlRequest.get(url);
    }

    public static ZlRequest post(String url) {
        return ZlRequest.post(url);
    }

    public static void setConverter(ZlApiConverter<Response, Response> converter) {
        AbstractConverter.setConverter(converter);
    }
}
