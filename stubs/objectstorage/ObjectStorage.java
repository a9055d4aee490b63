// Stand-in for the object storage (OSS) that the app uploads images to, which can't be had: a small working
// replacement on the JDK's HttpServer, bound to 127.0.0.1 at a free port. PUT /KEY stores the request body under
// the key (replacing an earlier object), GET /KEY gives it back (404 when there is none). Objects live in memory.
// The app is pointed at it by appData's ossHost (OssService.endpoint); the API server replacement gives a stored
// picture's address under it. It keeps the keys that were read (GET), oldest first.
package objectstorage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObjectStorage {

    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<String> read = new CopyOnWriteArrayList<>();

    private ObjectStorage() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ObjectStorage start() throws IOException {
        return new ObjectStorage();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored bytes under the key, or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    /** The keys stored so far, sorted. */
    public List<String> keys() {
        List<String> keys = new ArrayList<>(objects.keySet());
        keys.sort(null);
        return keys;
    }

    /** The keys read so far (GET, found or not), oldest first. */
    public List<String> read() {
        return new ArrayList<>(read);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        byte[] body = new byte[0];
        int code = 200;
        if ("GET".equals(exchange.getRequestMethod())) read.add(key);
        if ("PUT".equals(exchange.getRequestMethod()) && !key.isEmpty()) {
            objects.put(key, readAll(exchange.getRequestBody()));
        } else if ("GET".equals(exchange.getRequestMethod()) && objects.containsKey(key)) {
            body = objects.get(key);
        } else {
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
