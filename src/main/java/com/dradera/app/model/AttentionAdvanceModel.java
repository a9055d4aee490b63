/*
 * Response model: one Data holding a uid, an is_vip flag and a list of game entries, each with its
 * own list of LevelBean entries. Every accessor passes values through without converting them.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class AttentionAdvanceModel extends BaseModel {

    /**
     * Null until it is set or parsed. Check it before reading uid or the game list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String uid;
        /**
         * Kept as a raw int. Nothing here turns it into a boolean, so callers decide which values
         * count.
         */
        private int is_vip;
        /**
         * May be null when the response has no list.
         */
        private List<GameListBean> game_list;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public List<GameListBean> getGame_list() {
            return game_list;
        }

        public void setGame_list(List<GameListBean> game_list) {
            this.game_list = game_list;
        }

        /**
         * One game entry. Most fields are text, but is_free and sort_type are ints.
         */
        public static class GameListBean {

            private String game_id;
            private String title;
            private String icon;
            private String sign;
            private String desc;
            private String price;
            /**
             * Unlike is_free, this flag is a String. Compare it as text rather than as a number.
             */
            private String is_unlock;
            private int is_free;
            /**
             * Nested levels of this game. The list may be null when absent.
             */
            private List<LevelBean> level;
            private int sort_type;
            // 自定义字段，用于判断背景是否撑伸
            private boolean isResize = false;

            public String getGame_id() {
                return game_id;
            }

            public void setGame_id(String game_id) {
                this.game_id = game_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getIs_unlock() {
                return is_unlock;
            }

            public void setIs_unlock(String is_unlock) {
                this.is_unlock = is_unlock;
            }

            public int getIs_free() {
                return is_free;
            }

            public void setIs_free(int is_free) {
                this.is_free = is_free;
            }

            public int getSort_type() {
                return sort_type;
            }

            public void setSort_type(int sort_type) {
                this.sort_type = sort_type;
            }

            public List<LevelBean> getLevel() {
                return level;
            }

            public void setLevel(List<LevelBean> level) {
                this.level = level;
            }

            /**
             * Here game_id is an int, while the enclosing GameListBean stores game_id as a String.
             * Matching a level to its game needs a conversion.
             */
            public static class LevelBean {

                private int game_id;
                private String title;
                private int level;

                public int getGame_id() {
                    return game_id;
                }

                public void setGame_id(int game_id) {
                    this.game_id = game_id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }

            /**
             * The getter follows the field name, but the setter drops the "is" prefix.
             */
            public boolean isResize() {
                return isResize;
            }

            public void setResize(boolean resize) {
                isResize = resize;
            }
        }
    }
}
