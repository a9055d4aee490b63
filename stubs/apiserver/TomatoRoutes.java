// Stand-in for the API server's focus-clock endpoints (part of the server replacement, data in memory, per uid):
// focus tags, the punch targets a session can count towards, focus records and their list, the white-noise list,
// clock skins (classes, list, exchange for the user's water, use, the skin in use) and the shell statement. Replies
// are computed from the request and what was stored before. Punch targets are the user's targets that the Dart side
// made (WidgetRoutes.targets); shell changes are made elsewhere (the pets' endpoints): addShellChange records them.
// refuseRecords makes the record endpoint fail, as a server that can't be reached does.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TomatoRoutes implements ApiServer.Routes {

    private final ApiServer server;
    private final AtomicInteger nextId = new AtomicInteger(100);
    /** Per uid: tags, records (newest first), shell changes (newest first), owned and used skins. */
    public final Map<String, List<JSONObject>> tags = new ConcurrentHashMap<>();
    public final Map<String, List<JSONObject>> records = new ConcurrentHashMap<>();
    public final Map<String, List<JSONObject>> shells = new ConcurrentHashMap<>();
    public final Map<String, List<String>> ownedSkins = new ConcurrentHashMap<>();
    public final Map<String, String> usedSkin = new ConcurrentHashMap<>();
    public volatile boolean refuseRecords;
    /** The skin catalog: id, class, name, type (1 water drops, 2 members), price, ring and base colours. */
    private final String[][] skins = {
            {"1", "1", "默认", "1", "0", "#67B39F", "#DDDDDD"},
            {"2", "1", "晚霞", "1", "20", "#E8734A", "#F6D8C8"},
            {"3", "1", "深海", "1", "500", "#2F6FB0", "#CFE0F2"},
            {"4", "2", "金色会员", "2", "0", "#C9A227", "#F3E9C6"},
    };

    public TomatoRoutes(ApiServer server) {
        this.server = server;
    }

    public void addShellChange(String uid, String remark, int amount) throws Exception {
        list(shells, uid).add(0, new JSONObject().put("remark", remark).put("amount", amount).put("created_at", now()));
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        switch (path) {
            case "/api/getLinkTagsUrl":
                return server.listReply(new JSONArray(list(tags, uid)));
            case "/api/getSaveTagUrl": {
                String name = p.get("tag_name");
                if (name == null || name.isEmpty()) return server.error(422, "请输入标签");
                for (JSONObject tag : list(tags, uid)) {
                    if (tag.getString("pomodoro_tag_id").equals(p.get("pomodoro_tag_id"))) {
                        tag.put("tag_name", name);
                        return server.message("修改成功");
                    }
                }
                list(tags, uid).add(new JSONObject().put("pomodoro_tag_id", String.valueOf(nextId.incrementAndGet())).put("tag_name", name));
                return server.message("添加成功");
            }
            case "/api/getDeleteTagUrl":
                return list(tags, uid).removeIf(t -> t.optString("pomodoro_tag_id").equals(p.get("pomodoro_tag_id")))
                        ? server.message("删除成功") : server.error(422, "标签不存在");
            case "/api/getRelateTargetsUrl": { // the user's targets of the card type
                JSONArray list = new JSONArray();
                for (WidgetRoutes.Target t : server.routes(WidgetRoutes.class).targets(uid)) {
                    if (!t.kind.equals(p.get("card_type_key"))) continue;
                    list.put(new JSONObject().put("id", t.id).put("target_name", t.name)
                            .put("group_target_info", new JSONObject().put("id", t.id).put("num", String.valueOf(t.minutes))));
                }
                return server.listReply(list);
            }
            case "/api/getAddTomatoRecordUrl":
                return addRecord(uid, p);
            case "/api/tomatoRecordListUrl":
                return pageReply(list(records, uid), p);
            case "/api/tomatoRecordDeleteUrl":
                return list(records, uid).removeIf(r -> r.optString("id").equals(p.get("ids")))
                        ? server.message("删除成功") : server.error(422, "记录不存在");
            case "/api/2022070701": // white noise
                return server.listReply(new JSONArray()
                        .put(new JSONObject().put("name", "雨声").put("music_url", server.url() + "/noise/rain.mp3"))
                        .put(new JSONObject().put("name", "海浪").put("music_url", server.url() + "/noise/sea.mp3")));
            case "/api/2023020601": // skin classes
                return server.dataReply(new JSONObject()
                        .put("skin_class", new JSONArray()
                                .put(new JSONObject().put("skin_class_id", "1").put("skin_class_name", "经典"))
                                .put(new JSONObject().put("skin_class_id", "2").put("skin_class_name", "会员"))));
            case "/api/getSkinListUrl": {
                List<JSONObject> list = new ArrayList<>();
                for (String[] s : skins) {
                    if (s[1].equals(p.get("skin_class_id"))) list.add(skin(uid, s));
                }
                return server.listReply(new JSONArray(ApiServer.page(list, p)));
            }
            case "/api/getExchangeSkinUrl": {
                String[] s = findSkin(p.get("pomodoro_skin_id"));
                if (s == null || !s[3].equals("1")) return server.error(422, "该皮肤不能兑换");
                if (owned(uid).contains(s[0])) return server.error(422, "已兑换该皮肤");
                if (!server.takeWater(uid, Integer.parseInt(s[4]))) return server.error(423, "水滴不足");
                owned(uid).add(s[0]);
                return server.message("兑换成功");
            }
            case "/api/getUseSkinUrl": {
                String[] s = findSkin(p.get("pomodoro_skin_id"));
                if (s == null) return server.error(422, "皮肤不存在");
                if (!owned(uid).contains(s[0])) return s[3].equals("2") ? server.error(424, "开通会员后使用") : server.error(422, "请先兑换该皮肤");
                usedSkin.put(uid, s[0]);
                return server.message("使用成功");
            }
            case "/api/getTomatoInfoUrl": {
                JSONObject skin = skin(uid, findSkin(usedSkin.getOrDefault(uid, "1")));
                return server.dataReply(new JSONObject().put("uid", uid).put("pomodoro_skin_id", skin.get("pomodoro_skin_id"))
                        .put("pomodoro_skins", skin));
            }
            case "/api/getShellStatementUrl":
                return pageReply(list(shells, uid), p);
            default:
                return null;
        }
    }

    private JSONObject addRecord(String uid, Map<String, String> p) throws Exception {
        if (refuseRecords) return null;
        int minutes = Integer.parseInt(p.get("minutes"));
        int target = Integer.parseInt(p.get("target_time"));
        if (minutes < 1) return server.error(422, "专注时长不足1分钟");
        int type = Integer.parseInt(p.get("type"));
        // A countdown is complete when it ran its full length; a stopwatch session always is.
        boolean complete = type != 1 || minutes >= target;
        list(records, uid).add(0, new JSONObject().put("id", String.valueOf(nextId.incrementAndGet()))
                .put("title", p.get("title")).put("start_time", p.get("start_time")).put("type", type)
                .put("target_time", target).put("duration", minutes)
                .put("target_id", p.getOrDefault("target_id", "")).put("pomodoro_tag_id", p.getOrDefault("pomodoro_tag_id", ""))
                .put("status", complete ? 1 : 0).put("status_text", complete ? "已完成" : "未完成"));
        return server.dataReply(new JSONObject());
    }

    private JSONObject skin(String uid, String[] s) throws Exception {
        boolean owned = owned(uid).contains(s[0]);
        return new JSONObject().put("pomodoro_skin_id", s[0]).put("skin_class_id", s[1]).put("skin_name", s[2])
                .put("skin_type", Integer.parseInt(s[3])).put("skin_coin", s[4]).put("circle_color", s[5]).put("bottom_color", s[6])
                .put("show_img", server.url() + "/skin/" + s[0] + ".png")
                .put("special_name", s[3].equals("2") ? "会员专享" : "").put("special_url", "")
                .put("has_buy", owned ? 1 : 0).put("use_ing", s[0].equals(usedSkin.getOrDefault(uid, "1")) ? 1 : 0);
    }

    private String[] findSkin(String id) {
        for (String[] s : skins) {
            if (s[0].equals(id)) return s;
        }
        return null;
    }

    private List<String> owned(String uid) {
        // The free default skin is everyone's.
        return ownedSkins.computeIfAbsent(String.valueOf(uid), k -> new CopyOnWriteArrayList<>(new String[]{"1"}));
    }

    private static List<JSONObject> list(Map<String, List<JSONObject>> map, String uid) {
        return map.computeIfAbsent(String.valueOf(uid), k -> new CopyOnWriteArrayList<>());
    }

    /** A page of a list, as the app's list models read it: data.data. */
    private JSONObject pageReply(List<JSONObject> all, Map<String, String> p) throws Exception {
        return server.dataReply(new JSONObject().put("data", new JSONArray(ApiServer.page(all, p))));
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(server.now()));
    }
}
