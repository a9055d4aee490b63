/*
 * Wraps one Data object describing a single group: its own strings and int counters, plus
 * user_list, a list of IMMemberListModel entries. All accessors only store or return their field.
 * member_num is stored separately and is not derived from the size of user_list.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class IMMemberListBaseModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String created_at;
        private String describe;
        private String group_avatar;
        private String group_bg;
        private String group_id;
        private String group_name;
        /**
         * Held as a String here, whereas GroupsOfMineModel.Data keeps group_type_id as an int.
         * Values from the two classes cannot be compared without conversion.
         */
        private String group_type_id;
        /**
         * in_group and is_apply_ing are plain ints that default to 0, and no code here limits them
         * to particular values.
         */
        private int in_group;
        private int is_apply_ing;
        private String master_id;
        private String master_nickname;
        /**
         * member_limit and member_num are stored independently. Nothing here checks that
         * member_num stays within member_limit or matches the size of user_list.
         */
        private int member_limit;
        private int member_num;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int type;


        /**
         * Null until setUser_list is called. getUser_list returns this same list, so sorting or
         * editing it reorders or changes the stored members.
         */
        private List<IMMemberListModel> user_list;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getGroup_avatar() {
            return group_avatar;
        }

        public void setGroup_avatar(String group_avatar) {
            this.group_avatar = group_avatar;
        }

        public String getGroup_bg() {
            return group_bg;
        }

        public void setGroup_bg(String group_bg) {
            this.group_bg = group_bg;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_type_id() {
            return group_type_id;
        }

        public void setGroup_type_id(String group_type_id) {
            this.group_type_id = group_type_id;
        }

        public int getIn_group() {
            return in_group;
        }

        public void setIn_group(int in_group) {
            this.in_group = in_group;
        }

        public int getIs_apply_ing() {
            return is_apply_ing;
        }

        public void setIs_apply_ing(int is_apply_ing) {
            this.is_apply_ing = is_apply_ing;
        }

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public String getMaster_nickname() {
            return master_nickname;
        }

        public void setMaster_nickname(String master_nickname) {
            this.master_nickname = master_nickname;
        }

        public int getMember_limit() {
            return member_limit;
        }

        public void setMember_limit(int member_limit) {
            this.member_limit = member_limit;
        }

        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }


        public List<IMMemberListModel> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<IMMemberListModel> user_list) {
            this.user_list = user_list;
        }


    }
}
