/*
 * Extends BaseModel with a list of nested Data entries. Each entry describes a group with an id,
 * name, avatar, master_id, type and member counts, read and written through plain getters and
 * setters.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class MyCreateGroupModel extends BaseModel {

    /**
     * Null until set; getData returns the list itself, not a copy, so changes made through it
     * affect this model.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String group_id;
        private String group_name;
        private String group_avatar;
        /**
         * member_limit and member_num are separate ints, and nothing here checks that member_num
         * stays within member_limit.
         */
        private int member_limit;
        private String master_id;
        /**
         * type holds the numeric value and type_text a separate string; the two are stored
         * independently and never kept in sync here.
         */
        private int type;
        private String type_text;
        private int member_num;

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

        public String getGroup_avatar() {
            return group_avatar;
        }

        public void setGroup_avatar(String group_avatar) {
            this.group_avatar = group_avatar;
        }

        public int getMember_limit() {
            return member_limit;
        }

        public void setMember_limit(int member_limit) {
            this.member_limit = member_limit;
        }

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getType_text() {
            return type_text;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }
    }
}
