/*
 * Wraps one Data that splits drink records into two parts. today is a DrinkWaterDateModel holding
 * a list of dated logs. before_today is a paged DrinkWaterDateBeforeModel with current_page and
 * last_page, and its entries use the same per-day Data type.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class DrinkWaterRecordModel extends BaseModel {


    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Either part may be null if never set; toString then prints "null" for it rather than
         * failing.
         */
        private DrinkWaterDateBeforeModel before_today;
        private DrinkWaterDateModel today;

        public DrinkWaterDateBeforeModel getBefore_today() {
            return before_today;
        }

        public DrinkWaterDateModel getToday() {
            return today;
        }

        public void setBefore_today(DrinkWaterDateBeforeModel before_today) {
            this.before_today = before_today;
        }

        public void setToday(DrinkWaterDateModel today) {
            this.today = today;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "today=" + today +
                    ", before_today=" + before_today +
                    '}';
        }
    }
}
