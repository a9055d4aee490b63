/*
 * Wraps four integer counts in a nested Data record next to whatever BaseModel holds. The outer
 * data reference is null until setData runs, and every count reads 0 until it is set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class GroupsDataModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int group_number;
        private int link_number;
        /**
         * today_punch_number and yesterday_punch_number are stored separately, and no difference
         * between them is computed here. A change such as 12 against 9 must be worked out by the
         * caller.
         */
        private int today_punch_number;
        private int yesterday_punch_number;

        public int getGroup_number() {
            return group_number;
        }

        public int getLink_number() {
            return link_number;
        }

        public int getToday_punch_number() {
            return today_punch_number;
        }

        public int getYesterday_punch_number() {
            return yesterday_punch_number;
        }

        public void setGroup_number(int group_number) {
            this.group_number = group_number;
        }

        public void setLink_number(int link_number) {
            this.link_number = link_number;
        }

        public void setToday_punch_number(int today_punch_number) {
            this.today_punch_number = today_punch_number;
        }

        public void setYesterday_punch_number(int yesterday_punch_number) {
            this.yesterday_punch_number = yesterday_punch_number;
        }
    }
}
