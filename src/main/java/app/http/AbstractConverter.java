/*
 * A base for response converters. Request conversion and the first response step go to one static
 * converter, registered through setConverter or HttpUtil.setConverter, and subclasses then parse
 * the processed response into T in parseBody. With no converter registered, requests pass through
 * unchanged but responses throw.
 */
package app.http;

import com.dradera.zlhttp.core.ZlRequest;

import app.prefs.LogUtils;

import okhttp3.Response;

public abstract class AbstractConverter<T> implements ZlApiConverter<Response, T> {
    private static ZlApiConverter<Response, Response> converter;

    public static void setConverter(ZlApiConverter<Response, Response> converter) {
        AbstractConverter.converter = converter;
    }

    @Override
    public ZlRequest convertRequest(ZlRequest request) {
        if (converter == null) {
            LogUtils.debug("HttpUtil", "Please setZlApiConverter first");
            return request;
        }
        return converter.convertRequest(request);
    }

    @Override
    public T convertResponse(Response response, Class<T> type) throws Exception {
        if (converter == null) {
            throw new RuntimeException("Please setZlApiConverter first");
        }
        return parseBody(converter.convertResponse(response, Response.class), type);
    }

    public abstract T parseBody(Response response, Class<T> type) throws Exception;
}
