/*
 * Stores a list of Data entries. Each entry is a flat set of six strings, two ints and a type_text
 * string, read and written through plain accessors. Only toString does any work, building a text
 * form of most fields.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GroupsOfMineModel extends BaseModel {

    /**
     * Null until setData is called. getData returns the same list reference, so changes made
     * through it show up here.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String created_at;
        private String describe;
        private String group_avatar;
        private String group_bg;
        private String group_id;
        private String group_name;
        private int group_type_id;
        private int type;
        private String type_text;

        public String getCreated_at() {
            return created_at;
        }

        public String getDescribe() {
            return describe;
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

        public int getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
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

        public void setType(int type) {
            this.type = type;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        /**
         * Builds a text form of seven fields and leaves out type and type_text. Strings are
         * wrapped in single quotes even when null. With group_id "g1", group_type_id 4 and nothing
         * else set, the result starts Data{group_id='g1', group_name='null', group_type_id=4,
         * group_avatar='null' and ends with created_at='null'}.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "group_id='" + group_id + '\'' +
                    ", group_name='" + group_name + '\'' +
                    ", group_type_id=" + group_type_id +
                    ", group_avatar='" + group_avatar + '\'' +
                    ", group_bg='" + group_bg + '\'' +
                    ", describe='" + describe + '\'' +
                    ", created_at='" + created_at + '\'' +
                    '}';
        }
    }
}
