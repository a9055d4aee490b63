/*
 * Describes an honor medal, with a nested MedalDTO for its visuals and a UserInfoDTO for whoever
 * holds it. Apart from plain getters and setters, the only logic is toMedal, which flattens this
 * record into a MedalModel. Honor text and creation time come from this object, visual fields come
 * from medal, and medal_type is forced to 2. The holder's uid and nickname go into a new
 * MedalModel.UserMedalDTO. Unlike the response models, this class does not extend BaseModel.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

public class MedalHonorModel {

    private String created_at;
    private String honor_desc;
    private String honor_title;
    private String id;
    private int is_show;
    private int level;
    /**
     * Must be set before toMedal runs, because toMedal reads four of its fields directly.
     */
    private MedalDTO medal;
    private String medal_id;
    private int medal_type;
    private int num;
    private String uid;
    private String updated_at;
    /**
     * May be empty, in which case toMedal stores a placeholder nickname instead.
     */
    private UserInfoDTO user_info;

    public String getCreated_at() {
        return created_at;
    }

    public String getHonor_desc() {
        return honor_desc;
    }

    public String getHonor_title() {
        return honor_title;
    }

    public String getId() {
        return id;
    }

    public int getIs_show() {
        return is_show;
    }

    public int getLevel() {
        return level;
    }

    public MedalDTO getMedal() {
        return medal;
    }

    public String getMedal_id() {
        return medal_id;
    }

    public int getMedal_type() {
        return medal_type;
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

    public UserInfoDTO getUser_info() {
        return user_info;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setHonor_desc(String honor_desc) {
        this.honor_desc = honor_desc;
    }

    public void setHonor_title(String honor_title) {
        this.honor_title = honor_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedal(MedalDTO medal) {
        this.medal = medal;
    }

    public void setMedal_id(String medal_id) {
        this.medal_id = medal_id;
    }

    public void setMedal_type(int medal_type) {
        this.medal_type = medal_type;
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

    public void setUser_info(UserInfoDTO user_info) {
        this.user_info = user_info;
    }

    /**
     * Builds a fresh MedalModel on each call and leaves this object unchanged. Only the fields set
     * below are copied. In the result, title, active_text, levels, level_num and the user medal's
     * level and num stay at their defaults.
     */
    public MedalModel toMedal() {
        MedalModel medalModel = new MedalModel();
        MedalModel.UserMedalDTO userMedalDTO = new MedalModel.UserMedalDTO();

        medalModel.setMedal_id(medal_id);
        // medal is dereferenced without a check, so calling toMedal while medal is null throws
        // NullPointerException.
        medalModel.setIcon_url(medal.icon_url);
        medalModel.setShare_bg(medal.share_bg);
        medalModel.setMoment_bg(medal.moment_bg);
        medalModel.setColor(medal.color);
        medalModel.setHonor_title(honor_title);
        medalModel.setHonor_desc(honor_desc);
        medalModel.setCreated_at(created_at);
        // Set to 2 regardless of this object's own medal_type field, which marks the result as an
        // honor medal for any code that switches on medal_type.
        medalModel.setMedal_type(2);

        userMedalDTO.setUid(uid);
        // Uses the holder's nickname when EmptyUtils reports user_info as not empty. Otherwise it
        // stores a fixed placeholder string as the nickname.
        userMedalDTO.setNickname(EmptyUtils.isNotEmpty(user_info) ? user_info.nickname : "暂无获得者");
        medalModel.setUser_medal(userMedalDTO);
        return medalModel;
    }

    /**
     * Holder details; toMedal reads only nickname from this class.
     */
    public static class UserInfoDTO {
        private String nickname;
        private String symbol_text;
        private String uid;
        private String user_type_text;
        private String vip_status_text;

        public String getNickname() {
            return nickname;
        }

        public String getSymbol_text() {
            return symbol_text;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_type_text() {
            return user_type_text;
        }

        public String getVip_status_text() {
            return vip_status_text;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSymbol_text(String symbol_text) {
            this.symbol_text = symbol_text;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_type_text(String user_type_text) {
            this.user_type_text = user_type_text;
        }

        public void setVip_status_text(String vip_status_text) {
            this.vip_status_text = vip_status_text;
        }
    }

    /**
     * Visual details of the medal. toMedal copies icon_url, share_bg, moment_bg and color, and
     * ignores title, show_text, type, type_text and medal_id.
     */
    public static class MedalDTO {
        private String color;
        private String icon_url;
        private String medal_id;
        private String moment_bg;
        private String share_bg;
        private String show_text;
        private String title;
        private int type;
        private String type_text;

        public String getColor() {
            return color;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getMedal_id() {
            return medal_id;
        }

        public String getMoment_bg() {
            return moment_bg;
        }

        public String getShare_bg() {
            return share_bg;
        }

        public String getShow_text() {
            return show_text;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setMedal_id(String medal_id) {
            this.medal_id = medal_id;
        }

        public void setMoment_bg(String moment_bg) {
            this.moment_bg = moment_bg;
        }

        public void setShare_bg(String share_bg) {
            this.share_bg = share_bg;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }
    }
}
