/*
 * Wraps one OkHttp request. enqueue runs it asynchronously and converts the response with the
 * given converter. The result, or any failure, is delivered to the ResponseCallback on the main
 * thread through HttpUtil's handler. Failures include network errors, conversion exceptions and an
 * IllegalStateException thrown while enqueuing.
 */
package app.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCall<T> {
    private OkHttpClient client;
    private Request request;
    private Call call;
    private Class<T> type;
    private ZlApiConverter<Response, T> converter;

    public HttpCall(OkHttpClient client, Request request, Class<T> type, ZlApiConverter<Response, T> converter) {
        this.client = client;
        this.request = request;
        this.type = type;
        this.converter = converter;
    }

    private void enqueue(Callback callback) throws IllegalStateException {
        // A new Call is made on every enqueue and kept in the call field, which replaces any
        // earlier one.
        call = client.newCall(request);
        call.enqueue(callback);
    }

    public void enqueue(final ResponseCallback<T> callback) {
        try {
            enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The conversion, including reading the body, runs on OkHttp's callback
                        // thread; only the result is posted to the main thread.
                        final T model = converter.convertResponse(response, type);
                        HttpUtil.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(model);
                            }
                        });
                    } catch (Exception e) {
                        // Parse errors and CustomErrorCodeException from the converter arrive
                        // here, so the caller sees them as ordinary onError calls.
                        notifyFailure(callback, e);
                    }
                }
            });
        } catch (IllegalStateException e) {
            notifyFailure(callback, e);
        }
    }

    private void notifyFailure(final ResponseCallback<T> callback, final Exception error) {
        HttpUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}
