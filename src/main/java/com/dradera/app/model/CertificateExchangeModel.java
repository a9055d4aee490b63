/*
 * Holds the server reply for a single certificate exchange. The reply is a BaseModel subclass
 * whose payload is a single nested Data record of card fields, read and written through plain
 * getters and setters with no logic of their own.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.io.Serializable;

/**
 * The response wrapper: whatever BaseModel carries plus one Data payload; getData returns null
 * until setData runs or a parser fills the field.
 */
public class CertificateExchangeModel extends BaseModel {

    /**
     * Single payload object, left null when the reply has no data entry.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Only this nested record declares Serializable here, so it can go through Java serialization
     * without the outer wrapper; every field is a String or an int, which need no custom handling.
     */
    public static class Data implements Serializable {

        private String card_id;
        private String card_img;
        private String card_title;
        private String card_type_key;
        private String card_num;
        private String card_date;
        /**
         * target_id is a String in this record but an int in CertificateListModel.Data, so values
         * cannot be passed between the two without converting.
         */
        private String target_id;
        private String uid;
        /**
         * card_target_id is an int here but a String in CertificateListModel.Data; as a primitive
         * it reads 0 when never set.
         */
        private int card_target_id;
        private String app_id;
        /**
         * Timestamps are kept as raw Strings, so any date math needs parsing first.
         */
        private String updated_at;
        private String created_at;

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

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getCard_target_id() {
            return card_target_id;
        }

        public void setCard_target_id(int card_target_id) {
            this.card_target_id = card_target_id;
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
    }
}
