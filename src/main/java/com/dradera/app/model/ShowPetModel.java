/*
 * Response model listing pets. Each Data entry wraps a Pet whose actions list maps action names to
 * image URLs. The four animation-path getters on Data look up a fixed type string through
 * Pet.getAnimationPathFromType. They return an empty string when the pet, its actions or a
 * matching action is missing. setActions and setPetWidth create the Pet on demand, so width and
 * actions can be set on an entry that never received one. Data, Pet and Action implement
 * Serializable, so a whole Data entry can be passed along with its nested objects.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import app.prefs.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShowPetModel extends BaseModel {

    private List<Data>  data;

    public List<Data> getData() {

        return data;

    }

    public void setData(List<Data> data) {

        this.data = data;

    }

    public static class Data implements Serializable {

        /**
         * The JSON key is class, a Java reserved word, so SerializedName maps it onto classX.
         */
        @SerializedName("class")
        private String classX;

        private String cover_url;

        private String created_at;

        private int  grow_value;

        private String id;

        private int  is_show;

        private int  level;

        private int  next_grow_value;

        private String nickname;

        private Pet    pet;

        private String source_pet_id;

        private int    status;

        /**
         * uid is a long here while id and source_pet_id are strings, so comparing ids across them
         * needs conversion.
         */
        private long uid;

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
         * Returns 0 when no Pet is attached, the same value an attached Pet with an unset width
         * gives, so callers cannot tell the two cases apart.
         */
        public int getPetWidth() {
            if (getPet() == null) return 0;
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

        /**
         * Returns without any change when CollectionUtils reports the list empty, so existing
         * actions are kept rather than cleared. Otherwise it creates the Pet if needed and stores
         * the caller's list reference.
         */
        public void setActions(List<Pet.Action> actions) {

            if (CollectionUtils.isEmpty(actions)) return;
            if (pet == null) pet = new Pet();
            this.pet.setActions(actions);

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

        /**
         * Unlike setActions this always writes, so even a width of 0 creates a Pet when none
         * exists.
         */
        public void setPetWidth(int width) {
            if (getPet() == null) pet = new Pet();
            pet.setWidth(width);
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
         * Returns the img_url of the action named static. For example, actions [left → a.png,
         * static → b.png] give b.png.
         */
        public String getStaticAnimationPath() {
            if (getPet() == null) {
                return "";
            }
            return getPet().getAnimationPathFromType("static");
        }

        /**
         * Same lookup for the action named left.
         */
        public String getLeftAnimationPath() {
            if (getPet() == null) {
                return "";
            }
            return getPet().getAnimationPathFromType("left");
        }

        /**
         * Same lookup for the action named right.
         */
        public String getRightAnimationPath() {
            if (getPet() == null) {
                return "";
            }
            return getPet().getAnimationPathFromType("right");
        }

        /**
         * Looks up the action named carry; the method name does not match the key string.
         */
        public String getPushAnimationPath() {
            if (getPet() == null) {
                return "";
            }
            return getPet().getAnimationPathFromType("carry");
        }

        /**
         * Pet description within a Data entry. level and width are ints, while price and max_level
         * are strings, so any arithmetic on those two needs parsing first.
         */
        public static class Pet implements Serializable {

            /**
             * Same class-to-classX mapping as on Data.
             */
            @SerializedName("class")
            private String  classX;

            private String  class_name;

            private String  currency;

            private String  dark_icon;

            private String  icon;

            private int     level;

            private String  max_level;

            private String  name;

            private String  price;

            private String  source_pet_id;

            private int     width;

            /**
             * getAnimationPathFromType scans this list in order, so when two entries share an
             * action name the first one wins.
             */
            private List<Action> actions;

            public List<Action> getActions() {
                return actions;
            }

            public String getClassX() {

                return classX;

            }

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

            public int getLevel() {

                return level;

            }

            public String getMax_level() {

                return max_level;

            }

            public String getName() {

                return name;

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

            /**
             * Stores the given list reference without copying, so later changes to that list show
             * up here.
             */
            public void setActions(List<Action> actions) {
                this.actions = actions;
            }

            public void setClassX(String classX) {

                this.classX = classX;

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

            public void setLevel(int level) {

                this.level = level;

            }

            public void setMax_level(String max_level) {

                this.max_level = max_level;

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
             * Pairs an action name, matched by getAnimationPathFromType, with the image URL it
             * returns.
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

            /**
             * A linear scan that returns the img_url of the first action whose name equals type.
             * TextUtils.equals treats two nulls as equal, so a null type matches an action with a
             * null name. No actions or no match gives an empty string, but a matched action with a
             * null img_url returns null.
             */
            public String getAnimationPathFromType(String type) {
                if (CollectionUtils.isEmpty(actions)) {
                    return "";
                }
                for (Action item : actions) {
                    if (TextUtils.equals(item.getAction(), type)) {
                        return item.getImg_url();
                    }
                }
                return "";
            }

        }

    }

}
