/*
 * Checks both directions of ResponseDataConverter's encryption against a small AES helper that
 * plays the server's part. setUp puts the test key into SecretKeyProvider's static cache before
 * each test and tearDown clears it, so the converter and the helper share one key and no test
 * leaves it behind. The request test decrypts the outgoing "data" field back to a query string.
 * The response test encrypts a JSON object into "data" and expects the converter to return a body
 * where "data" is that object again and "status" is unchanged.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.dradera.zlhttp.core.ZlRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import client.core.app.network.crypto.SecretKeyProvider;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request params go out as {appid, key, data=AES(querystring)}; a response's "data" string is decrypted in place.
 * The key is a test key put in SecretKeyProvider's cache (the app's own key stays blank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseDataConverterTest {
    /**
     * Sixteen ASCII characters make a 16-byte key, the size AES-128 takes; the converter reads it
     * through the cache and aes() reads it directly.
     */
    private static final String KEY = "0123456789abcdef";

    @Before
    public void setUp() {
        SecretKeyProvider.cachedKey = KEY;
    }

    @After
    public void tearDown() {
        SecretKeyProvider.cachedKey = null;
    }

    @Test
    public void requestParamsAreEncrypted() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // A single entry keeps the expected query string free of HashMap iteration order.
        params.put("uid", "42");
        ZlRequest request = new ResponseDataConverter().convertRequest(ZlRequest.post("http://127.0.0.1/api/1").params(params));
        Map<String, Object> sent = request.getParams();
        assertEquals("YOUR_APP_ID", sent.get("appid"));
        assertEquals("1.1.0", sent.get("key"));
        // Only "data" is encrypted; decrypting it with the same key must give back the
        // form-encoded params.
        assertEquals("uid=42", aes(Cipher.DECRYPT_MODE, (String) sent.get("data")));
    }

    @Test
    public void responseDataIsDecrypted() throws Exception {
        String body = "{\"status\":200,\"data\":\"" + aes(Cipher.ENCRYPT_MODE, "{\"n\":7}") + "\"}";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/api/1").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body))
                .build();
        Response converted = new ResponseDataConverter().convertResponse(response, Response.class);
        JSONObject json = new JSONObject(converted.body().string());
        assertEquals(200, json.getInt("status"));
        assertEquals(7, json.getJSONObject("data").getInt("n"));
    }

    /** AES/CBC, zero IV, Base64 without wrapping: what the server side uses. */
    private static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // PKCS5 padding rounds up to whole 16-byte blocks: "uid=42" is 6 bytes, so one block,
        // which Base64 turns into 24 characters.
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
