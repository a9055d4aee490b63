/*
 * Holds a server reply with one Data record of certificate count and date values, stored and
 * returned unchanged through getters and setters.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class CertificateNumModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * card_date and card_date_text are stored side by side as two separate Strings; nothing
         * here derives one from the other.
         */
        private String card_date;
        private String card_date_text;
        private String card_num;
        /**
         * water_num is a primitive int, so a missing value reads as 0 rather than null.
         */
        private int water_num;

        public String getCard_date() {
            return card_date;
        }

        public void setCard_date(String card_date) {
            this.card_date = card_date;
        }

        public String getCard_date_text() {
            return card_date_text;
        }

        public void setCard_date_text(String card_date_text) {
            this.card_date_text = card_date_text;
        }

        public String getCard_num() {
            return card_num;
        }

        public void setCard_num(String card_num) {
            this.card_num = card_num;
        }

        public int getWater_num() {
            return water_num;
        }

        public void setWater_num(int water_num) {
            this.water_num = water_num;
        }
    }
}
