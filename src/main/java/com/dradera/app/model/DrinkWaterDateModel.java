/*
 * Wraps a list of per-day entries, where each Data pairs a date String with the
 * DrinkWaterRecordItemModel records logged on it; toString nests the Data and item output for
 * logging.
 */
package com.dradera.app.model;

import java.util.List;

public class DrinkWaterDateModel {

    private List<Data> data;


    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }


    @Override
    public String toString() {
        return "DrinkWaterDateModel{" +
                "data=" + data +
                '}';
    }

    public static class Data {

        /**
         * Kept as a String with no parsing, so ordering or comparing dates is left to callers.
         */
        private String date;
        private List<DrinkWaterRecordItemModel> drink_log;

        public String getDate() {
            return date;
        }

        public List<DrinkWaterRecordItemModel> getDrink_log() {
            return drink_log;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDrink_log(List<DrinkWaterRecordItemModel> drink_log) {
            this.drink_log = drink_log;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "date='" + date + '\'' +
                    ", drink_log=" + drink_log +
                    '}';
        }
    }
}
