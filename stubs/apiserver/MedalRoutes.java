// Part of the server replacement (see ApiServer), data in memory, per uid: medals and certificates. It keeps a
// catalogue (three achievement medals with levels, an honour medal, the certificate templates of two kinds) and per
// user the progress towards each achievement medal (its level follows from the catalogue's thresholds), the honours
// granted, the medal worn (one at most: wearing replaces it, "0" takes it off) and the certificates exchanged (for
// the user's water, ApiServer.takeWater; a certificate is numbered for one of the user's targets, WidgetRoutes).
// What the server learns elsewhere (progress, honours, water, purchases on the buy page) arrives through learn.
// Dates are those of the server's clock. Images are small solid-colour PNGs given as data URIs; a certificate's
// picture is the object key that the app uploaded it under, given back as its address (ApiServer.picture).
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class MedalRoutes implements ApiServer.Routes {

    /** Water drops that a certificate costs. */
    public static final int CERTIFICATE_WATER = 20;

    private final ApiServer server;
    private final AtomicInteger nextId = new AtomicInteger(500);
    /** Achievement medals: id, title, active text, unit, colour, then level:num pairs. */
    private final String[][] achievements = {
            {"m1", "坚持打卡", "累计打卡", "天", "#E8A23A", "1:7", "2:30", "3:100"},
            {"m2", "专注达人", "累计专注", "小时", "#4A90D9", "1:10", "2:50"},
            {"m3", "早起达人", "累计早起", "次", "#67B39F", "1:7", "2:21"},
    };
    /** Honour medals: id, title, description, colour. */
    private final String[][] honours = {
            {"h1", "年度自律之星", "一整年坚持每天打卡", "#C9A227"},
    };
    /** Certificate templates: card_id, card_type_key, card_type, title, colour. */
    private final String[][] templates = {
            {"11", "study", "1", "学习证书", "#F3E9C6"},
            {"12", "study", "1", "学习证书·竹", "#DDEED8"},
            {"21", "challenge", "2", "挑战证书", "#F6D8C8"},
    };
    public final Map<String, String> nicknames = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Integer>> progress = new ConcurrentHashMap<>();
    /** Honours granted, oldest first: id, uid, medal_id, created_at. */
    public final List<JSONObject> granted = new CopyOnWriteArrayList<>();
    public final Map<String, String> worn = new ConcurrentHashMap<>();
    /** Per uid, the certificates exchanged, newest first. */
    public final Map<String, List<JSONObject>> certificates = new ConcurrentHashMap<>();
    /** uid/target_id of the certificates bought on the buy page. */
    public final Set<String> bought = ConcurrentHashMap.newKeySet();

    public MedalRoutes(ApiServer server) {
        this.server = server;
    }

    /**
     * What the server learns elsewhere about a user: {"uid", "nickname", "progress": {medal_id: num},
     * "honours": [medal_id], "water": n, "bought": [target_id]}.
     */
    public void learn(JSONObject o) throws Exception {
        String uid = o.getString("uid");
        if (o.has("nickname")) nicknames.put(uid, o.getString("nickname"));
        JSONObject p = o.optJSONObject("progress");
        for (String id : p == null ? new ArrayList<String>() : iterable(p.keys())) {
            progress.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(id, p.getInt(id));
        }
        JSONArray h = o.optJSONArray("honours");
        for (int i = 0; h != null && i < h.length(); i++) {
            granted.add(new JSONObject().put("id", String.valueOf(nextId.incrementAndGet())).put("uid", uid)
                    .put("medal_id", h.getString(i)).put("created_at", now("yyyy-MM-dd HH:mm:ss")));
        }
        if (o.has("water")) server.water.put(uid, o.getInt("water"));
        JSONArray b = o.optJSONArray("bought");
        for (int i = 0; b != null && i < b.length(); i++) bought.add(uid + "/" + b.getString(i));
    }

    /** The store in short: per user the medal worn, the water and the certificates exchanged. */
    public String store() throws Exception {
        StringBuilder sb = new StringBuilder("worn=").append(worn).append(" water=").append(server.water).append(" certificates={");
        for (Map.Entry<String, List<JSONObject>> e : certificates.entrySet()) {
            sb.append(e.getKey()).append("=[");
            for (JSONObject c : e.getValue()) {
                sb.append(" target ").append(c.get("target_id")).append(" card ").append(c.get("card_id"))
                        .append(" ").append(c.get("card_num")).append(" ").append(c.get("card_img"));
            }
            sb.append(" ]");
        }
        return sb.append("}").toString();
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        String uid = String.valueOf(p.get("uid"));
        switch (path) {
            case "/api/getMedalDetailUrl":
                return medalDetail(uid);
            case "/api/getMedalListUrl": {
                JSONArray list = new JSONArray();
                for (String[] m : achievements) list.put(achievement(uid, m));
                return server.listReply(list);
            }
            case "/api/getMedalHonorListUrl": {
                List<JSONObject> mine = new ArrayList<>();
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject g : granted) {
                    if (g.getString("uid").equals(uid)) mine.add(honourRecord(uid, g));
                    all.add(0, honourRecord(uid, g));
                }
                return server.dataReply(new JSONObject().put("user_honor_medal", new JSONArray(mine))
                        .put("all_honor_medal", new JSONObject().put("data", new JSONArray(ApiServer.page(all, p)))));
            }
            case "/api/getWearMedalUrl": {
                String id = p.get("medal_id");
                if ("0".equals(id)) {
                    worn.remove(uid);
                    return server.message("已取消佩戴");
                }
                if (!owns(uid, id)) return server.error(422, "还未获得该勋章");
                worn.put(uid, id);
                return server.message("佩戴成功");
            }
            case "/api/2022052605": { // my certificates of a card_type
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : list(certificates, uid)) {
                    if (c.getString("card_type").equals(p.get("card_type"))) list.add(withPicture(c));
                }
                return server.listReply(new JSONArray(ApiServer.page(list, p)));
            }
            case "/api/2022052604": { // a certificate's detail
                JSONObject c = certificateOf(uid, p.get("target_id"));
                if (c == null) return server.error(404, "证书不存在");
                return server.dataReply(withPicture(c)
                        .put("has_buy", bought.contains(uid + "/" + p.get("target_id")) ? 1 : 0));
            }
            case "/api/numberRule": {
                boolean known = false;
                for (WidgetRoutes.Target t : server.routes(WidgetRoutes.class).targets(uid)) known |= t.id.equals(p.get("target_id"));
                if (!known) return server.error(422, "目标不存在");
                return server.dataReply(new JSONObject()
                        .put("card_num", String.format("HY%s%04d", now("yyyyMMdd"), countCertificates() + 1))
                        .put("card_date", now("yyyy-MM-dd")).put("card_date_text", now("yyyy年MM月dd日"))
                        .put("water_num", CERTIFICATE_WATER));
            }
            case "/api/certificateList": { // the templates of a kind
                JSONArray list = new JSONArray();
                for (String[] t : templates) {
                    if (t[1].equals(p.get("card_type_key"))) list.put(template(t));
                }
                return server.listReply(list);
            }
            case "/api/myWallet":
                return server.dataReply(new JSONObject().put("coin", server.water.getOrDefault(uid, 0)));
            case "/api/certificateExchange":
                return exchange(uid, p);
            default:
                return null;
        }
    }

    private JSONObject exchange(String uid, Map<String, String> p) throws Exception {
        String[] t = findTemplate(p.get("card_id"));
        if (t == null) return server.error(422, "证书模板不存在");
        if (certificateOf(uid, p.get("target_id")) != null) return server.error(422, "不能兑换重复证书");
        if (!server.takeWater(uid, CERTIFICATE_WATER)) return server.error(423, "水滴不足");
        JSONObject c = template(t).put("uid", uid).put("target_id", p.get("target_id")).put("card_num", p.get("card_num"))
                .put("card_img", p.get("card_img")).put("card_date", now("yyyy-MM-dd")).put("created_at", now("yyyy-MM-dd HH:mm:ss"));
        list(certificates, uid).add(0, c);
        return server.envelope(200, "兑换成功", new JSONObject().put("status", 200).put("message", "兑换成功").put("data", withPicture(c)));
    }

    private JSONObject medalDetail(String uid) throws Exception {
        int count = 0;
        for (String[] m : achievements) {
            if (level(uid, m) > 0) count++;
        }
        for (JSONObject g : granted) {
            if (g.getString("uid").equals(uid)) count++;
        }
        JSONObject data = new JSONObject().put("medal_num", count);
        String id = worn.get(uid);
        String[] m = id == null ? null : find(achievements, id);
        String[] h = id == null ? null : find(honours, id);
        if (m != null) {
            data.put("medal_info", new JSONObject().put("medal_id", id).put("medal_type", 1).put("title", m[1])
                    .put("icon_url", image(m[4], 16, 16)).put("level", level(uid, m)).put("is_show", 1));
        } else if (h != null) {
            data.put("medal_info", new JSONObject().put("medal_id", id).put("medal_type", 2).put("title", h[1])
                    .put("honor_title", h[1]).put("honor_desc", h[2]).put("icon_url", image(h[3], 16, 16)).put("is_show", 1));
        }
        return server.dataReply(data);
    }

    private JSONObject achievement(String uid, String[] m) throws Exception {
        JSONArray levels = new JSONArray();
        for (int i = 5; i < m.length; i++) {
            String[] ln = m[i].split(":");
            levels.put(new JSONObject().put("level", ln[0]).put("num", Integer.parseInt(ln[1])));
        }
        int num = progress.getOrDefault(uid, new ConcurrentHashMap<>()).getOrDefault(m[0], 0);
        int level = level(uid, m);
        JSONObject o = new JSONObject().put("medal_id", m[0]).put("medal_type", 1).put("title", m[1])
                .put("active_text", m[2]).put("unit", m[3]).put("icon_url", image(m[4], 16, 16))
                .put("dark_icon_url", image("#BBBBBB", 16, 16)).put("levels", levels).put("level_num", levels.length())
                .put("is_own", level > 0 ? 1 : 0).put("user_num", num);
        // Every medal carries the user's record of it, with no progress and nothing worn where the user has none.
        o.put("user_medal", new JSONObject().put("medal_id", m[0]).put("uid", uid).put("nickname", nicknames.get(uid))
                .put("level", String.valueOf(level)).put("num", num).put("is_show", m[0].equals(worn.get(uid)) ? 1 : 0));
        return o;
    }

    private JSONObject honourRecord(String uid, JSONObject g) throws Exception {
        String[] h = find(honours, g.getString("medal_id"));
        String owner = g.getString("uid");
        return new JSONObject().put("id", g.get("id")).put("uid", owner).put("medal_id", h[0]).put("medal_type", 2)
                .put("honor_title", h[1]).put("honor_desc", h[2]).put("created_at", g.get("created_at"))
                .put("is_show", owner.equals(uid) && h[0].equals(worn.get(uid)) ? 1 : 0)
                .put("medal", new JSONObject().put("medal_id", h[0]).put("title", h[1]).put("color", h[3])
                        .put("icon_url", image(h[3], 16, 16)).put("share_bg", image("#FFF7E0", 15, 20))
                        .put("moment_bg", image("#FFF7E0", 15, 8)))
                .put("user_info", new JSONObject().put("uid", owner).put("nickname", nicknames.getOrDefault(owner, "")));
    }

    /** A certificate as replied: its picture's address for the stored key. */
    private JSONObject withPicture(JSONObject c) throws Exception {
        JSONObject o = new JSONObject(c.toString());
        return o.has("card_img") ? o.put("card_img", server.picture(o.getString("card_img"))) : o;
    }

    private JSONObject template(String[] t) throws Exception {
        return new JSONObject().put("card_id", t[0]).put("card_type_key", t[1]).put("card_type", t[2])
                .put("card_title", t[3]).put("card_floor_img", image(t[4], 15, 21));
    }

    /** The highest level whose threshold the user's progress reaches, 0 for none. */
    private int level(String uid, String[] m) {
        int num = progress.getOrDefault(uid, new ConcurrentHashMap<>()).getOrDefault(m[0], 0);
        int level = 0;
        for (int i = 5; i < m.length; i++) {
            String[] ln = m[i].split(":");
            if (num >= Integer.parseInt(ln[1])) level = Integer.parseInt(ln[0]);
        }
        return level;
    }

    private boolean owns(String uid, String id) throws Exception {
        String[] m = find(achievements, id);
        if (m != null) return level(uid, m) > 0;
        for (JSONObject g : granted) {
            if (g.getString("uid").equals(uid) && g.getString("medal_id").equals(id)) return true;
        }
        return false;
    }

    private JSONObject certificateOf(String uid, String targetId) throws Exception {
        for (JSONObject c : list(certificates, uid)) {
            if (c.getString("target_id").equals(targetId)) return c;
        }
        return null;
    }

    private int countCertificates() {
        int n = 0;
        for (List<JSONObject> l : certificates.values()) n += l.size();
        return n;
    }

    private String[] findTemplate(String id) {
        for (String[] t : templates) {
            if (t[0].equals(id)) return t;
        }
        return null;
    }

    private static String[] find(String[][] table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) return row;
        }
        return null;
    }

    /** A solid-colour PNG of that size as a data URI. */
    private static String image(String colour, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> map, String uid) {
        return map.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    private static <T> List<T> iterable(java.util.Iterator<T> it) {
        List<T> list = new ArrayList<>();
        while (it.hasNext()) list.add(it.next());
        return list;
    }

    private String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(server.now()));
    }
}
