/*
 * Response model with one Data object carrying now_time, today_set_num and
 * totay_moment_lookseconds.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class SquareUseTimeModel extends BaseModel {

    private Data data;

    public Data getData() {

        return data;

    }

    public void setData(Data data) {

        this.data = data;

    }

    public static class Data{

        /**
         * now_time and totay_moment_lookseconds are longs, so values beyond the int range fit
         * without overflow.
         */
        private long now_time;

        /**
         * An int that reads as 0 until set; nothing ties it to the two long fields.
         */
        private int  today_set_num;

        /**
         * The name is spelled as it is and must stay that way: renaming the field changes the key
         * it maps to.
         */
        private long  totay_moment_lookseconds;

        public long getNow_time() {

            return now_time;

        }

        public int getToday_set_num() {

            return today_set_num;

        }

        public long getTotay_moment_lookseconds() {

            return totay_moment_lookseconds;

        }

        public void setNow_time(long now_time) {

            this.now_time = now_time;

        }

        public void setToday_set_num(int today_set_num) {

            this.today_set_num = today_set_num;

        }

        public void setTotay_moment_lookseconds(long totay_moment_lookseconds) {

            this.totay_moment_lookseconds = totay_moment_lookseconds;

        }

    }

}
