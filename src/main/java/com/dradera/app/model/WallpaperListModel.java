/*
 * Carries a list of wallpaper entries on top of BaseModel. Each entry is a Data object that also
 * serves as a row for the com.chad.library multi-item adapters through getItemType. Data holds the
 * entry's own fields, a nested PaperUserDTO with user profile fields, and an AdThirdModel slot.
 * getAvatar and getNickname read through the nested user and fall back to an empty string when it
 * is absent. Every setter stores its argument directly, with no checks.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.util.EmptyUtils;

import java.util.List;

public class WallpaperListModel extends BaseModel {

    /**
     * Stays null until set, so callers must handle null as well as an empty list. The getter
     * returns the stored list itself, so changes made through it show up in this model.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One wallpaper entry. As a MultiItemEntity it reports a view type that lets a multi-item
     * adapter choose the row layout, so rows marked with a different itemType can share this
     * class.
     */
    public static class Data implements MultiItemEntity {
        private String created_at;
        private String paper_name;
        private int is_vip;
        private String desc;
        private String app_id;
        private int sort;
        private String paper_type_id;
        private String paper_id;
        private int status;
        private String uid;
        private int paper_from;
        private String updated_at;
        /**
         * Nested user record. It may be null, and getAvatar and getNickname guard against that.
         */
        private PaperUserDTO paper_user;
        private String show_img;
        /**
         * Defaults to 0. getItemType returns it unchanged, so an entry is type 0 unless
         * setItemType changes it.
         */
        private int itemType = 0;
        /**
         * Only its getter and setter touch it; no other Data method reads it.
         */
        private AdThirdModel adThirdModel;

        public AdThirdModel getAdThirdModel() {
            return adThirdModel;
        }

        public void setAdThirdModel(AdThirdModel adThirdModel) {
            this.adThirdModel = adThirdModel;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getAvatar(){
            // Returns the nested avatar when EmptyUtils reports paper_user as not empty. The
            // avatar itself is passed through as is and may still be null.
            if (EmptyUtils.isNotEmpty(paper_user)) {
                return paper_user.getAvatar();
            }
            // With no user record the result is "" rather than null.
            return "";
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDesc() {
            return desc;
        }

        public int getIs_vip() {
            return is_vip;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getNickname(){
            // Uses the same guard as getAvatar: the nested nickname when a user record exists,
            // otherwise "". A record with a null nickname still yields null.
            if (EmptyUtils.isNotEmpty(paper_user)) {
                return paper_user.getNickname();
            }
            return "";
        }

        public int getPaper_from() {
            return paper_from;
        }

        public String getPaper_id() {
            return paper_id;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public String getPaper_type_id() {
            return paper_type_id;
        }

        public PaperUserDTO getPaper_user() {
            return paper_user;
        }

        public String getShow_img() {
            return show_img;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setApp_id(String appId) {
            app_id = appId;
        }

        public void setCreated_at(String createdAt) {
            created_at = createdAt;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIs_vip(int isVip) {
            is_vip = isVip;
        }

        /**
         * Changes the value getItemType reports, and with it the layout a multi-item adapter uses
         * for this row.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setPaper_from(int paperFrom) {
            paper_from = paperFrom;
        }

        public void setPaper_id(String paperId) {
            paper_id = paperId;
        }

        public void setPaper_name(String paperName) {
            paper_name = paperName;
        }

        public void setPaper_type_id(String paperTypeId) {
            paper_type_id = paperTypeId;
        }

        public void setPaper_user(PaperUserDTO paperUser) {
            paper_user = paperUser;
        }

        public void setShow_img(String showImg) {
            show_img = showImg;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updatedAt) {
            updated_at = updatedAt;
        }

        /**
         * Profile fields of the user attached to an entry. Data itself reads only avatar and
         * nickname.
         */
        public static class PaperUserDTO {
            private String avatar;
            private String nickname;
            private String symbol_text;
            private String uid;
            private String user_type_text;
            private int vip_status;
            private String vip_status_text;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSymbol_text() {
                return symbol_text;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_type_text() {
                return user_type_text;
            }

            public int getVip_status() {
                return vip_status;
            }

            public String getVip_status_text() {
                return vip_status_text;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSymbol_text(String symbolText) {
                symbol_text = symbolText;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_type_text(String userTypeText) {
                user_type_text = userTypeText;
            }

            public void setVip_status(int vipStatus) {
                vip_status = vipStatus;
            }

            public void setVip_status_text(String vipStatusText) {
                vip_status_text = vipStatusText;
            }
        }
    }
}
