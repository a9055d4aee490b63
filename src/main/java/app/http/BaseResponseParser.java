/*
 * Parses a JSON body into a BaseModel subtype with Gson, and rejects results whose status is
 * neither 0 nor 200 by throwing CustomErrorCodeException.
 */
package app.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.dradera.zlhttp.exception.CustomErrorCodeException;
import com.dradera.zlhttp.model.BaseModel;

import okhttp3.Response;

public class BaseResponseParser<T extends BaseModel> extends AbstractConverter<T> {

    public T parseJson(String bodyStr, Class<T> type) throws Exception {
        T result;
        try {
            result = new Gson().fromJson(bodyStr, type);
        } catch (JsonSyntaxException e) {
            //出现data字段为空字符串的情况
            JsonObject bodyJson = new JsonParser().parse(bodyStr).getAsJsonObject();
            if (bodyJson.has("data")) {
                JsonElement dataJson = bodyJson.get("data");
                // Only an empty-string data field is repaired: for a body such as
                // {"status":0,"data":""}, data is replaced with JSON null and the body is parsed
                // again. Any other syntax error is rethrown.
                if (dataJson.isJsonPrimitive() && "".equals(dataJson.getAsString())) {
                    bodyJson.add("data", null);
                    result = new Gson().fromJson(bodyJson.toString(), type);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
        // Gson returns null for an empty body, which is reported as a syntax error.
        if (result == null) {
            throw new JsonSyntaxException("Empty response body");
        }
        if (result.getStatus() != 0 && result.getStatus() != 200) {
            throw new CustomErrorCodeException(result);
        }
        return result;
    }

    @Override
    public T parseBody(Response response, Class<T> type) throws Exception {
        return parseJson(response.body().string(), type);
    }
}
