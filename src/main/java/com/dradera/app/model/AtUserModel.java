/*
 * Response model for users who can be mentioned with @: a list of uid, nickname and avatar
 * entries. There is no logic here, only accessors. Any field left unset stays null, including the
 * list.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 可@的用户列表
 */
public class AtUserModel extends BaseModel {

    /**
     * Null when the response carries no list. Callers must check before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个可@的用户：uid、昵称、头像
     */
    public static class Data {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
