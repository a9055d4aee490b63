/*
 * Models a response holding a list of user entries with profile text, follow ints and ids. Every
 * getter returns its field as stored except getDescribe, which replaces an empty describe with a
 * fixed placeholder sentence, so display code need not check that field itself. The nested
 * UserDetailDTO is a separate two-field type, and Data holds no instance of it.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import app.util.EmptyUtils;

import java.util.List;

public class FollowStatusModel extends BaseModel {


    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String avatar;
        private String describe;
        /**
         * is_follow and is_followed are separate ints kept as given; nothing here keeps them
         * consistent or limits them to 0 and 1.
         */
        private int is_follow;
        private int is_followed;
        private String nickname;
        private String rongyun_user_id;
        private String signature;
        private String uid;
        private String updated_at;
        private String vip_status_text;

        public String getAvatar() {
            return avatar;
        }

        /**
         * Any value that EmptyUtils.isNotEmpty rejects is replaced by the placeholder sentence.
         * The setter still stores the raw value, so the field and this getter's result can differ.
         */
        public String getDescribe() {
            if (EmptyUtils.isNotEmpty(describe)) return describe;
            return "这个人还没写简介呢~";
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRongyun_user_id() {
            return rongyun_user_id;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getVip_status_text() {
            return vip_status_text;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRongyun_user_id(String rongyun_user_id) {
            this.rongyun_user_id = rongyun_user_id;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setVip_status_text(String vip_status_text) {
            this.vip_status_text = vip_status_text;
        }

        /**
         * A separate holder whose signature and uid are distinct from the Data fields of the same
         * names.
         */
        public static class UserDetailDTO {

            private String signature;
            private String uid;

            public String getSignature() {
                return signature;
            }

            public String getUid() {
                return uid;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
