/*
 * Holds one group's attributes as plain mutable fields, each with its own getter and setter. It
 * also nests two holders: UserConfigDTO carries a single punch_notify value reached through
 * user_config, and UserListDTO is a separate per-user record. The only logic is isPunchNotify,
 * which reads the nested config directly. No method validates or copies anything, so an unset int
 * reads as 0, an unset reference reads as null, and callers share any object they pass to a
 * setter.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

public class GroupInfoModel {

    private String created_at;
    /**
     * Like in_group and is_apply_ing below, this is stored as a raw int with no range check. The
     * class gives no value of these three any special meaning, unlike punch_notify, which
     * isPunchNotify compares with 1.
     */
    private int del_flag;
    private String describe;
    private String group_avatar;
    private String group_id;
    private String group_name;
    private int in_group;
    private int is_apply_ing;
    private String master_id;
    private String master_nickname;
    /**
     * member_limit and member_num are independent ints, and nothing here keeps member_num at or
     * below member_limit. A setter can store 12 members against a limit of 10.
     */
    private int member_limit;
    private int member_num;
    private String proclamation;
    private int type;
    /**
     * Stays null until setUser_config is called, and isPunchNotify reads it only after the
     * EmptyUtils.isNotEmpty check passes.
     */
    private UserConfigDTO user_config;


    public String getCreated_at() {
        return created_at;
    }

    public int getDel_flag() {
        return del_flag;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getIn_group() {
        return in_group;
    }

    public int getIs_apply_ing() {
        return is_apply_ing;
    }

    public String getMaster_id() {
        return master_id;
    }

    public String getMaster_nickname() {
        return master_nickname;
    }

    public int getMember_limit() {
        return member_limit;
    }

    public int getMember_num() {
        return member_num;
    }

    public String getProclamation() {
        return proclamation;
    }

    public int getType() {
        return type;
    }

    public UserConfigDTO getUser_config() {
        return user_config;
    }


    /**
     * Evaluates the EmptyUtils check first, and because of && it reads punch_notify only when that
     * check passes. The value must equal exactly 1: a config holding 1 gives true, while 0, 2 or
     * -1 all give false, as does any config the check rejects. The outer class may read the
     * private field directly rather than through getPunch_notify because UserConfigDTO is nested
     * inside it.
     */
    public boolean isPunchNotify() {
        return EmptyUtils.isNotEmpty(user_config) && user_config.punch_notify == 1;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDel_flag(int del_flag) {
        this.del_flag = del_flag;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIn_group(int in_group) {
        this.in_group = in_group;
    }

    public void setIs_apply_ing(int is_apply_ing) {
        this.is_apply_ing = is_apply_ing;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public void setMaster_nickname(String master_nickname) {
        this.master_nickname = master_nickname;
    }

    public void setMember_limit(int member_limit) {
        this.member_limit = member_limit;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public void setProclamation(String proclamation) {
        this.proclamation = proclamation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_config(UserConfigDTO user_config) {
        this.user_config = user_config;
    }

    /**
     * Static, so an instance needs no enclosing GroupInfoModel and can be built on its own and
     * then passed to setUser_config.
     */
    public static class UserConfigDTO {

        /**
         * Defaults to 0, so isPunchNotify returns false until this is set to 1.
         */
        private int punch_notify;

        public int getPunch_notify() {
            return punch_notify;
        }

        public void setPunch_notify(int punch_notify) {
            this.punch_notify = punch_notify;
        }
    }

    /**
     * A per-user record with plain getters and setters. GroupInfoModel holds no field of this
     * type, so it is filled and read independently of the group fields above.
     */
    public static class UserListDTO {

        private String avatar;
        private String nickname;
        /**
         * status and vip_status are raw ints, and vip_status_text is a separate string that the
         * class never derives from vip_status. Setting one does not update the other, so the two
         * can disagree.
         */
        private int status;
        private String uid;
        private String user_id;
        private String username;
        private int vip_status;
        private String vip_status_text;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public int getVip_status() {
            return vip_status;
        }

        public String getVip_status_text() {
            return vip_status_text;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public void setVip_status_text(String vip_status_text) {
            this.vip_status_text = vip_status_text;
        }
    }


}
