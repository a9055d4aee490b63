/*
 * Holds a pet list response as a list of Data entries. Each entry describes one pet: display
 * icons, price and currency, level cap, int flags, and an optional user_pet record for the user's
 * own copy with growth values and level. Gson maps JSON keys to field names as written by default,
 * so the snake_case names are the wire keys. The one exception is classX, which reads the key
 * "class" through its annotation. The types carry no logic and are read and written only through
 * plain getters and setters.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CutePetMapModel extends BaseModel {
    /**
     * Stays null when the response has no data key, so iterating it needs a null check first.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One pet entry. Gson fills it through its implicit no-argument constructor, so keys missing
     * from the JSON keep Java defaults: null for the strings and user_pet, 0 for the int fields.
     */
    public static class Data {
        private String dark_icon;
        private String currency;
        private String icon;
        /**
         * An int rather than a boolean, so a missing key and an explicit 0 read the same.
         */
        private int is_owned;
        /**
         * max_level and price arrive as strings, not numbers, so any comparison or arithmetic on
         * them needs a parse in the caller.
         */
        private String max_level;
        private String price;
        private String name;
        private String source_pet_id;
        private String class_name;
        /**
         * class is a reserved word in Java, so the field is named classX and this annotation binds
         * it to the JSON key "class". Without the annotation, Gson would look for a key named
         * classX and leave the field null.
         */
        @SerializedName("class")
        private String classX;
        private int type;
        private int is_show;
        /**
         * Nested record of the user's own copy of this pet; null when the response omits user_pet.
         */
        private Data.UserPetDTO user_pet;

        public String getDark_icon() {
            return dark_icon;
        }

        public void setDark_icon(String dark_icon) {
            this.dark_icon = dark_icon;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIs_owned() {
            return is_owned;
        }

        public void setIs_owned(int is_owned) {
            this.is_owned = is_owned;
        }

        public String getMax_level() {
            return max_level;
        }

        public void setMax_level(String max_level) {
            this.max_level = max_level;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSource_pet_id() {
            return source_pet_id;
        }

        public void setSource_pet_id(String source_pet_id) {
            this.source_pet_id = source_pet_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public Data.UserPetDTO getUser_pet() {
            return user_pet;
        }

        public void setUser_pet(Data.UserPetDTO user_pet) {
            this.user_pet = user_pet;
        }

        /**
         * Per-user state of a pet: cover image, ids, growth counters, level, nickname and an int
         * status. It repeats is_show and source_pet_id from the outer entry as separate fields, so
         * the two copies are filled independently from their own keys and can differ.
         */
        public static class UserPetDTO {
            private String cover_url;
            private String user_pet_id;
            /**
             * grow_value and next_grow_value are plain ints with no check tying one to the other;
             * both read 0 when absent.
             */
            private int grow_value;
            private int is_show;
            private int level;
            private int next_grow_value;
            private String nickname;
            private String source_pet_id;
            private int status;

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getUser_pet_id() {
                return user_pet_id;
            }

            public void setUser_pet_id(String user_pet_id) {
                this.user_pet_id = user_pet_id;
            }

            public int getGrow_value() {
                return grow_value;
            }

            public void setGrow_value(int grow_value) {
                this.grow_value = grow_value;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getNext_grow_value() {
                return next_grow_value;
            }

            public void setNext_grow_value(int next_grow_value) {
                this.next_grow_value = next_grow_value;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getSource_pet_id() {
                return source_pet_id;
            }

            public void setSource_pet_id(String source_pet_id) {
                this.source_pet_id = source_pet_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
