/*
 * Holds a source-pet response whose Data gives one pet's catalogue fields, a single level and a
 * flat list of named animation actions. Four getters (left, right, carry, static) each check for
 * an empty action list and then call getAnimationPathFromType, which returns the img_url of the
 * first action whose name matches, or an empty string when none does. Unlike PetDetailModel, these
 * types do not implement Serializable.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import app.prefs.CollectionUtils;

import java.util.List;

public class PetDetailSourceModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String currency;
        private String name;
        private String price;
        private String icon;
        private String dark_icon;
        private String class_name;
        private String source_pet_id;
        /**
         * A single level, unlike PetDetailModel's Pet, which lists many; none of the lookup
         * methods here read it.
         */
        private int level;
        private List<ActionsBean> actions;

        public List<ActionsBean> getActions() {
            return actions;
        }

        /**
         * Expects actions to be non-null because it iterates without a check, which is why the
         * four named getters test CollectionUtils.isEmpty first. TextUtils.equals compares
         * null-safely, so an action with a null name never matches a non-null type, and duplicate
         * names resolve to the first one in list order.
         */
        public String getAnimationPathFromType(final String type) {
            for (ActionsBean actionsBean : actions) {
                if (TextUtils.equals(actionsBean.getAction(), type)) {
                    return actionsBean.getImg_url();
                }
            }
            return "";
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


        public String getLeftAnimationPath() {
            if (CollectionUtils.isEmpty(actions)) return "";
            return getAnimationPathFromType("left");
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        /**
         * The push path is looked up under the action name "carry", not "push"; a list without a
         * "carry" entry returns an empty string.
         */
        public String getPushAnimationPath() {
            if (CollectionUtils.isEmpty(actions)) return "";
            return getAnimationPathFromType("carry");
        }

        public String getRightAnimationPath() {
            if (CollectionUtils.isEmpty(actions)) return "";
            return getAnimationPathFromType("right");
        }

        public String getSource_pet_id() {
            return source_pet_id;
        }

        public String getStaticAnimationPath() {
            if (CollectionUtils.isEmpty(actions)) return "";
            return getAnimationPathFromType("static");
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSource_pet_id(String source_pet_id) {
            this.source_pet_id = source_pet_id;
        }

        /**
         * Each entry names an action and its image URL; action is the key that
         * getAnimationPathFromType compares.
         */
        public static class ActionsBean {

            private String img_url;
            private String action;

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
