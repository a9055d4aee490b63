/*
 * Models a response wrapping one Data record: class, cover URL, growth values, level, status ints,
 * nickname and ids. When Gson reads it, the SerializedName annotation maps the JSON key class onto
 * classX, and the remaining fields match their keys by name.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class FeedPetModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * class is a reserved word in Java and cannot be a field name, so the field is called
         * classX and the annotation tells Gson to read and write it under the key class. Renaming
         * classX keeps the JSON key, but removing the annotation would make Gson look for classX
         * instead.
         */
        @SerializedName("class")
        private String classX;
        private String cover_url;
        private String created_at;
        /**
         * grow_value and next_grow_value are separate ints; nothing here keeps one below the other
         * or computes one from the other.
         */
        private int grow_value;
        private String id;
        private int is_show;
        /**
         * Stored as an int exactly as given, with no check that it is 0 or 1.
         */
        private int is_upgrade;
        private int level;
        private int next_grow_value;
        private String nickname;
        private String source_pet_id;
        private int status;
        private String uid;
        private String updated_at;

        public String getClassX() {
            return classX;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getGrow_value() {
            return grow_value;
        }

        public String getId() {
            return id;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getIs_upgrade() {
            return is_upgrade;
        }

        public int getLevel() {
            return level;
        }

        public int getNext_grow_value() {
            return next_grow_value;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSource_pet_id() {
            return source_pet_id;
        }

        public int getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setGrow_value(int grow_value) {
            this.grow_value = grow_value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public void setIs_upgrade(int is_upgrade) {
            this.is_upgrade = is_upgrade;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNext_grow_value(int next_grow_value) {
            this.next_grow_value = next_grow_value;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSource_pet_id(String source_pet_id) {
            this.source_pet_id = source_pet_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
