/*
 * Sets the User-Agent header on each request passing through the OkHttp chain to
 * UserAgentUtil.getUserAgent(), fetched anew for every request.
 */
package app.network;

import app.util.UserAgentUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces any User-Agent already present instead of adding a second one.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", UserAgentUtil.getUserAgent())
                .build());
    }
}
