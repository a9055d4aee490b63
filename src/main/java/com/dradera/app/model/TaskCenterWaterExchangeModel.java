/*
 * Maps a response whose single data payload describes one book on offer: id, name, description,
 * image, a target link and an integer sale price. All members are plain accessors with no checks,
 * so unset strings stay null and unset numbers stay 0.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class TaskCenterWaterExchangeModel extends BaseModel {

    /**
     * Null until setData is called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int books_id;
        private String books_name;
        private String describe;
        /**
         * show_img and gotourl are stored as the strings given; nothing here checks their form.
         */
        private String show_img;
        private String gotourl;
        /**
         * Kept as a whole int; a value of 0 may equally mean the price was never set.
         */
        private int sale_price;

        public int getBooks_id() {
            return books_id;
        }

        public String getBooks_name() {
            return books_name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getGotourl() {
            return gotourl;
        }

        public int getSale_price() {
            return sale_price;
        }

        public String getShow_img() {
            return show_img;
        }

        public void setBooks_id(int books_id) {
            this.books_id = books_id;
        }

        public void setBooks_name(String books_name) {
            this.books_name = books_name;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setGotourl(String gotourl) {
            this.gotourl = gotourl;
        }

        public void setSale_price(int sale_price) {
            this.sale_price = sale_price;
        }

        public void setShow_img(String show_img) {
            this.show_img = show_img;
        }
    }
}
