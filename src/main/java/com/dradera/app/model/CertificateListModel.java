/*
 * Holds the server reply for a list of certificates. The BaseModel subclass carries a List of
 * nested Data records, one per card. The getters and setters only store and return values. The
 * record's fields overlap with CertificateExchangeModel.Data but several use different Java types.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class CertificateListModel extends BaseModel {

    /**
     * Stays null rather than empty when no list has been set, so callers must check before
     * iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Unlike CertificateExchangeModel.Data this record does not implement Serializable, and it has
     * a different field set and field types, so the two cannot be used in place of each other.
     */
    public static class Data {

        private String card_id;
        private String card_img;
        private String card_title;
        private String card_type_key;
        private String card_num;
        private String card_date;
        private String app_id;
        private String updated_at;
        private String created_at;
        /**
         * card_type is an int and reads 0 when absent; it is separate from the String
         * card_type_key above.
         */
        private int card_type;
        /**
         * uid is a long here, while the comment and exchange models keep uid as a String.
         */
        private long uid;
        /**
         * target_id is an int here but a String in CertificateExchangeModel.Data.
         */
        private int target_id;
        /**
         * card_floor_img exists only in this list record, not in the exchange record.
         */
        private String card_floor_img;
        /**
         * card_target_id is a String here but an int in CertificateExchangeModel.Data.
         */
        private String card_target_id;

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public String getCard_title() {
            return card_title;
        }

        public void setCard_title(String card_title) {
            this.card_title = card_title;
        }

        public String getCard_type_key() {
            return card_type_key;
        }

        public void setCard_type_key(String card_type_key) {
            this.card_type_key = card_type_key;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public String getCard_date() {
            return card_date;
        }

        public void setCard_date(String card_date) {
            this.card_date = card_date;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getCard_type() {
            return card_type;
        }

        public void setCard_type(int card_type) {
            this.card_type = card_type;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getTarget_id() {
            return target_id;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }

        public String getCard_floor_img() {
            return card_floor_img;
        }

        public void setCard_floor_img(String card_floor_img) {
            this.card_floor_img = card_floor_img;
        }

        public String getCard_target_id() {
            return card_target_id;
        }

        public void setCard_target_id(String card_target_id) {
            this.card_target_id = card_target_id;
        }
    }
}
