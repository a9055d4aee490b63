// Stand-in for the app's API server, which can't be had: a small working replacement on the JDK's HttpServer,
// bound to 127.0.0.1 at a free port, with its data in memory. It serves only the endpoints that the app's jobs
// call, and computes each reply from the request and from what it stored before. It speaks the app's protocol:
// parameters arrive as {appid, key, data = AES(query string)} (RequestEncoder), and the "data" of each reply is
// AES-encrypted with the same key (ResponseDataConverter decrypts it). The key is the one the Dart side hands the
// app in appData (aesPublicKey). It keeps what belongs to a user across its areas: the water balance that every
// exchange takes from, and the orders with what was ordered and how it is to be paid. Payment is never confirmed
// by itself: an order stays unpaid until a test's own call to markPaid. A stored picture (the key the app uploaded
// it under) is given back as its address in the object storage that storage(url) names.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    /** One request as the server read it: its path and its decrypted parameters. */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** An order: what was ordered, and whether it was paid. */
    public static class Order {
        public final String id, path;
        public final Map<String, String> params;
        public volatile boolean paid;

        Order(String id, String path, Map<String, String> params) {
            this.id = id;
            this.path = path;
            this.params = new LinkedHashMap<>(params);
        }
    }

    /** One area's endpoints: the reply for a path of the area's, else null. */
    public interface Routes {
        JSONObject reply(String path, Map<String, String> params) throws Exception;

        /** The area's web page (HTML) for a path, else null. */
        default String page(String path, Map<String, String> params) throws Exception {
            return null;
        }
    }

    private final HttpServer server;
    private final String key;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    /** Each user's water drops: the one balance that every exchange checks and takes from. */
    public final Map<String, Integer> water = new ConcurrentHashMap<>();
    /** The orders by id: the scene's path, the request's parameters (uid, amount, target, pay_method) and paid. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private volatile String storage = "";
    private final AtomicInteger nextOrder = new AtomicInteger(1000);
    private final List<Routes> routes = new ArrayList<>();
    private volatile long clockOffset;

    private ApiServer(String key) throws IOException {
        this.key = key;
        routes.add(new WebRoutes(this));
        routes.add(new WidgetRoutes(this));
        routes.add(new MedalRoutes(this));
        routes.add(new TodoRoutes(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        routes.add(new TomatoRoutes(this));
        server.createContext("/", this::handle);
        server.start();
        routes.add(new MomentRoutes(this));
        routes.add(new PetRoutes(this));
        routes.add(new ProblemRoutes(this));
    }

    public static ApiServer start(String aesKey) throws IOException {
        return new ApiServer(aesKey);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received so far, oldest first. */
    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Every request received so far on that path, oldest first. */
    public List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) list.add(r);
        }
        return list;
    }

    /** The server's clock: the machine's (or the one set by clock), moved on by advance. */
    public long now() {
        return clock.getAsLong() + clockOffset;
    }

    private java.util.function.LongSupplier clock = System::currentTimeMillis;

    /** The clock that the server keeps instead of the machine's (the device's, in the start). */
    public void clock(java.util.function.LongSupplier clock) {
        this.clock = clock;
    }

    /** Moves the server's clock on, as if that much time had passed. */
    public void advance(long millis) {
        clockOffset += millis;
    }

    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The object storage that the app uploads pictures to. */
    public void storage(String url) {
        storage = url;
    }

    /** A stored picture's address: its key in the object storage. */
    public String picture(String key) {
        return key.startsWith("http") ? key : storage + "/" + key;
    }

    /** The key of a picture that the app names by key or by the address that it was given. */
    public String pictureKey(String picture) {
        return picture.startsWith(storage + "/") ? picture.substring(storage.length() + 1) : picture;
    }

    /** Takes the price from the user's water; false (nothing taken) when the balance is short. */
    public synchronized boolean takeWater(String uid, int price) {
        int balance = water.getOrDefault(String.valueOf(uid), 0);
        if (balance < price) return false;
        water.put(String.valueOf(uid), balance - price);
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String requestBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        params.putAll(requestBody.startsWith("{") ? parseJson(requestBody) : parse(requestBody));
        if (params.containsKey("data")) {
            params.putAll(parse(decrypt(params.remove("data"))));
        }
        received.add(new Received(path, params));
        String page = page(path, params);
        if (page != null) {
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject reply;
        try {
            reply = reply(path, params);
        } catch (Exception e) {
            reply = null;
        }
        byte[] body;
        int code = 200;
        if (reply == null) {
            code = 404;
            body = "{\"status\":404,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, code, "application/json; charset=utf-8", body);
    }

    private String page(String path, Map<String, String> params) {
        for (Routes r : routes) {
            try {
                String page = r.page(path, params);
                if (page != null) return page;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject reply(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/api/2022041801": // server time
                return dataReply(new JSONObject().put("sys_time",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()))));
            case "/api/ad/100010": // action report (activation, start, login)
            case "/api/ad/100013": // analytics events
            case "/api/2022103101": // AI behaviour batch
                return dataReply(new JSONObject());
            case "/api/2022040601": // order: water_drop (money, water_num)
            case "/api/2022022402": // order: challenge_money (fight_money, target_id)
            case "/api/2022042799": // order: attention_train (money, game_id)
            case "/api/2022051099": // order: reciting_words (money)
            case "/api/2023020708": // order: first_charge (money, app_id)
                return order(path, p);
            case "/api/2022040602": // pay status: water
                return payStatus(p.get("water_orders_id"));
            case "/api/2022022403": // pay status: challenge; with "ids", a pet's show/hide
                if (p.containsKey("ids")) return routes(PetRoutes.class).showPet(p);
                return payStatus(p.get("fight_orders_id"));
            case "/api/2022042788": // pay status: attention, words, first charge
                return payStatus(p.get("order_id"));
            default:
                for (Routes r : routes) {
                    JSONObject o = r.reply(path, p);
                    if (o != null) return o;
                }
                return null;
        }
    }

    /** The area's endpoints that the server answers as well. */
    public <T extends Routes> T routes(Class<T> type) {
        for (Routes r : routes) {
            if (type.isInstance(r)) return type.cast(r);
        }
        return null;
    }

    /** Keeps the order and gives what the payment app needs to pay its amount in the way that pay_method names. */
    private JSONObject order(String path, Map<String, String> p) throws Exception {
        String amount = p.containsKey("fight_money") ? p.get("fight_money") : p.getOrDefault("money", "");
        Order order = new Order(String.valueOf(nextOrder.incrementAndGet()), path, p);
        orders.put(order.id, order);
        JSONObject query;
        if ("wechat".equals(p.get("pay_method"))) {
            // The fields of a WeChat app payment, signed over their sorted pairs.
            Map<String, String> wx = new java.util.TreeMap<>();
            wx.put("partnerid", "1900020066");
            wx.put("prepayid", "wx" + order.id + now() / 1000);
            wx.put("package", "Sign=WXPay");
            wx.put("noncestr", Integer.toHexString((order.id + now()).hashCode()));
            wx.put("timestamp", String.valueOf(now() / 1000));
            wx.put("sign", md5(String.join("&", pairs(wx))));
            query = new JSONObject(wx);
        } else if ("alipay".equals(p.get("pay_method"))) {
            Map<String, String> ali = new java.util.TreeMap<>();
            ali.put("out_trade_no", order.id);
            ali.put("total_amount", amount);
            ali.put("subject", path.substring(5));
            ali.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now())));
            query = new JSONObject().put("query_string", String.join("&", pairs(ali)));
        } else {
            return error(422, "支付方式错误");
        }
        JSONObject data = new JSONObject().put("app_query", query);
        if (path.equals("/api/2022040601")) return dataReply(data.put("water_orders_id", order.id));
        if (path.equals("/api/2022022402")) return dataReply(data.put("fight_orders_id", order.id));
        return dataReply(data.put("order_id", order.id).put("order_type", path.substring(5)));
    }

    private static List<String> pairs(Map<String, String> fields) throws Exception {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            pairs.add(e.getKey() + "=" + java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return pairs;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new java.math.BigInteger(1, digest));
    }

    private JSONObject payStatus(String orderId) throws Exception {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            return envelope(404, "order not found", new JSONObject().put("status", 404));
        }
        return dataReply(new JSONObject().put("pay_status", order.paid));
    }

    /** The app's parsers read status and data from the decrypted "data" object (DataResponseParser). */
    public JSONObject dataReply(JSONObject data) throws Exception {
        return envelope(200, "ok", new JSONObject().put("status", 200).put("message", "ok").put("data", data));
    }

    /** A reply whose data is an array. */
    public JSONObject listReply(JSONArray array) throws Exception {
        return envelope(200, "ok", new JSONObject().put("status", 200).put("message", "ok").put("data", array));
    }

    /** A reply that only tells a message. */
    public JSONObject message(String message) throws Exception {
        return envelope(200, message, new JSONObject().put("status", 200).put("message", message).put("data", new JSONObject()));
    }

    /** A refusal with that status. */
    public JSONObject error(int status, String message) throws Exception {
        return envelope(status, message, new JSONObject().put("status", status).put("message", message));
    }

    /** The page asked for (page from 1, limit items each, 10 when not given). */
    public static List<JSONObject> page(List<JSONObject> all, Map<String, String> p) {
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    public JSONObject envelope(int status, String message, JSONObject data) throws Exception {
        return new JSONObject().put("status", status).put("message", message).put("data", encrypt(data.toString()));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            try {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /** A JSON body (jsonParams) read as the same name-value pairs as a form. */
    private static Map<String, String> parseJson(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject o = new JSONObject(body);
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, String.valueOf(o.get(k)));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    private String encrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
