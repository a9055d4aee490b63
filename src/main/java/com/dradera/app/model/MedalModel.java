/*
 * Serializable medal view model that both MedalHonorModel.toMedal and MedalSimpleModel.toMedal
 * produce. Besides display fields, it holds the user's own record in UserMedalDTO and a list of
 * LevelsDTO entries. getCurLevel and getCurLevelNum look up the user's level string in that list
 * with List.indexOf. This works because LevelsDTO equality compares only the level string. When
 * the list is empty, getCurLevelNum returns the level_num field instead, which is how a count set
 * by MedalSimpleModel.toMedal is still reachable.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MedalModel implements Serializable {

    private String active_text;
    private String color;
    private String created_at;
    private String dark_icon_url;
    private String icon_url;
    private String medal_id;
    private int medal_type;
    private String moment_bg;
    private String share_bg;
    private String title;
    private int type;
    /**
     * Null unless set. The level lookups treat a missing user medal as level "-1".
     */
    private UserMedalDTO user_medal;
    private int user_num;
    /**
     * Ordered list whose first entry is returned whenever the user's level is not found.
     */
    private List<LevelsDTO> levels;

    public String getActive_text() {
        return active_text;
    }

    public String getColor() {
        return color;
    }

    public String getCreated_at() {
        return created_at;
    }

    // Falls back to the first level when the user's level is not in the list
    public LevelsDTO getCurLevel() {
        // Returns null when EmptyUtils reports the list as empty, so callers must handle a null
        // level.
        if (EmptyUtils.isEmpty(getLevels())) {
            return null;
        }
        // With no user medal the key "-1" is used, which matches only an entry whose level is the
        // string "-1". A user medal with a null level matches an entry with a null level, because
        // equals uses Objects.equals.
        String curLevel = EmptyUtils.isNotEmpty(getUser_medal()) ? getUser_medal().getLevel() : "-1";
        // Probe object for the search. LevelsDTO.equals compares only level, so indexOf finds the
        // first entry with the same level string, whatever its num.
        LevelsDTO levelsDTO = new LevelsDTO();
        levelsDTO.setLevel(curLevel);
        // indexOf returns -1 on a miss, and Math.max clamps that to 0. Example: with levels "1",
        // "2", "3", user level "2" gives index 1, while user level "5" gives -1, clamped to 0.
        int index = Math.max(getLevels().indexOf(levelsDTO), 0);
        return getLevels().get(index);
    }

    /**
     * Same lookup as getCurLevel, but returns the matched entry's num.
     */
    public int getCurLevelNum() {
        if (EmptyUtils.isEmpty(getLevels())) {
            // Without a list, the count comes from level_num, which is 0 unless setLevel_num was
            // called.
            return level_num;
        }
        String curLevel = EmptyUtils.isNotEmpty(getUser_medal()) ? getUser_medal().getLevel() : "-1";
        LevelsDTO levelsDTO = new LevelsDTO();
        levelsDTO.setLevel(curLevel);
        int index = Math.max(getLevels().indexOf(levelsDTO), 0);
        return getLevels().get(index).getNum();
    }

    public String getDark_icon_url() {
        return dark_icon_url;
    }

    public int getGet_time() {
        return get_time;
    }

    public String getHonor_desc() {
        return honor_desc;
    }

    public String getHonor_title() {
        return honor_title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getIs_own() {
        return is_own;
    }

    public int getLevel_num() {
        return level_num;
    }

    public List<LevelsDTO> getLevels() {
        return levels;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public int getMedal_type() {
        return medal_type;
    }

    public String getMoment_bg() {
        return moment_bg;
    }

    public String getShare_bg() {
        return share_bg;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public UserMedalDTO getUser_medal() {
        return user_medal;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setActive_text(String active_text) {
        this.active_text = active_text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDark_icon_url(String dark_icon_url) {
        this.dark_icon_url = dark_icon_url;
    }

    public void setGet_time(int get_time) {
        this.get_time = get_time;
    }

    public void setHonor_desc(String honor_desc) {
        this.honor_desc = honor_desc;
    }

    public void setHonor_title(String honor_title) {
        this.honor_title = honor_title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIs_own(int is_own) {
        this.is_own = is_own;
    }

    public void setLevel_num(int level_num) {
        this.level_num = level_num;
    }

    public void setLevels(List<LevelsDTO> levels) {
        this.levels = levels;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public void setMedal_type(int medal_type) {
        this.medal_type = medal_type;
    }

    public void setMoment_bg(String moment_bg) {
        this.moment_bg = moment_bg;
    }

    public void setShare_bg(String share_bg) {
        this.share_bg = share_bg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUser_medal(UserMedalDTO user_medal) {
        this.user_medal = user_medal;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    private int get_time;

    private String honor_desc;
    private String honor_title;

    private int is_own;

    private String unit;
    private int level_num;

    /**
     * Equality and hash code depend only on level. Two entries with the same level but a different
     * num are therefore equal, which is what lets the level lookups search with a probe that has
     * no num.
     */
    public static class LevelsDTO implements Serializable {

        private String level;
        private int num;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            LevelsDTO that = (LevelsDTO) obj;
            return Objects.equals(level, that.level);
        }

        public String getLevel() {
            return level;
        }

        public int getNum() {
            return num;
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, keeping the two consistent.
            return Objects.hash(level);
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class UserMedalDTO implements Serializable {

        /**
         * Stored as a String and matched against LevelsDTO.level by exact string equality, so "2"
         * and "02" do not match.
         */
        private String level;
        private String nickname;
        private int num;
        private String uid;
        private String updated_at;
        private String medal_id;
        private int is_show;

        public int getIs_show() {
            return is_show;
        }

        public String getLevel() {
            return level;
        }

        public String getMedal_id() {
            return medal_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNum() {
            return num;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMedal_id(String medal_id) {
            this.medal_id = medal_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
