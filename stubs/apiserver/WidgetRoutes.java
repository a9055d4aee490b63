// Stand-in for the home-screen widget endpoints of the app's API server (part of the server replacement, see
// ApiServer). It keeps each user's saved widgets ("user modules": style, name, theme JSON, memory date) in memory,
// and the data that the widgets show: the user's punch targets and their punches and each day's drinks, which the
// Dart side records with its own client (record), and the minutes of the focus records that the app saved
// (TomatoRoutes). The targets are the user's one store of them: the focus clock (TomatoRoutes) and the moments'
// goals (MomentRoutes) read them too. Days are those of the server's clock (ApiServer.now).
// The style catalogue (moulds with their colours, background images and templates) is the server's own fixed data.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class WidgetRoutes implements ApiServer.Routes {

    /** class, style_type, size of each style; its style_id is style_type * 10 + 1 (little) or 2 (middle). */
    private static final Object[][] STYLES = {
            {1, 11, "little"}, {1, 12, "little"}, {1, 11, "middle"}, {1, 12, "middle"},
            {2, 21, "little"}, {2, 22, "little"}, {2, 21, "middle"},
            {3, 31, "little"}, {3, 32, "middle"},
            {4, 41, "little"}, {4, 42, "little"}, {4, 42, "middle"},
            {5, 51, "little"}, {5, 52, "little"}, {5, 52, "middle"}};
    private static final String[] CLASS_NAMES = {"", "打卡", "番茄钟", "喝水", "倒计时", "纪念日"};
    /** Preset backgrounds: small solid PNGs (green, pink) as data URLs, so nothing is fetched. */
    private static final String[] BACK_IMAGES = {
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mNI3zwfiBggFAAvagbl0pifiwAAAABJRU5ErkJggg==",
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mP4su0QEDFAKABEpgmxDNrSzwAAAABJRU5ErkJggg=="};

    /** One saved widget of a user. */
    public static class Module {
        public int id;
        public String uid;
        public int classInt;
        public int styleType;
        public int styleId;
        public String size;
        public String name;
        public String tmpId;
        public String themeJson;
        public String memoryDate;
        public String createdAt;
    }

    /** A punch target of the user's: its kind (card_type_key), minutes for a focus target, the days it was punched. */
    public static class Target {
        public final String id, name, kind;
        public final int minutes;
        public final Set<String> punched = new TreeSet<>();

        Target(String id, String name, String kind, int minutes) {
            this.id = id;
            this.name = name;
            this.kind = kind;
            this.minutes = minutes;
        }
    }

    /** What the Dart side recorded for a user: punch targets, the drinks of each day (ml by day) and the day's goal. */
    public static class Records {
        public final List<Target> targets = new CopyOnWriteArrayList<>();
        public final Map<String, Integer> drunk = new HashMap<>();
        public int drinkGoal = 2000;
    }

    private final ApiServer server;
    private final List<Module> modules = new ArrayList<>();
    private final Map<String, Records> records = new HashMap<>();
    private int nextId = 100;
    private int nextTargetId = 300;

    public WidgetRoutes(ApiServer server) {
        this.server = server;
    }

    /** The user's widgets that are not deleted, newest first. */
    public synchronized List<Module> modules(String uid) {
        List<Module> list = new ArrayList<>();
        for (int i = modules.size() - 1; i >= 0; i--) {
            if (modules.get(i).uid.equals(uid)) list.add(modules.get(i));
        }
        return list;
    }

    /** The user's punch targets, oldest first. */
    public synchronized List<Target> targets(String uid) {
        return records(String.valueOf(uid)).targets;
    }

    /**
     * The Dart side's own request: "target" {name, card_type_key ("only_clockin" when not given), num (minutes)} adds
     * a punch target (its id is the server's next, from 301), "punch" {name} clocks it in today, "drink" {ml} adds a
     * drink to today's, {goal} sets the day's goal.
     */
    public synchronized void record(String uid, String kind, JSONObject args) throws Exception {
        Records r = records(uid);
        switch (kind) {
            case "target":
                r.targets.add(new Target(String.valueOf(++nextTargetId), args.getString("name"),
                        args.optString("card_type_key", "only_clockin"), args.optInt("num")));
                break;
            case "punch":
                target(uid, args.getString("name")).punched.add(day("yyyy-MM-dd", 0));
                break;
            case "drink":
                r.drunk.merge(day("yyyy-MM-dd", 0), args.optInt("ml"), Integer::sum);
                r.drinkGoal = args.optInt("goal", r.drinkGoal);
                break;
            default:
                throw new IllegalArgumentException("unknown record " + kind);
        }
    }

    @Override
    public synchronized JSONObject reply(String path, Map<String, String> p) throws Exception {
        String uid = p.containsKey("uid") ? p.get("uid") : "";
        switch (path) {
            case "/api/2022062101": // moulds of a class and size
                JSONArray moulds = new JSONArray();
                for (Object[] s : STYLES) {
                    if (String.valueOf(s[0]).equals(p.get("class")) && s[2].equals(p.get("size"))) moulds.put(mould(s));
                }
                return data(moulds);
            case "/api/2022062102": // save (create, or update with user_module_id)
                return save(uid, p);
            case "/api/2022062103": // the user's widgets of a size, by page
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
                List<Module> ofSize = new ArrayList<>();
                for (Module m : modules(uid)) {
                    if (m.size.equals(p.get("size"))) ofSize.add(m);
                }
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * limit; i < Math.min(ofSize.size(), page * limit); i++) {
                    items.put(toJson(ofSize.get(i)));
                }
                return data(new JSONObject().put("current_page", page).put("total", ofSize.size()).put("data", items));
            case "/api/2022062104": // one widget
                Module m = find(uid, p.get("user_module_id"));
                return m == null ? error("组件不存在") : data(toJson(m));
            case "/api/2022062801": // delete
                Module gone = find(uid, p.get("user_module_id"));
                if (gone == null) return error("组件不存在");
                modules.remove(gone);
                return message("删除成功", new JSONObject());
            case "/api/2022062105": // the data the widgets show, all parts or one class's
                return data(widgetData(uid, p.get("class")));
            default:
                return null;
        }
    }

    private JSONObject save(String uid, Map<String, String> p) throws Exception {
        Module m;
        if (p.containsKey("user_module_id")) {
            m = find(uid, p.get("user_module_id"));
            if (m == null) return error("组件不存在");
        } else {
            Object[] style = null;
            for (Object[] s : STYLES) {
                if (String.valueOf(styleId(s)).equals(p.get("style_id"))) style = s;
            }
            if (style == null) return error("样式不存在");
            m = new Module();
            m.id = ++nextId;
            m.uid = uid;
            m.classInt = (Integer) style[0];
            m.styleType = (Integer) style[1];
            m.size = (String) style[2];
            m.styleId = styleId(style);
            m.createdAt = day("yyyy-MM-dd HH:mm:ss", 0);
            modules.add(m);
        }
        m.name = p.get("user_module_name");
        m.tmpId = p.get("tmp_id");
        m.themeJson = p.get("user_module_theme_json");
        if (p.containsKey("memory_date")) m.memoryDate = p.get("memory_date");
        return message("保存成功", new JSONObject().put("user_module_id", m.id));
    }

    private Module find(String uid, String id) {
        for (Module m : modules) {
            if (m.uid.equals(uid) && String.valueOf(m.id).equals(id)) return m;
        }
        return null;
    }

    private JSONObject toJson(Module m) throws Exception {
        JSONObject info = new JSONObject();
        JSONObject data = widgetData(m.uid, String.valueOf(m.classInt));
        for (String part : new String[]{"clock_in", "tomato", "drink_water"}) {
            JSONObject o = data.optJSONObject(part);
            if (o != null) for (java.util.Iterator<String> k = o.keys(); k.hasNext(); ) {
                String key = k.next();
                info.put(key, o.get(key));
            }
        }
        info.put("memory_date", m.memoryDate).put("memory_name", m.name);
        return new JSONObject().put("uid", m.uid).put("app_id", "20066").put("tmp_id", m.tmpId)
                .put("user_module_name", m.name).put("style_id", m.styleId).put("user_module_theme_json", m.themeJson)
                .put("class", m.classInt).put("style_type", m.styleType).put("size", m.size).put("style_type_info", info)
                .put("created_at", m.createdAt).put("updated_at", m.createdAt).put("del_flag", 0).put("user_module_id", m.id);
    }

    private JSONObject mould(Object[] s) throws Exception {
        int styleId = styleId(s);
        String name = CLASS_NAMES[(Integer) s[0]];
        JSONArray templates = new JSONArray()
                .put(template(s, styleId + "1", name, "{\"back_color\":\"#ffffff\",\"font_color\":\"#3c3c3c\",\"is_shade\":\"0\"}"))
                .put(template(s, styleId + "2", name + "2", "{\"back_color\":\"#67b39f_#a8e0c8\",\"font_color\":\"#ffffff\",\"is_shade\":\"1\"}"));
        return new JSONObject().put("class", s[0]).put("style_id", String.valueOf(styleId)).put("style_type", s[1])
                .put("size", s[2]).put("style_name", name).put("sort", styleId).put("del_flag", 0)
                .put("font_color_arr", new JSONArray().put("#3c3c3c").put("#ffffff").put("#67b39f"))
                .put("back_color_arr", new JSONArray().put("#ffffff").put("#67b39f").put("#67b39f_#a8e0c8"))
                .put("back_image_arr", new JSONArray(BACK_IMAGES)).put("module_tmp", templates);
    }

    private static JSONObject template(Object[] s, String tmpId, String name, String themeJson) throws Exception {
        return new JSONObject().put("tmp_id", tmpId).put("tmp_name", name).put("theme_json", themeJson)
                .put("style_id", String.valueOf(styleId(s))).put("size", s[2]).put("class", s[0]).put("style_type", s[1])
                .put("is_free", "1").put("del_flag", "0").put("sort", tmpId);
    }

    private JSONObject widgetData(String uid, String classInt) throws Exception {
        JSONObject data = new JSONObject();
        Records r = records(uid);
        if (classInt == null || classInt.equals("1")) {
            JSONArray targets = new JSONArray();
            int done = 0;
            Set<String> punchDays = new TreeSet<>();
            for (Target t : r.targets) {
                boolean today = t.punched.contains(day("yyyy-MM-dd", 0));
                targets.put(new JSONObject().put("target_name", t.name).put("status", today ? "2" : "1"));
                if (today) done++;
                punchDays.addAll(t.punched);
            }
            int keep = 0;
            while (punchDays.contains(day("yyyy-MM-dd", -keep))) keep++;
            data.put("clock_in", new JSONObject().put("date", day("yyyy/MM/dd", 0)).put("target_name_arr", targets)
                    .put("clock_in_has_num", done).put("clock_in_total_num", r.targets.size())
                    .put("clock_in_keep_days", keep).put("clock_in_total_days", punchDays.size()));
        }
        if (classInt == null || classInt.equals("2")) {
            int today = 0;
            int total = 0;
            for (JSONObject record : server.routes(TomatoRoutes.class).records.getOrDefault(uid, new ArrayList<>())) {
                total += record.optInt("duration");
                if (record.optString("start_time").startsWith(day("yyyy-MM-dd", 0))) today += record.optInt("duration");
            }
            data.put("tomato", new JSONObject().put("date", day("yyyy-MM-dd", 0))
                    .put("today_tomato_time", today).put("total_tomato_time", total));
        }
        if (classInt == null || classInt.equals("3")) {
            int drunk = r.drunk.getOrDefault(day("yyyy-MM-dd", 0), 0);
            data.put("drink_water", new JSONObject().put("today_has_drink", drunk)
                    .put("today_last_drink", Math.max(0, r.drinkGoal - drunk)));
        }
        if (classInt == null || classInt.equals("4")) data.put("memory_desc", memories(uid, 4, true));
        if (classInt == null || classInt.equals("5")) data.put("memory_asc", memories(uid, 5, false));
        return data;
    }

    /** The user's countdown (4) or anniversary (5) widgets as memories, by date. */
    private JSONArray memories(String uid, int classInt, boolean descending) throws Exception {
        List<Module> list = new ArrayList<>();
        for (Module m : modules(uid)) {
            if (m.classInt == classInt && m.memoryDate != null) list.add(m);
        }
        list.sort((a, b) -> descending ? b.memoryDate.compareTo(a.memoryDate) : a.memoryDate.compareTo(b.memoryDate));
        JSONArray array = new JSONArray();
        for (Module m : list) {
            array.put(new JSONObject().put("user_module_id", String.valueOf(m.id)).put("memory_id", String.valueOf(m.id))
                    .put("memory_name", m.name).put("memory_date", m.memoryDate));
        }
        return array;
    }

    private Records records(String uid) {
        return records.computeIfAbsent(uid, k -> new Records());
    }

    private Target target(String uid, String name) {
        for (Target t : records(uid).targets) {
            if (t.name.equals(name)) return t;
        }
        throw new IllegalArgumentException("no target " + name);
    }

    private static int styleId(Object[] s) {
        return (Integer) s[1] * 10 + (s[2].equals("little") ? 1 : 2);
    }

    private String day(String format, int offsetDays) {
        return new SimpleDateFormat(format).format(new Date(server.now() + offsetDays * 86400000L));
    }

    private JSONObject data(Object data) throws Exception {
        return message("ok", data);
    }

    private JSONObject message(String message, Object data) throws Exception {
        return server.envelope(200, message, new JSONObject().put("status", 200).put("message", message).put("data", data));
    }

    private JSONObject error(String message) throws Exception {
        return server.error(400, message);
    }
}
