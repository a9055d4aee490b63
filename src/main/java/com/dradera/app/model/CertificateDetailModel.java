/*
 * Response model for one certificate. Data holds the card fields with plain accessors, and hasBy()
 * turns has_buy into a boolean.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class CertificateDetailModel extends BaseModel {

    /**
     * Null until it is set or parsed. Check it before reading card fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String card_img;
        /**
         * Id types differ: target_id and card_target_id are ints, uid is a long, and app_id is a
         * String.
         */
        private int target_id;
        private String app_id;
        private int has_buy;
        private int card_target_id;
        private long uid;
        /**
         * Timestamps and card_date stay as unparsed strings.
         */
        private String created_at;
        private String card_title;
        private String card_date;
        private String updated_at;
        private int card_id;
        private String card_num;
        private String card_type_key;

        public String getCard_img() {
            return card_img;
        }

        public int getTarget_id() {
            return target_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public int getHas_buy() {
            return has_buy;
        }

        public int getCard_target_id() {
            return card_target_id;
        }

        public long getUid() {
            return uid;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCard_title() {
            return card_title;
        }

        public String getCard_date() {
            return card_date;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public int getCard_id() {
            return card_id;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getCard_type_key() {
            return card_type_key;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setHas_buy(int has_buy) {
            this.has_buy = has_buy;
        }

        public void setCard_target_id(int card_target_id) {
            this.card_target_id = card_target_id;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCard_title(String card_title) {
            this.card_title = card_title;
        }

        public void setCard_date(String card_date) {
            this.card_date = card_date;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public void setCard_type_key(String card_type_key) {
            this.card_type_key = card_type_key;
        }


        /**
         * Any positive has_buy counts as bought. A value of 2 returns true, while 0 and negative
         * values return false.
         */
        public boolean hasBy() {
            return has_buy > 0;
        }

    }
}
