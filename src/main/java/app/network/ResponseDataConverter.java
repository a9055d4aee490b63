/*
 * Sits in the ZlHttp conversion path for requests and responses. Outgoing params are replaced by
 * the signed set from RequestEncoder. In an incoming JSON response, the string field data is
 * decrypted with RequestEncoder.decrypt, parsed back into JSON and written into a new body.
 * Responses with no body, no data field, or any failure while parsing or decrypting come back as a
 * copy carrying the original body, which is still readable because only a clone of its buffer was
 * consumed.
 */
package app.network;

import android.text.TextUtils;

import com.dradera.zlhttp.core.ZlRequest;

import app.http.ZlApiConverter;
import client.core.app.network.crypto.RequestEncoder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseDataConverter implements ZlApiConverter<Response, Response> {

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    @Override
    public ZlRequest convertRequest(ZlRequest originalRequest) {
        // Rebuilds the request with the params returned by RequestEncoder.buildSignedParams in
        // place of the caller's.
        Map<String, Object> params = RequestEncoder.buildSignedParams(originalRequest.getParams());
        return originalRequest.newBuilder().params(params);
    }

    @Override
    public Response convertResponse(Response response, Class<Response> type) throws Exception{
        ResponseBody responseBody = response.body();
        // An unknown length, reported as -1, does not stop conversion; only an explicit length of
        // 0 does.
        if (responseBody == null || responseBody.contentLength() == 0) {
            return response;
        }
        // 开始转换响应数据
        BufferedSource source = responseBody.source();
        // Buffers the whole body so it can be read through a clone without draining the original
        // source.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = utf8Charset;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // A content type such as "application/json; charset=GBK" selects that charset; without
            // one, UTF-8 is used.
            charset = contentType.charset(utf8Charset);
        }
        if (charset == null) {
            charset = utf8Charset;
        }
        String responseString = buffer.clone().readString(charset);
        if (TextUtils.isEmpty(responseString))
            return response.newBuilder().build();

        try {
            JsonParser parser = new JsonParser();
            JsonObject root = parser.parse(responseString).getAsJsonObject();
            if (root.has("data")) {
                // getAsString requires data to be a JSON string; an object or array there throws,
                // and the catch below returns the response unchanged.
                String encryptedData = root.get("data").getAsString();
                String decryptedData = RequestEncoder.decrypt(encryptedData);
                root.add("data", parser.parse(decryptedData));

                // Keeps the original content type, so the new body is declared with the same media
                // type as before.
                ResponseBody newResponseBody = ResponseBody.create(responseBody.contentType(), root.toString());
                return response.newBuilder().body(newResponseBody).build();
            } else {
                return response.newBuilder().build();
            }
        } catch (Exception e) {
            // Any parse or decrypt failure is only printed, then the response is returned with its
            // original body.
            e.printStackTrace();
        }
        return response.newBuilder().build();
    }
}
