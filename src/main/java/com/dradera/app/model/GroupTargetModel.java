/*
 * Pairs two nested records in one holder: GroupInfoBean holds a group's settings and
 * GroupTargetInfoBean holds one target entry, reached through getGroup_info and
 * getGroup_target_info. All three classes are plain mutable beans, and none of their setters
 * validates, converts or copies its value. Either nested reference is null until its setter runs,
 * so callers must check before chaining: getGroup_info().getGroup_name() throws
 * NullPointerException when group_info was never set. Both nested classes are static, so they can
 * be created without an outer instance.
 */
package com.dradera.app.model;

public class GroupTargetModel {

    /**
     * Independent of group_target_info: setting one leaves the other untouched, and nothing checks
     * that the two share the same group_id.
     */
    private GroupInfoBean group_info;
    private GroupTargetInfoBean group_target_info;

    public GroupInfoBean getGroup_info() {
        return group_info;
    }

    public GroupTargetInfoBean getGroup_target_info() {
        return group_target_info;
    }

    public void setGroup_info(GroupInfoBean group_info) {
        this.group_info = group_info;
    }

    public void setGroup_target_info(GroupTargetInfoBean group_target_info) {
        this.group_target_info = group_target_info;
    }

    /**
     * Static nested record for one target entry. Its group_id and user_id are plain strings, and
     * no link to GroupInfoBean is enforced.
     */
    public static class GroupTargetInfoBean {

        /**
         * card_type, is_fail, is_master and on_off are stored as raw ints and each reads 0 until
         * set. The class compares none of them with any value, so which number counts as on or
         * true is left to callers.
         */
        private int card_type;
        private String created_at;
        /**
         * date is an int here, while created_at and updated_at are strings. The bean converts
         * nothing between them, so a caller that wants a single time value must pick one and parse
         * it itself.
         */
        private int date;
        private String extra_data;
        private String group_id;
        private int id;
        private int is_fail;
        private int is_master;
        /**
         * A String in this class but an int in GroupInfoBean.num, so code that copies a value
         * between the two must convert it. For example, Integer.parseInt throws
         * NumberFormatException on text such as "abc" or "3.5".
         */
        private String num;
        private int on_off;
        /**
         * target_id and id are ints that default to 0 when never set, so this class alone cannot
         * tell a real 0 from a missing value.
         */
        private int target_id;
        /**
         * uid and user_id are two separate strings, and setting one never fills the other.
         */
        private String uid;
        private String updated_at;
        private String user_id;

        public int getCard_type() {
            return card_type;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getDate() {
            return date;
        }

        public String getExtra_data() {
            return extra_data;
        }

        public String getGroup_id() {
            return group_id;
        }

        public int getId() {
            return id;
        }

        public int getIs_fail() {
            return is_fail;
        }

        public int getIs_master() {
            return is_master;
        }

        public String getNum() {
            return num;
        }

        public int getOn_off() {
            return on_off;
        }

        public int getTarget_id() {
            return target_id;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setCard_type(int card_type) {
            this.card_type = card_type;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setExtra_data(String extra_data) {
            this.extra_data = extra_data;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_fail(int is_fail) {
            this.is_fail = is_fail;
        }

        public void setIs_master(int is_master) {
            this.is_master = is_master;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOn_off(int on_off) {
            this.on_off = on_off;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Static nested record with the group's own settings. It shares field names such as group_id,
     * group_name and member_limit with GroupInfoModel but is a distinct type, so values must be
     * copied between the two field by field.
     */
    public static class GroupInfoBean {

        private String created_at;
        private int date;
        private int del_flag;
        private String describe;
        /**
         * Declared as Object, so it accepts a value of any type, including null. Callers must test
         * its runtime type with instanceof before casting, because a cast to the wrong type throws
         * ClassCastException.
         */
        private Object expire_at;
        /**
         * Kept as a single string; nothing in this class splits or parses it.
         */
        private String extra_data;
        private String group_avatar;
        private String group_bg;
        private String group_id;
        private String group_name;
        private int group_type_id;
        private int id;
        private int is_open;
        private String master_id;
        /**
         * As in GroupInfoModel, member_limit and member_num are separate ints, and nothing checks
         * that the count stays within the limit.
         */
        private int member_limit;
        private int member_num;
        /**
         * mute_group_over_date is an int while now_time is a String, so comparing them needs a
         * conversion that this bean does not provide.
         */
        private int mute_group_over_date;
        private String now_time;
        /**
         * An int here but a String in GroupTargetInfoBean, so a value moved between the two needs
         * the conversion described there.
         */
        private int num;
        private int on_off;
        private String proclamation;
        private String remark;
        private int status;
        /**
         * type and type_text are stored separately. setType does not update type_text, so the two
         * disagree if only one is changed.
         */
        private int type;
        private String type_text;
        private String updated_at;
        /**
         * A plain int with no range check, so negative values are stored unchanged.
         */
        private int weight;

        public String getCreated_at() {
            return created_at;
        }

        public int getDate() {
            return date;
        }

        public int getDel_flag() {
            return del_flag;
        }

        public String getDescribe() {
            return describe;
        }

        public Object getExpire_at() {
            return expire_at;
        }

        public String getExtra_data() {
            return extra_data;
        }

        public String getGroup_avatar() {
            return group_avatar;
        }

        public String getGroup_bg() {
            return group_bg;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getGroup_type_id() {
            return group_type_id;
        }

        public int getId() {
            return id;
        }

        public int getIs_open() {
            return is_open;
        }

        public String getMaster_id() {
            return master_id;
        }

        public int getMember_limit() {
            return member_limit;
        }

        public int getMember_num() {
            return member_num;
        }

        public int getMute_group_over_date() {
            return mute_group_over_date;
        }

        public String getNow_time() {
            return now_time;
        }

        public int getNum() {
            return num;
        }

        public int getOn_off() {
            return on_off;
        }

        public String getProclamation() {
            return proclamation;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getWeight() {
            return weight;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setDel_flag(int del_flag) {
            this.del_flag = del_flag;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        /**
         * Stores the given object without copying it, so a mutable object passed here stays shared
         * with the caller.
         */
        public void setExpire_at(Object expire_at) {
            this.expire_at = expire_at;
        }

        public void setExtra_data(String extra_data) {
            this.extra_data = extra_data;
        }

        public void setGroup_avatar(String group_avatar) {
            this.group_avatar = group_avatar;
        }

        public void setGroup_bg(String group_bg) {
            this.group_bg = group_bg;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_type_id(int group_type_id) {
            this.group_type_id = group_type_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public void setMember_limit(int member_limit) {
            this.member_limit = member_limit;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }

        public void setMute_group_over_date(int mute_group_over_date) {
            this.mute_group_over_date = mute_group_over_date;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOn_off(int on_off) {
            this.on_off = on_off;
        }

        public void setProclamation(String proclamation) {
            this.proclamation = proclamation;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
