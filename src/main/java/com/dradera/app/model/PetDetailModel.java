/*
 * Holds a pet-detail response parsed from JSON: a wrapper with one Data object for an owned pet
 * (nickname, growth values, current level, status) and a nested Pet catalogue entry whose Levels
 * each list icons and Action animations. The helpers on Data link the two parts by matching Data's
 * own level against Pet.Level.level. When pet or its levels are missing, those helpers return
 * empty values instead of throwing. Data and every type nested in it implement Serializable, which
 * Java serialization of a Data graph requires.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.google.gson.annotations.SerializedName;
import app.prefs.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose only own field is data; any other response fields come from BaseModel.
 */
public class PetDetailModel extends BaseModel {

    /**
     * Gson leaves this null when the response has no data key, so callers of getData should check
     * it before use.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Field names keep the snake_case JSON keys as they are, since Gson maps keys to field names
     * unless a SerializedName annotation says otherwise.
     */
    public static class Data implements Serializable {

        private String nickname;
        private String source_pet_id;
        private String cover_url;
        private int grow_value;
        private int next_grow_value;
        /**
         * Selects which Pet.Level the lookup helpers use; it is compared for equality with
         * Pet.Level.level, not used as a list index.
         */
        private int level;
        private Pet pet;
        private String is_show;
        private long uid;
        private int status;
        private String id;
        private String created_at;
        private String updated_at;

        // "class" is a Java keyword, so the JSON key is mapped onto classX
        @SerializedName("class")
        private String classX;

        /**
         * Scans the pet's levels in list order and returns the actions of the first Level whose
         * level equals this level. For example, levels numbered 1, 2, 3 with level 2 give the
         * second entry's actions, while level 5 falls through to a new empty list. The matching
         * list is returned by reference, not copied, so changes to it alter the model, and it can
         * be null if that Level had no actions key.
         */
        public List<Pet.Level.Action> getActionList() {
            // A null pet or null levels list yields a fresh empty list rather than null, so
            // callers can iterate without their own guard.
            if (getPet() == null || getPet().getLevels() == null) {
                return new ArrayList<>();
            }
            for (Pet.Level mLevel : getPet().getLevels()) {
                if (mLevel.getLevel() == getLevel()) {
                    return mLevel.getActions();
                }
            }
            return new ArrayList<>();
        }

        /**
         * Returns an empty string only when pet is null; otherwise pet's class_name is passed
         * through unchanged, null included.
         */
        public String getClassName() {
            if (getPet() == null) return "";
            return getPet().getClass_name();
        }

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

        public String getIs_show() {
            return is_show;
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

        public Pet getPet() {
            return pet;
        }

        /**
         * Takes the level as a parameter rather than using this level, so callers can fetch the
         * icon for any stage. It guards against a missing pet or empty level list and then
         * delegates to Pet.getPetImg.
         */
        public String getPetImgFromLevel(int level) {
            if (getPet() == null || CollectionUtils.isEmpty(getPet().getLevels())) {
                return "";
            }
            return getPet().getPetImg(level);
        }

        /**
         * Returns 0 when pet is absent; the width comes from Pet itself, not from the per-level
         * Level.width.
         */
        public int getPetWidth() {
            if (getPet() == null) {
                return 0;
            }
            return getPet().getWidth();
        }

        public String getSource_pet_id() {
            return source_pet_id;
        }

        public int getStatus() {
            return status;
        }

        public long getUid() {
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

        public void setIs_show(String is_show) {
            this.is_show = is_show;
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

        public void setPet(Pet pet) {
            this.pet = pet;
        }

        public void setSource_pet_id(String source_pet_id) {
            this.source_pet_id = source_pet_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Catalogue entry for one kind of pet; levels holds its per-stage assets and is searched
         * by level number in getPetImg and Data.getActionList.
         */
        public static class Pet implements Serializable {

            private String currency;
            private String name;
            private String price;
            private String icon;
            private String dark_icon;
            private List<Level> levels;
            private String class_name;
            private int width;
            private String source_pet_id;

            public String getClass_name() {
                return class_name;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDark_icon() {
                return dark_icon;
            }

            public String getIcon() {
                return icon;
            }

            public List<Level> getLevels() {
                return levels;
            }

            public String getName() {
                return name;
            }

            /**
             * Linear scan that returns the icon of the first Level whose level equals mLevel; an
             * empty list or no match gives an empty string. For example, levels [1, 2] with mLevel
             * 3 returns "". It returns icon, never dark_icon, and a matched icon can still be
             * null.
             */
            public String getPetImg(int mLevel) {
                if (CollectionUtils.isEmpty(levels)) {
                    return "";
                }
                for (Level level : levels) {
                    if (level.level == mLevel) {
                        return level.icon;
                    }
                }

                return "";
            }

            public String getPrice() {
                return price;
            }

            public String getSource_pet_id() {
                return source_pet_id;
            }

            public int getWidth() {
                return width;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setDark_icon(String dark_icon) {
                this.dark_icon = dark_icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setLevels(List<Level> levels) {
                this.levels = levels;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSource_pet_id(String source_pet_id) {
                this.source_pet_id = source_pet_id;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            /**
             * One growth stage: level is the key the lookups match on, and icon, dark_icon, width
             * and actions belong to that stage only.
             */
            public static class Level implements Serializable {

                private String icon;
                private int level;
                private int width;
                private String dark_icon;
                private List<Action> actions;

                public List<Action> getActions() {
                    return actions;
                }

                public String getDark_icon() {
                    return dark_icon;
                }

                public String getIcon() {
                    return icon;
                }

                public int getLevel() {
                    return level;
                }

                public int getWidth() {
                    return width;
                }

                public void setActions(List<Action> actions) {
                    this.actions = actions;
                }

                public void setDark_icon(String dark_icon) {
                    this.dark_icon = dark_icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                /**
                 * Pairs an action name with its image URL; this model has no lookup by name, so
                 * callers get the whole list from Data.getActionList.
                 */
                public static class Action implements Serializable {
                    private String action;
                    private String img_url;

                    public String getAction() {
                        return action;
                    }

                    public String getImg_url() {
                        return img_url;
                    }

                    public void setAction(String action) {
                        this.action = action;
                    }

                    public void setImg_url(String img_url) {
                        this.img_url = img_url;
                    }
                }
            }
        }
    }
}
