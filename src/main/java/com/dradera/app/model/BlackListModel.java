/*
 * Response model listing blocked users. Each Data entry has an avatar, a description, a nickname
 * and black_uid as a string.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class BlackListModel extends BaseModel {

    /**
     * Null until it is set or parsed. Check it before iterating.
     */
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
        private String nickname;
        private String black_uid;

        public String getAvatar() {
            return avatar;
        }

        public String getDescribe() {
            return describe;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBlack_uid() {
            return black_uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBlack_uid(String black_uid) {
            this.black_uid = black_uid;
        }
    }
}
