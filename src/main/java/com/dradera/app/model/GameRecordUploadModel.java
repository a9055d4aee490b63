/*
 * Models the reply to a game record upload: one Data with a user bean and string fields for score,
 * rank, over_of_users, optimal_score, type and is_new_record. Data exposes the user's avatar and
 * nickname through guarded getters that consult EmptyUtils.isEmpty first. getUser still returns
 * the bean itself. Every result value is a String, so callers must parse any they need as numbers.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import app.util.EmptyUtils;

public class GameRecordUploadModel extends BaseModel {
    /**
     * Null until setData is called; getData then returns that same Data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Avatar and nickname are reached through fallbacks that give "" when isEmpty judges the user
     * empty. getUser returns the raw bean.
     */
    public static class Data {
        private UserBean user;
        /**
         * score and rank are strings here, unlike the uid and vip_status numbers held in UserBean.
         */
        private String score;
        private String rank;
        private String over_of_users;
        private String optimal_score;
        private String type;

        public String getAvatar() {
            if (EmptyUtils.isEmpty(user)) {
                return "";
            }
            // Only reached when isEmpty does not judge user empty; the bean's avatar is returned
            // unchecked, so it can still be null.
            return user.getAvatar();
        }

        /**
         * The sole way to set user, which also feeds getAvatar and getNickname; Data has no
         * setters of its own for avatar or nickname.
         */
        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getNickname() {
            if (EmptyUtils.isEmpty(user)) {
                return "";
            }
            // Returned as the bean holds it, without the fallback that applies to the user itself.
            return user.getNickname();
        }

        /**
         * Declared among the methods, but an ordinary private field like the rest, with its getter
         * and setter further down.
         */
        private String is_new_record;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getOver_of_users() {
            return over_of_users;
        }

        public void setOver_of_users(String over_of_users) {
            this.over_of_users = over_of_users;
        }

        public String getOptimal_score() {
            return optimal_score;
        }

        public void setOptimal_score(String optimal_score) {
            this.optimal_score = optimal_score;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public UserBean getUser() {
            return user;
        }

        public String getIs_new_record() {
            return is_new_record;
        }

        public void setIs_new_record(String is_new_record) {
            this.is_new_record = is_new_record;
        }

        /**
         * User record without a score field; score lives on Data beside it.
         */
        public static class UserBean {
            private long uid;
            private int app_id;
            private String nickname;
            private String avatar;
            private String symbol_text;
            private String user_type_text;
            private int vip_status;
            private String vip_status_text;

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public int getApp_id() {
                return app_id;
            }

            public void setApp_id(int app_id) {
                this.app_id = app_id;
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

            public String getSymbol_text() {
                return symbol_text;
            }

            public void setSymbol_text(String symbol_text) {
                this.symbol_text = symbol_text;
            }

            public String getUser_type_text() {
                return user_type_text;
            }

            public void setUser_type_text(String user_type_text) {
                this.user_type_text = user_type_text;
            }

            public int getVip_status() {
                return vip_status;
            }

            public void setVip_status(int vip_status) {
                this.vip_status = vip_status;
            }

            public String getVip_status_text() {
                return vip_status_text;
            }

            public void setVip_status_text(String vip_status_text) {
                this.vip_status_text = vip_status_text;
            }
        }
    }
}
