// The pet endpoints of the server replacement (see ApiServer): each user's pets and their exhibit slots, the pet map,
// background skins, the expedition map with its expeditions and postcards, and the shell balance, all in memory. A
// user's water is the server's one balance (ApiServer.takeWater); each change of the shells is a line of the user's
// shell statement (TomatoRoutes.addShellChange). Each reply is computed from the request and what was stored before.
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PetRoutes implements ApiServer.Routes {

    /** A pet of the catalogue; owned when userPetId is set. */
    public static class Pet {
        public final String sourceId, name, rarity, userPetId;
        public String nickname;
        public int level;
        public boolean shown;

        Pet(String sourceId, String name, String rarity, String userPetId, int level, boolean shown) {
            this.sourceId = sourceId;
            this.name = name;
            this.rarity = rarity;
            this.userPetId = userPetId;
            this.nickname = name;
            this.level = level;
            this.shown = shown;
        }
    }

    /** An expedition location; unlocked once the user paid for it, running while log is set. */
    public static class Location {
        public final String id, name;
        public final int step, water, shell, minutes, minLevel, reward;
        public boolean unlocked;
        public Expedition log;

        Location(String id, String name, int step, int water, int shell, int minutes, int minLevel, int reward) {
            this.id = id;
            this.name = name;
            this.step = step;
            this.water = water;
            this.shell = shell;
            this.minutes = minutes;
            this.minLevel = minLevel;
            this.reward = reward;
        }
    }

    public static class Expedition {
        public String id, userPetId, card;
        public long start;
        public int shells;
    }

    /** A background skin of the shop; storeUserId is set once the user owns it. */
    public static class Skin {
        public final String storeId, name;
        public final int water, shell;
        public String storeUserId;

        Skin(String storeId, String name, int water, int shell) {
            this.storeId = storeId;
            this.name = name;
            this.water = water;
            this.shell = shell;
        }
    }

    /** One user's pets, slots, expedition map, postcards, skins and shells. */
    public static class Owner {
        public int shell = 30;
        public int unlockedSlots = 0;
        public final List<Pet> pets = new ArrayList<>();
        public final List<Location> locations = new ArrayList<>();
        public final Map<String, Integer> cards = new LinkedHashMap<>();
        public final List<Skin> skins = new ArrayList<>();
        public String appliedSkin;
        public final Map<String, Integer> doubleClaims = new LinkedHashMap<>();

        public Pet petByUserId(String id) {
            for (Pet pet : pets) {
                if (pet.userPetId != null && pet.userPetId.equals(id)) return pet;
            }
            return null;
        }

        public Location location(String id) {
            for (Location place : locations) {
                if (place.id.equals(id)) return place;
            }
            return null;
        }
    }

    private final ApiServer server;
    public final int lockedSlots = 4, slotWater = 30, slotShell = 20;
    public final int doubleClaimsPerDay = 3;
    private final Map<String, Owner> owners = new ConcurrentHashMap<>();
    private int nextId = 500;
    private int nextPetId = 100;

    public PetRoutes(ApiServer server) {
        this.server = server;
    }

    /** The user's pets and the rest; a new user starts with two pets, the map's locations and the shop's skins. */
    public synchronized Owner owner(String uid) {
        Owner o = owners.get(String.valueOf(uid));
        if (o == null) {
            o = new Owner();
            o.pets.add(new Pet("p1", "小橘", "common", String.valueOf(++nextPetId), 2, true));
            o.pets.add(new Pet("p2", "团子", "legend", String.valueOf(++nextPetId), 1, false));
            o.pets.add(new Pet("p3", "麒麟", "mythical", null, 0, false));
            o.locations.add(new Location("e1", "森林", 1, 20, 10, 30, 1, 10));
            o.locations.add(new Location("e2", "海边", 2, 40, 20, 60, 2, 20));
            o.locations.add(new Location("e3", "雪山", 3, 60, 30, 120, 2, 30));
            o.skins.add(new Skin("s1", "星空", 150, 40));
            owners.put(String.valueOf(uid), o);
        }
        return o;
    }

    @Override
    public JSONObject reply(String path, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        // Every pet endpoint names its user: other requests (the pictures') are not the pets'.
        if (uid == null) return null;
        Owner me = owner(uid);
        switch (path) {
            case "/api/2022032451": // water, shells and the applied background
                JSONObject extra = new JSONObject().put("uid", uid).put("coin", water(uid)).put("shell", me.shell);
                Skin applied = skinByUserId(me, me.appliedSkin);
                if (applied != null) extra.put("pet_store_user", skinImages(applied));
                return server.dataReply(extra);
            case "/api/2022080101": // exhibit slots
                return server.dataReply(new JSONObject().put("uid", uid).put("unlock_num", me.unlockedSlots)
                        .put("unlock_conf", new JSONObject().put("show_lock_num", lockedSlots)
                                .put("water_num", slotWater).put("shell_num", slotShell)));
            case "/api/2022080102": // unlock one more slot
                if (me.unlockedSlots >= lockedSlots) return refuse("没有可解锁的展位");
                String slotRefusal = pay(uid, p.get("exchange_type"), slotWater, slotShell, "解锁展位");
                if (slotRefusal != null) return refuse(slotRefusal);
                me.unlockedSlots++;
                return server.dataReply(new JSONObject());
            case "/api/2022032266": // pet map of target_uid: every pet, with the user's own
                JSONArray map = new JSONArray();
                for (Pet pet : owner(p.getOrDefault("target_uid", uid)).pets) {
                    JSONObject o = new JSONObject().put("source_pet_id", pet.sourceId).put("name", pet.name)
                            .put("class", pet.rarity).put("icon", image(pet.sourceId)).put("dark_icon", image(pet.sourceId + "_dark"))
                            .put("is_owned", pet.userPetId != null ? 1 : 0).put("is_show", pet.shown ? 1 : 0);
                    if (pet.userPetId != null) {
                        o.put("user_pet", new JSONObject().put("user_pet_id", pet.userPetId).put("nickname", pet.nickname)
                                .put("level", pet.level).put("cover_url", image(pet.sourceId)).put("is_show", pet.shown ? 1 : 0)
                                .put("source_pet_id", pet.sourceId));
                    }
                    map.put(o);
                }
                return server.listReply(map);
            case "/api/getShowPetsUrl": // the pets on show, for the floating pets
                JSONArray shown = new JSONArray();
                for (Pet pet : me.pets) {
                    if (pet.shown) shown.put(showData(pet));
                }
                return server.listReply(shown);
            case "/api/getPetDetailUrl":
                Pet detail = me.petByUserId(p.get("user_pet_id"));
                if (detail == null) return refuse("宠物不存在");
                JSONArray levels = new JSONArray();
                for (int level = 1; level <= 3; level++) {
                    levels.put(new JSONObject().put("level", level).put("width", 100 + 10 * level)
                            .put("icon", image(detail.sourceId + "_" + level)).put("dark_icon", image(detail.sourceId + "_" + level + "_dark"))
                            .put("actions", actions(detail.sourceId + "_" + level)));
                }
                return server.dataReply(new JSONObject().put("id", detail.userPetId).put("nickname", detail.nickname)
                        .put("level", detail.level).put("class", detail.rarity).put("cover_url", image(detail.sourceId))
                        .put("is_show", detail.shown ? "1" : "0").put("source_pet_id", detail.sourceId)
                        .put("pet", new JSONObject().put("name", detail.name).put("class_name", detail.rarity)
                                .put("width", 100 + 10 * detail.level).put("levels", levels)));
            case "/api/2022072702": // exchange a background skin
                Skin skin = skinByStoreId(me, p.get("store_id"));
                if (skin == null) return refuse("皮肤不存在");
                if (skin.storeUserId != null) return refuse("已兑换");
                String skinRefusal = pay(uid, p.get("exchange_type"), skin.water, skin.shell, "兑换背景" + skin.name);
                if (skinRefusal != null) return refuse(skinRefusal);
                skin.storeUserId = String.valueOf(++nextId);
                return server.dataReply(new JSONObject().put("store_user_id", skin.storeUserId)
                        .put("store_id", skin.storeId).put("uid", uid));
            case "/api/2022072704": // apply an owned skin
                if (skinByUserId(me, p.get("store_user_id")) == null) return refuse("还未兑换该皮肤");
                me.appliedSkin = p.get("store_user_id");
                return server.dataReply(new JSONObject());
            case "/api/getExploreListUrl":
                return exploreList(uid, me);
            case "/api/getExploreExchangeUrl": // unlock a location
                Location toUnlock = me.location(p.get("explore_id"));
                if (toUnlock == null) return refuse("地点不存在");
                if (toUnlock.unlocked) return refuse("已解锁");
                Location previous = toUnlock.step > 1 ? me.locations.get(me.locations.indexOf(toUnlock) - 1) : null;
                if (previous != null && !previous.unlocked) return refuse("请先解锁上一关!");
                String unlockRefusal = pay(uid, p.get("exchange_type"), toUnlock.water, toUnlock.shell, "解锁" + toUnlock.name);
                if (unlockRefusal != null) return refuse(unlockRefusal);
                toUnlock.unlocked = true;
                return server.dataReply(new JSONObject());
            case "/api/getExploreStartUrl":
                Location place = me.location(p.get("explore_id"));
                Pet explorer = me.petByUserId(p.get("user_pet_id"));
                if (place == null || !place.unlocked) return refuse("地点未解锁");
                if (place.log != null) return refuse("探险进行中");
                if (explorer == null || explorer.level < place.minLevel || onExpedition(me, explorer)) return refuse("当前无符合条件宠物!");
                Expedition log = new Expedition();
                log.id = String.valueOf(++nextId);
                log.userPetId = explorer.userPetId;
                log.start = server.now();
                log.shells = place.reward + levelShells(explorer);
                log.card = place.id + "_card";
                place.log = log;
                return server.dataReply(new JSONObject().put("explore_log_id", log.id));
            case "/api/getExploreClaimUrl":
                return claim(uid, me, p.get("explore_log_id"), 1);
            case "/api/getExploreDoubleClaimUrl":
                int used = me.doubleClaims.getOrDefault(today(), 0);
                if (used >= doubleClaimsPerDay) return refuse("今日双倍领取次数已用完");
                JSONObject claimed = claim(uid, me, p.get("explore_log_id"), 2);
                if (claimed.getInt("status") == 200) me.doubleClaims.put(today(), used + 1);
                return claimed;
            case "/api/2022072902": // postcards won, paged
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
                List<String> ids = new ArrayList<>(me.cards.keySet());
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * limit; i < Math.min(ids.size(), page * limit); i++) {
                    String id = ids.get(i);
                    list.put(new JSONObject().put("uid", uid).put("reward_num", me.cards.get(id)).put("explore_card_id", id)
                            .put("pet_explore_card", card(id)));
                }
                return server.listReply(list);
            default:
                return null;
        }
    }

    /** Show or hide a pet (the challenge pay status shares this path, see ApiServer). */
    public JSONObject showPet(Map<String, String> p) throws Exception {
        Owner me = owner(p.get("uid"));
        Pet pet = me.petByUserId(p.get("ids"));
        if (pet == null) return refuse("宠物不存在");
        boolean show = "1".equals(p.get("is_show"));
        if (show && !pet.shown) {
            int onShow = 0;
            for (Pet other : me.pets) {
                if (other.shown) onShow++;
            }
            if (onShow >= me.unlockedSlots + 2) return refuse("展位已满");
        }
        pet.shown = show;
        return server.dataReply(new JSONObject());
    }

    private JSONObject exploreList(String uid, Owner me) throws Exception {
        JSONArray list = new JSONArray();
        for (Location place : me.locations) {
            JSONArray cardsOfPlace = new JSONArray().put(card(place.id + "_card"));
            JSONArray choosable = new JSONArray();
            for (Pet pet : me.pets) {
                if (pet.userPetId != null && pet.level >= place.minLevel && !onExpedition(me, pet)) {
                    choosable.put(new JSONObject().put("user_pet_id", pet.userPetId).put("nickname", pet.nickname)
                            .put("level", pet.level).put("class", pet.rarity).put("cover_url", image(pet.sourceId))
                            .put("is_show", pet.shown ? 1 : 0).put("level_shell_num", levelShells(pet)));
                }
            }
            JSONObject o = new JSONObject().put("explore_id", place.id).put("explore_name", place.name)
                    .put("explore_step", place.step).put("water_num", place.water).put("shell_num", place.shell)
                    .put("need_minutes", place.minutes).put("min_level", place.minLevel)
                    .put("reward_min_num", place.reward).put("reward_max_num", place.reward + 10)
                    .put("reward_text", "贝壳" + place.reward + "~" + (place.reward + 10) + "，明信片1张")
                    .put("explain_text", place.name + "探险，需" + place.minutes + "分钟")
                    .put("show_img", image(place.id)).put("explore_img", image(place.id + "_run")).put("explain_img", image(place.id))
                    .put("pet_explore_card", cardsOfPlace).put("pet_explore_choose_pets", choosable);
            if (place.unlocked) {
                o.put("pet_explore_user", new JSONObject().put("explore_id", place.id).put("uid", uid));
            }
            Expedition log = place.log;
            if (log != null) {
                boolean ended = server.now() >= log.start + place.minutes * 60000L;
                o.put("pet_explore_log", new JSONObject().put("explore_log_id", log.id).put("explore_id", place.id)
                        .put("log_status", ended ? 2 : 1).put("need_minutes", place.minutes)
                        .put("start_time", time(log.start)).put("now_time", time(server.now()))
                        .put("reward_shell_num", log.shells).put("pet_id", log.userPetId)
                        .put("pet_explore_pet_info", new JSONObject().put("user_pet_id", log.userPetId)
                                .put("cover_url", image(me.petByUserId(log.userPetId).sourceId)))
                        .put("pet_explore_log_card", card(log.card)));
            }
            list.put(o);
        }
        JSONObject info = new JSONObject().put("shell", me.shell).put("coin", water(uid))
                .put("explore_ad", new JSONObject().put("reward_double_total_num", doubleClaimsPerDay)
                        .put("today_reward_double_num", me.doubleClaims.getOrDefault(today(), 0)));
        return server.dataReply(new JSONObject().put("explore_info", info).put("explore_list", list));
    }

    /** Hands out an ended expedition's shells and postcard, times the given factor, and frees the location. */
    private JSONObject claim(String uid, Owner me, String logId, int times) throws Exception {
        for (Location place : me.locations) {
            Expedition log = place.log;
            if (log == null || !log.id.equals(logId)) continue;
            if (server.now() < log.start + place.minutes * 60000L) return refuse("探险还未结束");
            me.shell += log.shells * times;
            server.routes(TomatoRoutes.class).addShellChange(uid, place.name + "探险奖励" + (times > 1 ? "（双倍）" : ""), log.shells * times);
            me.cards.put(log.card, me.cards.getOrDefault(log.card, 0) + times);
            place.log = null;
            return server.dataReply(new JSONObject().put("shell", log.shells * times));
        }
        return refuse("探险记录不存在");
    }

    /** Takes the price from the balance that the exchange type names; the refusal, or null when paid. */
    private String pay(String uid, String type, int waterPrice, int shellPrice, String remark) throws Exception {
        if ("water".equals(type)) {
            if (!server.takeWater(uid, waterPrice)) return "水滴不足";
        } else if ("shell".equals(type)) {
            Owner me = owner(uid);
            if (me.shell < shellPrice) return "贝壳数量不足";
            me.shell -= shellPrice;
            server.routes(TomatoRoutes.class).addShellChange(uid, remark, -shellPrice);
        } else {
            return "兑换方式错误";
        }
        return null;
    }

    private int water(String uid) {
        return server.water.getOrDefault(String.valueOf(uid), 0);
    }

    private JSONObject showData(Pet pet) throws Exception {
        return new JSONObject().put("id", pet.userPetId).put("nickname", pet.nickname).put("level", pet.level)
                .put("class", pet.rarity).put("cover_url", image(pet.sourceId)).put("is_show", 1).put("source_pet_id", pet.sourceId)
                .put("pet", new JSONObject().put("name", pet.name).put("level", pet.level).put("width", 100 + 10 * pet.level)
                        .put("actions", actions(pet.sourceId + "_" + pet.level)));
    }

    private JSONArray actions(String key) throws Exception {
        JSONArray actions = new JSONArray();
        for (String action : new String[]{"static", "left", "right", "carry"}) {
            actions.put(new JSONObject().put("action", action).put("img_url", image(key + "_" + action)));
        }
        return actions;
    }

    private JSONObject card(String id) throws Exception {
        return new JSONObject().put("explore_card_id", id).put("card_name", id).put("card_img", image(id));
    }

    private JSONObject skinImages(Skin skin) throws Exception {
        return new JSONObject().put("img_back", image(skin.storeId + "_back")).put("img_top", image(skin.storeId + "_top"));
    }

    private String image(String name) {
        return server.url() + "/img/" + name + ".png";
    }

    private int levelShells(Pet pet) {
        return pet.level * 5;
    }

    private static boolean onExpedition(Owner me, Pet pet) {
        for (Location place : me.locations) {
            if (place.log != null && place.log.userPetId.equals(pet.userPetId)) return true;
        }
        return false;
    }

    private static Skin skinByStoreId(Owner me, String id) {
        for (Skin skin : me.skins) {
            if (skin.storeId.equals(id)) return skin;
        }
        return null;
    }

    private static Skin skinByUserId(Owner me, String id) {
        for (Skin skin : me.skins) {
            if (skin.storeUserId != null && skin.storeUserId.equals(id)) return skin;
        }
        return null;
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.now()));
    }

    private String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private JSONObject refuse(String message) throws Exception {
        return server.error(422, message);
    }
}
