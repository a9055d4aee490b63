/*
 * Adjusts outgoing requests and turns a raw response into type R.
 */
package app.http;

import com.dradera.zlhttp.core.ZlRequest;

public interface ZlApiConverter<T, R> {

    ZlRequest convertRequest(ZlRequest request);

    R convertResponse(T response, Class<R> type) throws Exception;
}
