/*
 * Parses only the object under the top-level "data" key with the BaseResponseParser rules, so the
 * status check reads fields inside data.
 */
package app.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dradera.zlhttp.model.BaseModel;

import okhttp3.Response;

public class DataResponseParser<T extends BaseModel> extends BaseResponseParser<T> {

    @Override
    public T parseBody(Response response, Class<T> type) throws Exception {
        String bodyStr = response.body().string();

        JsonObject json = new JsonParser().parse(bodyStr).getAsJsonObject();
        bodyStr = json.get("data").getAsJsonObject().toString();

        return parseJson(bodyStr, type);
    }
}
