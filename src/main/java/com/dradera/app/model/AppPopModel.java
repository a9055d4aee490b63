/*
 * Response model for popup cards: a list of Data entries, each with display settings and a target
 * URL.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * Description:  app静默弹卡数据
 **/
public class AppPopModel extends BaseModel {

    /**
     * Null until setData is called or the response is parsed into it. Callers should check it
     * before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }


    /**
     * One popup entry. Its fields are private, and the accessors pass the values through without
     * changes.
     */
    public static class Data {
        private int config_popup_id;
        private int popup_type;
        private int show_type;
        private int show_count;
        private String popup_place;
        private String popup_img;
        private String btn_content;
        private String popup_url;

        public int getConfig_popup_id() {
            return config_popup_id;
        }

        public void setConfig_popup_id(int config_popup_id) {
            this.config_popup_id = config_popup_id;
        }

        public int getPopup_type() {
            return popup_type;
        }

        public void setPopup_type(int popup_type) {
            this.popup_type = popup_type;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public int getShow_count() {
            return show_count;
        }

        public void setShow_count(int show_count) {
            this.show_count = show_count;
        }

        public String getPopup_place() {
            return popup_place;
        }

        /**
         * Only popup_type 1 counts as full screen. Any other value, including the default 0,
         * returns false.
         */
        public boolean isFullScreen() {
            return this.popup_type == 1;
        }

        public void setPopup_place(String popup_place) {
            this.popup_place = popup_place;
        }

        public String getPopup_img() {
            return popup_img;
        }

        public void setPopup_img(String popup_img) {
            this.popup_img = popup_img;
        }

        public String getBtn_content() {
            return btn_content;
        }

        public void setBtn_content(String btn_content) {
            this.btn_content = btn_content;
        }

        public String getPopup_url() {
            return popup_url;
        }

        public void setPopup_url(String popup_url) {
            this.popup_url = popup_url;
        }
    }
}
