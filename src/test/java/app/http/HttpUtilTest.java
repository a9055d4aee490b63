/*
 * Robolectric tests that send real HTTP requests through HttpUtil to an in-process server on a
 * free loopback port. The server records the method, raw query and body it received and answers
 * with whatever JSON the test stored in reply. setUp installs a converter that passes requests and
 * responses through unchanged, so only the parser chosen in each test decides the outcome. send
 * enqueues the request with fixed params, then spins the main looper until the callback has
 * recorded either a model or an exception.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradera.zlhttp.core.ZlRequest;
import com.dradera.zlhttp.exception.CustomErrorCodeException;
import com.dradera.zlhttp.model.BaseModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

/**
 * HttpUtil.get/post -> params -> parser -> enqueue against a local server, with a pass-through converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {
    /**
     * The volatile fields are written by the server's handler thread and read by the test thread.
     */
    private HttpServer server;
    private String url;
    private volatile String reply;
    private volatile String seenMethod;
    private volatile String seenQuery;
    private volatile String seenBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            seenMethod = exchange.getRequestMethod();
            seenQuery = exchange.getRequestURI().getRawQuery();
            seenBody = read(exchange.getRequestBody());
            // Each test must set reply before sending, or the handler fails on null.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count rather than the character count, which matters
            // for the Chinese message in one of the tests.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The path ends in /1 but still reaches the handler, because contexts match by path
        // prefix.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/1";
        // The converter is static state in HttpUtil, so each setUp installs it again.
        HttpUtil.setConverter(new ZlApiConverter<Response, Response>() {
            @Override
            public ZlRequest convertRequest(ZlRequest request) {
                return request;
            }

            @Override
            public Response convertResponse(Response response, Class<Response> type) {
                return response;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsQueryParamsAndParsesModel() throws Exception {
        reply = "{\"status\":200,\"message\":\"ok\"}";
        Object result = send(HttpUtil.get(url), new BaseResponseParser<>());
        assertEquals("GET", seenMethod);
        // The params come in insertion order, and the space in "x y" is encoded as %20.
        assertEquals("a=1&b=x%20y", seenQuery);
        assertEquals("ok", ((BaseModel) result).getMessage());
    }

    @Test
    public void postSendsFormParamsAndDataParserReadsData() throws Exception {
        reply = "{\"status\":200,\"message\":\"outer\",\"data\":{\"status\":0,\"message\":\"inner\"}}";
        Object result = send(HttpUtil.post(url), new DataResponseParser<>());
        assertEquals("POST", seenMethod);
        assertEquals("a=1&b=x%20y", seenBody);
        // DataResponseParser reads the nested data object, so the expected message is "inner" and
        // not the outer "outer".
        assertEquals("inner", ((BaseModel) result).getMessage());
    }

    @Test
    public void nonSuccessStatusGivesCustomError() throws Exception {
        // A status other than 200 should reach onError as a CustomErrorCodeException that carries
        // the server's code and message.
        reply = "{\"status\":422,\"message\":\"请先登录\"}";
        Object result = send(HttpUtil.get(url), new BaseResponseParser<>());
        CustomErrorCodeException e = (CustomErrorCodeException) result;
        assertEquals(422, e.getCode());
        assertEquals("请先登录", e.getMessage());
    }

    @Test
    public void bodyThatIsNotJsonGivesError() throws Exception {
        reply = "<html>busy</html>";
        Object result = send(HttpUtil.post(url), new DataResponseParser<>());
        // The result is passed as the assertion message, so a failure shows what actually arrived.
        assertTrue(String.valueOf(result), result instanceof Exception);
    }

    /** Sends a=1, b="x y" and returns the model or the error handed to the callback. */
    private Object send(ZlRequest request, ZlApiConverter<Response, BaseModel> parser) throws Exception {
        // LinkedHashMap keeps a before b, which is what makes the exact query and body strings
        // predictable.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x y");
        final AtomicReference<Object> result = new AtomicReference<>();
        request.params(params).parser(BaseModel.class, parser).enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel body) {
                result.set(body);
            }

            @Override
            public void onError(Exception error) {
                result.set(error);
            }
        });
        // The wait gives up after 10 seconds, in which case send returns null if neither callback
        // ran.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main thread run only when the looper is idled, so the loop
            // idles it and then sleeps briefly.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reading stops at end of stream, when read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
