// The moment endpoints of the server replacement (see ApiServer): moments, comments and replies, likes, follows, blocks,
// reports and "not interested" feedback, circles, linked goals, @-user search, emoticons and moment background skins,
// all in memory. The requesting user is the request's uid. A few other users, one of their moments, the circles,
// emoticons, skins and report types are there from the start, as a server would have them. The goals are the user's
// punch targets (WidgetRoutes.targets); skins are exchanged for the user's water (ApiServer.takeWater). A moment
// keeps its pictures' object keys and gives them back as their addresses (ApiServer.picture). Each reply is computed
// from the request and what was stored before.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MomentRoutes implements ApiServer.Routes {

    public static class User {
        public final String uid, nickname;

        User(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    public static class Moment {
        public String id, uid, content, tagId, targetId, bgId, created, modified;
        public int type, isOpen = 1, isTop;
        public JSONArray images = new JSONArray(), mentions = new JSONArray();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static class Comment {
        public String id, momentId, uid, content, image, pid, replyId, created;
        public JSONArray mentions = new JSONArray();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** One report or "not interested" feedback as it arrived. */
    public static class Report {
        public final Map<String, String> params;

        Report(Map<String, String> params) {
            this.params = new LinkedHashMap<>(params);
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Moment> moments = new LinkedHashMap<>();
    // The tests read it while the server thread changes it.
    public final List<Comment> comments = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** "uid>target": uid follows target. */
    public final Set<String> follows = new LinkedHashSet<>();
    /** "uid>target": uid blocked target. */
    public final Set<String> blocks = new LinkedHashSet<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Report> dislikes = new ArrayList<>();
    /** "uid>skinId": uid owns the skin. */
    public final Set<String> boughtSkins = new LinkedHashSet<>();

    /** The background skins: id, class, title, type (2 = VIP only), price in water drops. */
    private static final Object[][] SKINS = {{"b1", 1, "清新绿", 1, 0}, {"b2", 1, "星空", 3, 30}, {"b3", 2, "会员专属", 2, 0}};

    private final ApiServer server;
    private int nextId = 1;

    public MomentRoutes(ApiServer server) {
        this.server = server;
        user("2001", "青禾小助手");
        user("2002", "阿禾");
        user("2003", "木木");
        Moment m = new Moment();
        m.id = "m" + nextId++;
        m.uid = "2001";
        m.type = 1;
        m.content = "今天也要好好学习呀";
        m.tagId = "t1";
        m.created = m.modified = now();
        moments.put(m.id, m);
        Comment c = new Comment();
        c.id = "c" + nextId++;
        c.momentId = m.id;
        c.uid = "2002";
        c.content = "一起加油呀";
        c.image = c.pid = c.replyId = "";
        c.created = now();
        comments.add(c);
        follows.add("2002>2001");
    }

    private void user(String uid, String nickname) {
        users.put(uid, new User(uid, nickname));
    }

    /** What is stored, for the start to print. */
    public String store() {
        StringBuilder sb = new StringBuilder();
        for (Moment m : moments.values()) {
            sb.append("\n  moment ").append(m.id).append(" by ").append(m.uid).append(" \"").append(m.content.replace("\b", ""))
                    .append("\" images=").append(m.images).append(" open=").append(m.isOpen).append(" top=").append(m.isTop)
                    .append(" circle=").append(m.tagId).append(" goal=").append(m.targetId).append(" skin=").append(m.bgId)
                    .append(" mentions=").append(m.mentions).append(" likes=").append(m.likes);
        }
        for (Comment c : comments) {
            sb.append("\n  comment ").append(c.id).append(" on ").append(c.momentId).append(" by ").append(c.uid)
                    .append(c.pid.isEmpty() ? "" : " replying to " + c.replyId).append(" \"").append(c.content.replace("\b", ""))
                    .append(c.image.isEmpty() ? "" : "\" image=" + c.image).append(c.image.isEmpty() ? "\"" : "")
                    .append(" mentions=").append(c.mentions).append(" likes=").append(c.likes);
        }
        sb.append("\n  follows=").append(follows).append(" blocks=").append(blocks);
        for (Report r : reports) sb.append("\n  report ").append(r.params);
        for (Report r : dislikes) sb.append("\n  not interested ").append(r.params);
        return sb.toString();
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (uid != null && !users.containsKey(uid)) user(uid, "用户" + uid);
        switch (path) {
            case "/api/getMomentSaveUrl":
                return saveMoment(uid, p);
            case "/api/momentDetail": {
                Moment m = moments.get(p.get("moment_id"));
                if (m == null || (m.isOpen == 0 && !m.uid.equals(uid))) return refuse("动态不存在或已删除");
                return data(momentJson(m, uid));
            }
            case "/api/momentLike":
                return like(moments.containsKey(p.get("moment_id")) ? moments.get(p.get("moment_id")).likes : null, uid, p.get("like"));
            case "/api/momentOpen":
            case "/api/momentTop": {
                Moment m = moments.get(p.get("moment_id"));
                if (m == null || !m.uid.equals(uid)) return refuse("只能修改自己的动态");
                if (path.endsWith("Open")) m.isOpen = Integer.parseInt(p.get("is_open"));
                else m.isTop = Integer.parseInt(p.get("is_top"));
                return ok("设置成功");
            }
            case "/api/momentDelete": {
                String[] ids = p.getOrDefault("ids", "").split(",");
                for (String id : ids) {
                    Moment m = moments.get(id);
                    if (m == null || !m.uid.equals(uid)) return refuse("动态不存在或已删除");
                }
                for (String id : ids) {
                    moments.remove(id);
                    comments.removeIf(c -> c.momentId.equals(id));
                }
                return ok("删除成功");
            }
            case "/api/getFollowStatusUrl":
                return relation(follows, uid, p.get("target_uid"), p.get("is_follow"), "关注成功", "已取消关注");
            case "/api/getSetBlackUrl":
                return relation(blocks, uid, p.get("black_uid"), p.get("is_black"), "拉黑成功", "已解除拉黑");
            case "/api/getFollowListUrl":
                return userList(follows, uid, p, "uid");
            case "/api/getBlackListUrl":
                return userList(blocks, uid, p, "black_uid");
            case "/api/commentList":
                return commentList(uid, p);
            case "/api/commentReplyList": {
                List<Comment> replies = replies(p.get("pid"));
                JSONArray list = new JSONArray();
                for (Comment c : page(replies, p, 3)) list.put(commentJson(c, uid));
                return data(list);
            }
            case "/api/commentAdd":
                return addComment(uid, p);
            case "/api/commentLike": {
                Comment c = comment(p.get("comment_id"));
                return like(c == null ? null : c.likes, uid, p.get("like"));
            }
            case "/api/commentDelete": {
                Comment c = comment(p.get("comment_id"));
                Moment m = c == null ? null : moments.get(c.momentId);
                if (c == null || !(c.uid.equals(uid) || m != null && m.uid.equals(uid))) return refuse("无权删除该评论");
                comments.removeIf(x -> x == c || c.pid.isEmpty() && x.pid.equals(c.id));
                return ok("删除成功");
            }
            case "/api/getAtUserListUrl": {
                String key = p.getOrDefault("search_key", "");
                List<User> found = new ArrayList<>();
                for (User u : users.values()) {
                    if (!u.uid.equals(uid) && u.nickname.contains(key)) found.add(u);
                }
                JSONArray list = new JSONArray();
                for (User u : page(found, p, 10)) list.put(userJson(u));
                return data(list);
            }
            case "/api/circleCategoryList":
                return circles(uid, p);
            case "/api/getLinkTargetUrl": {
                JSONArray list = new JSONArray();
                for (WidgetRoutes.Target t : server.routes(WidgetRoutes.class).targets(uid)) {
                    list.put(new JSONObject().put("target_id", t.id).put("target_name", t.name));
                }
                return data(list);
            }
            case "/api/getEmoticonClassifyUrl":
                return data(new JSONArray().put(new JSONObject().put("class_id", "1").put("img_url", image("emoticon/class1.png"))));
            case "/api/emoticonListUrl": {
                JSONArray list = new JSONArray();
                if ("1".equals(p.get("class_id"))) {
                    list.put(new JSONObject().put("type", 1).put("img_url", image("emoticon/hello.png")))
                            .put(new JSONObject().put("type", 2).put("img_url", image("emoticon/vip.png")));
                }
                return data(list);
            }
            case "/api/getMomentBgTypeUrl":
                return data(new JSONObject()
                        .put("bg_class", new JSONArray()
                                .put(new JSONObject().put("bg_class_id", 1).put("bg_class_name", "推荐"))
                                .put(new JSONObject().put("bg_class_id", 2).put("bg_class_name", "会员")))
                        .put("water_info", new JSONObject().put("uid", uid).put("coin", server.water.getOrDefault(uid, 0))));
            case "/api/bgSkinList":
                return skins(uid, p);
            case "/api/exchangeBgSkin": {
                Object[] skin = null;
                for (Object[] s : SKINS) if (s[0].equals(p.get("bg_store_id"))) skin = s;
                if (skin == null || skin[3].equals(2)) return refuse("该背景不能兑换");
                if (boughtSkins.contains(uid + ">" + skin[0])) return refuse("已兑换该背景");
                if (!server.takeWater(uid, (Integer) skin[4])) return refuse("水滴不足");
                boughtSkins.add(uid + ">" + skin[0]);
                return envelope("兑换成功", Boolean.TRUE);
            }
            case "/api/reportTypeList": {
                String scene = p.getOrDefault("report_scene", "");
                String[] names = "paper".equals(scene) ? new String[]{"涉嫌侵权", "内容低俗", "其他"}
                        : new String[]{"垃圾广告", "色情低俗", "人身攻击", "其他"};
                JSONArray list = new JSONArray();
                for (int i = 0; i < names.length; i++) {
                    list.put(new JSONObject().put("report_type_id", i + 1).put("report_type_name", names[i]).put("report_scene", scene));
                }
                return data(list);
            }
            case "/api/reportSubmit":
                if (!p.containsKey("report_type_id") || !p.containsKey("be_reported_id")) return refuse("举报信息不完整");
                reports.add(new Report(p));
                return ok("举报成功，我们会尽快处理");
            case "/api/2022111501": // "not interested" in a moment or its author
                dislikes.add(new Report(p));
                return ok("将减少此类内容推荐");
            default:
                return null;
        }
    }

    private JSONObject saveMoment(String uid, Map<String, String> p) throws Exception {
        JSONArray images = new JSONArray();
        JSONArray sent = new JSONArray(p.getOrDefault("img_list", "[]"));
        for (int i = 0; i < sent.length(); i++) images.put(server.pictureKey(sent.getString(i)));
        String content = p.getOrDefault("content", "");
        if (content.trim().isEmpty() && images.length() == 0) return refuse("请输入动态内容!");
        if (content.length() > 2000 || images.length() > 9) return refuse("内容或图片超出限制");
        Moment m;
        String id = p.get("moment_id");
        if (id != null && !id.isEmpty()) {
            m = moments.get(id);
            if (m == null || !m.uid.equals(uid)) return refuse("动态不存在或已删除");
        } else {
            m = new Moment();
            m.id = "m" + nextId++;
            m.uid = uid;
            m.created = now();
        }
        m.content = content;
        m.images = images;
        m.isOpen = Integer.parseInt(p.getOrDefault("is_open", "1"));
        m.tagId = p.get("tag_id");
        m.bgId = p.get("bg_id");
        m.targetId = p.get("target_id");
        m.type = Integer.parseInt(p.getOrDefault("type", "1"));
        m.mentions = new JSONArray(p.getOrDefault("ait_json", "[]"));
        m.modified = now();
        moments.put(m.id, m);
        JSONObject data = new JSONObject().put("id", Integer.parseInt(m.id.substring(1))).put("uid", uid)
                .put("content", m.content).put("type", m.type).put("status", 1).put("created_at", m.created)
                .put("updated_at", m.modified);
        if (m.bgId != null) data.put("bg_url", image("skin/" + m.bgId + ".png"));
        return envelope(id != null && !id.isEmpty() ? "保存成功" : "发布成功", data);
    }

    private JSONObject addComment(String uid, Map<String, String> p) throws Exception {
        Moment m = moments.get(p.get("moment_id"));
        if (m == null) return refuse("动态不存在或已删除");
        String content = p.getOrDefault("content", "");
        String image = p.getOrDefault("comment_img", "");
        if (content.trim().isEmpty() && image.isEmpty()) return refuse("请输入评论内容!");
        Comment c = new Comment();
        c.id = "c" + nextId++;
        c.momentId = m.id;
        c.uid = uid;
        c.content = content;
        c.image = image;
        c.pid = p.getOrDefault("pid", "");
        c.replyId = p.getOrDefault("reply_id", "");
        if (!c.pid.isEmpty() && comment(c.pid) == null) return refuse("评论不存在或已删除");
        c.mentions = new JSONArray(p.getOrDefault("ait_json", "[]"));
        c.created = now();
        comments.add(c);
        return ok("评论成功");
    }

    private JSONObject commentList(String uid, Map<String, String> p) throws Exception {
        List<Comment> parents = new ArrayList<>();
        for (Comment c : comments) {
            if (c.momentId.equals(p.get("moment_id")) && c.pid.isEmpty()) parents.add(0, c);
        }
        // A comment named by the opening data (e.g. from a notification) comes first.
        Comment named = comment(p.get("comment_id"));
        if (named != null && parents.remove(named)) parents.add(0, named);
        JSONArray list = new JSONArray();
        for (Comment c : page(parents, p, 10)) {
            List<Comment> replies = replies(c.id);
            JSONArray shown = new JSONArray();
            for (Comment r : replies.subList(0, Math.min(2, replies.size()))) shown.put(commentJson(r, uid));
            list.put(commentJson(c, uid).put("reply_counts", replies.size()).put("reply", shown));
        }
        return data(list);
    }

    private JSONObject circles(String uid, Map<String, String> p) throws Exception {
        String[][] all = {{"t1", "早起打卡", "12800"}, {"t2", "读书会", "5300"}, {"t3", "运动健身", "860"}};
        String title = p.getOrDefault("title", "");
        boolean mine = "1".equals(p.get("get_my_join"));
        List<JSONObject> found = new ArrayList<>();
        for (String[] c : all) {
            boolean joined = "t1".equals(c[0]);
            if (!c[1].contains(title) || (mine && !joined)) continue;
            found.add(new JSONObject().put("tag_id", c[0]).put("title", c[1]).put("hot", Integer.parseInt(c[2]))
                    .put("icon_url", image("circle/" + c[0] + ".png")).put("is_join", joined ? 1 : 0));
        }
        return data(new JSONArray(page(found, p, 20)));
    }

    private JSONObject skins(String uid, Map<String, String> p) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (Object[] s : SKINS) {
            if (!String.valueOf(s[1]).equals(p.get("bg_class_id"))) continue;
            found.add(new JSONObject().put("id", s[0]).put("bg_class_id", s[1]).put("title", s[2]).put("type", s[3])
                    .put("coin", s[4]).put("img_url", image("skin/" + s[0] + ".png"))
                    .put("has_buy", boughtSkins.contains(uid + ">" + s[0]) ? 1 : 0));
        }
        return data(new JSONArray(page(found, p, 10)));
    }

    private JSONObject momentJson(Moment m, String uid) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < m.images.length(); i++) images.put(server.picture(m.images.getString(i)));
        JSONObject o = new JSONObject().put("id", m.id).put("uid", m.uid).put("type", m.type).put("content", m.content)
                .put("img_list", images).put("is_open", m.isOpen).put("is_top", m.isTop)
                .put("is_like", m.likes.contains(uid) ? 1 : 0).put("like_num", m.likes.size())
                .put("is_follow", follows.contains(uid + ">" + m.uid) ? 1 : 0)
                .put("is_black", blocks.contains(uid + ">" + m.uid) ? 1 : 0)
                .put("moment_ait_info", m.mentions).put("created_at", m.created).put("modified_at", m.modified)
                .put("user", userJson(users.get(m.uid)).put("credit_score", 0))
                .put("info", new JSONObject().put("moment_id", m.id).put("like_num", m.likes.size())
                        .put("comment_num", countComments(m.id)));
        if (m.tagId != null && !m.tagId.isEmpty()) {
            o.put("tags", new JSONObject().put("tag_id", m.tagId).put("title", circleTitle(m.tagId)));
        }
        for (WidgetRoutes.Target t : server.routes(WidgetRoutes.class).targets(m.uid)) {
            if (t.id.equals(m.targetId)) o.put("target", new JSONObject().put("id", t.id).put("target_name", t.name));
        }
        if (m.bgId != null) o.put("bg_url", image("skin/" + m.bgId + ".png"));
        return o;
    }

    private String circleTitle(String tagId) {
        switch (tagId) {
            case "t1":
                return "早起打卡";
            case "t2":
                return "读书会";
            default:
                return "运动健身";
        }
    }

    private JSONObject commentJson(Comment c, String uid) throws Exception {
        JSONObject o = new JSONObject().put("id", c.id).put("pid", c.pid).put("moment_id", c.momentId).put("uid", c.uid)
                .put("content", c.content).put("comment_img", c.image).put("like_num", c.likes.size())
                .put("is_like", c.likes.contains(uid) ? 1 : 0).put("created_at", c.created).put("status", 1)
                .put("comment_ait_info", c.mentions).put("user", userJson(users.get(c.uid)));
        Comment target = comment(c.replyId);
        if (target != null) {
            o.put("reply_id", target.id).put("reply_uid", target.uid);
            // A reply to another reply names the user it answers.
            if (!target.id.equals(c.pid)) o.put("reply_user", userJson(users.get(target.uid)));
        }
        return o;
    }

    private JSONObject userJson(User u) throws Exception {
        return new JSONObject().put("uid", u.uid).put("nickname", u.nickname).put("avatar", image("avatar/" + u.uid + ".png"))
                .put("symbol", 0).put("vip_status", 0);
    }

    private JSONObject userList(Set<String> relation, String uid, Map<String, String> p, String idKey) throws Exception {
        String key = p.getOrDefault("search_key", "");
        List<JSONObject> found = new ArrayList<>();
        for (String r : relation) {
            String[] pair = r.split(">");
            User u = users.get(pair[1]);
            if (!pair[0].equals(uid) || !u.nickname.contains(key)) continue;
            found.add(userJson(u).put(idKey, u.uid).put("describe", "Ta还没有签名").put("is_follow", follows.contains(uid + ">" + u.uid) ? 1 : 0)
                    .put("is_followed", follows.contains(u.uid + ">" + uid) ? 1 : 0).put("rongyun_user_id", "ry" + u.uid));
        }
        return data(new JSONArray(page(found, p, 10)));
    }

    private JSONObject relation(Set<String> set, String uid, String target, String on, String added, String removed) throws Exception {
        if (target == null || !users.containsKey(target) || target.equals(uid)) return refuse("用户不存在");
        if ("1".equals(on)) {
            set.add(uid + ">" + target);
            return ok(added);
        }
        set.remove(uid + ">" + target);
        return ok(removed);
    }

    private JSONObject like(Set<String> likes, String uid, String like) throws Exception {
        if (likes == null) return refuse("内容不存在或已删除");
        if ("1".equals(like)) likes.add(uid);
        else likes.remove(uid);
        return ok("1".equals(like) ? "点赞成功" : "已取消点赞");
    }

    /** The comments of a moment, replies included. */
    public int countComments(String momentId) {
        int n = 0;
        for (Comment c : comments) if (c.momentId.equals(momentId)) n++;
        return n;
    }

    private List<Comment> replies(String pid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (pid != null && pid.equals(c.pid)) list.add(c);
        return list;
    }

    private Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int defaultLimit) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int limit = Integer.parseInt(p.getOrDefault("limit", String.valueOf(defaultLimit)));
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private String image(String name) {
        return server.url() + "/static/" + name;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JSONObject data(Object data) throws Exception {
        return envelope("ok", data);
    }

    private JSONObject ok(String message) throws Exception {
        return envelope(message, new JSONObject());
    }

    private JSONObject envelope(String message, Object data) throws Exception {
        return server.envelope(200, "ok", new JSONObject().put("status", 200).put("message", message).put("data", data));
    }

    /** A refusal that the app shows as a toast (status 422). */
    private JSONObject refuse(String message) throws Exception {
        return server.envelope(200, "ok", new JSONObject().put("status", 422).put("message", message));
    }
}
