/*
 * Models the reply to creating a group: one Data with the group's ids, name, description, avatar
 * and background strings, master id, remark, created and updated timestamps, and an int group
 * type. Getters come first and setters after, each a direct read or write of one private field.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class GroupCreateModel extends BaseModel {

    /**
     * Null until setData is called; getData returns the stored reference.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Timestamps stay as raw strings, with no parsing or time zone handling in this class.
         */
        private String created_at;
        private String describe;
        private String group_avatar;
        private String group_bg;
        /**
         * group_id and id are two separate strings; nothing here relates or checks them, so use
         * whichever the caller needs.
         */
        private String group_id;
        private String group_name;
        /**
         * The only numeric field; it reads 0 when unset, while every other field reads null.
         */
        private int group_type_id;
        private String id;
        /**
         * master_id is stored as a String, unlike the long uid used in the game model beans.
         */
        private String master_id;
        private String remark;
        private String updated_at;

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

        public String getId() {
            return id;
        }

        public String getMaster_id() {
            return master_id;
        }

        public String getRemark() {
            return remark;
        }

        public String getUpdated_at() {
            return updated_at;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
