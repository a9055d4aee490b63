/*
 * Models another leaderboard response with the same shape as GameRankingGlobalModel: one Data
 * holding a count, game id, hard level, a list of LeaderboardBean rows and a PersonBean. The two
 * row types differ in score. LeaderboardBean keeps it as an int, while PersonBean and the Data
 * shortcut getScore keep it as a String. Data's three shortcut getters guard against a null person
 * by returning "". Everything else is a plain getter and setter over a private field.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GameRankingListAllModel extends BaseModel {
    /**
     * Starts null; callers of getData must handle that case when no Data has been set.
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
         * Stored as given; it need not match leaderboard's size, since nothing here computes one
         * from the other.
         */
        private int count;
        private String game_id;
        private int hard_level;
        /**
         * setLeaderboard keeps the caller's list reference, so later changes to that list are seen
         * through getLeaderboard.
         */
        private List<LeaderboardBean> leaderboard;
        private PersonBean person;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public int getHard_level() {
            return hard_level;
        }

        public void setHard_level(int hard_level) {
            this.hard_level = hard_level;
        }

        public List<LeaderboardBean> getLeaderboard() {
            return leaderboard;
        }

        public void setLeaderboard(List<LeaderboardBean> leaderboard) {
            this.leaderboard = leaderboard;
        }

        public PersonBean getPerson() {
            return person;
        }

        public void setPerson(PersonBean person) {
            this.person = person;
        }
        /**
         * - 个人记录avatar
         */
        public String getAvatar() {
            // Returns "" for a missing person, so display code gets an empty string rather than
            // null here.
            if (person == null) {
                return "";
            }
            // Direct field read on the nested PersonBean, legal because both classes sit in one
            // top-level class; a present person with no avatar yields null.
            return person.avatar;
        }
        /**
         * Gives the person's score as text, or "" when person is null; this is PersonBean's String
         * score, not the int score of a leaderboard row.
         */
        public String getScore() {
            if (person == null) {
                return "";
            }
            return person.score;
        }

        /**
         * Same guard as the other shortcuts, spelled geOverOfUsers; it returns
         * person.over_of_users or "".
         */
        public String geOverOfUsers() {
            if (person == null) {
                return "";
            }
            return person.over_of_users;
        }

        public static class LeaderboardBean {
            private long uid;
            private String nickname;
            private String avatar;
            private String symbol_text;
            /**
             * This row type keeps score as an int, while this file's PersonBean and the rows in
             * GameRankingGlobalModel keep it as a String. Changing either type changes the
             * signatures of every getter and setter that uses it.
             */
            private int score;
            private String user_type_text;
            private String vip_status_text;
            /**
             * Primitive, so an unset sort reads 0, as do uid and score.
             */
            private int sort;

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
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

            public String getSymbol_text() {
                return symbol_text;
            }

            public void setSymbol_text(String symbol_text) {
                this.symbol_text = symbol_text;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getUser_type_text() {
                return user_type_text;
            }

            public void setUser_type_text(String user_type_text) {
                this.user_type_text = user_type_text;
            }

            public String getVip_status_text() {
                return vip_status_text;
            }

            public void setVip_status_text(String vip_status_text) {
                this.vip_status_text = vip_status_text;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }

        /**
         * Person record shaped like GameRankingGlobalModel's PersonBean but a separate class, so
         * an instance of one cannot be passed where the other is expected.
         */
        public static class PersonBean {
            private String over_of_users;
            private long uid;
            private int app_id;
            private String nickname;
            private String avatar;
            private String symbol_text;
            private String score;
            private String user_type_text;
            /**
             * Held as an int code beside the separate vip_status_text string; the two are set
             * independently.
             */
            private int vip_status;
            private String vip_status_text;

            public String getOver_of_users() {
                return over_of_users;
            }

            public void setOver_of_users(String over_of_users) {
                this.over_of_users = over_of_users;
            }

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

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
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
