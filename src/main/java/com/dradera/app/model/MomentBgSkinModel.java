/*
 * Response holding a list of background skin entries, each a DataDTO with plain getters and
 * setters. Each entry carries coin, has_buy, status, image and special link fields. It also has
 * sel, a boolean with isSel and setSel that starts false and can mark a selected entry. Entries
 * also hold an int bg_class_id, which has the same name and type as the category id in
 * MomentBgTypeModel.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class MomentBgSkinModel extends BaseModel {

    /**
     * Null until setData is called. An empty list and null are separate cases for callers.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * An int, so an unset value reads as 0.
         */
        private int bg_class_id;
        private int coin;
        private String created_at;
        /**
         * Int flag that reads as 0 when not set.
         */
        private int has_buy;
        private String id;
        private String img_url;
        private String special_btn;
        private String special_name;
        private String special_url;
        private int status;
        private String title;
        private int type;
        private String type_text;

        /**
         * Starts false on every new entry. Nothing in this class keeps just one entry selected, so
         * callers that need a single selection must clear the others themselves.
         */
        private boolean sel;

        public int getBg_class_id() {
            return bg_class_id;
        }

        public int getCoin() {
            return coin;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getHas_buy() {
            return has_buy;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getSpecial_btn() {
            return special_btn;
        }

        public String getSpecial_name() {
            return special_name;
        }

        public String getSpecial_url() {
            return special_url;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        /**
         * Declared after its getter; field order has no effect on access.
         */
        private String updated_at;

        public boolean isSel() {
            return sel;
        }

        public void setBg_class_id(int bg_class_id) {
            this.bg_class_id = bg_class_id;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setHas_buy(int has_buy) {
            this.has_buy = has_buy;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public void setSpecial_btn(String special_btn) {
            this.special_btn = special_btn;
        }

        public void setSpecial_name(String special_name) {
            this.special_name = special_name;
        }

        public void setSpecial_url(String special_url) {
            this.special_url = special_url;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
