/*
 * Wraps one Data object on top of BaseModel. Data holds two int settings and a reminder
 * configuration kept as a raw JSON string, which this class stores but never parses.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class WaterRingDateModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public static class Data {

        private int drink_remind;
        private int weekend_mode;
        /**
         * Kept as unparsed text that a consumer must decode; it is null until set.
         */
        private String drink_remind_json;

        public int getDrink_remind() {
            return drink_remind;
        }

        public String getDrink_remind_json() {
            return drink_remind_json;
        }

        public int getWeekend_mode() {
            return weekend_mode;
        }

        public void setDrink_remind(int drink_remind) {
            this.drink_remind = drink_remind;
        }

        public void setDrink_remind_json(String drink_remind_json) {
            this.drink_remind_json = drink_remind_json;
        }

        public void setWeekend_mode(int weekend_mode) {
            this.weekend_mode = weekend_mode;
        }

        @Override
        public String toString() {
            // Uses the fixed label shown rather than the class name, so the log text does not
            // follow a rename.
            return "WateRingDateModel{" +
                    "drink_remind=" + drink_remind +
                    ", weekend_mode=" + weekend_mode +
                    ", drink_remind_json='" + drink_remind_json + '\'' +
                    '}';
        }
    }
}
