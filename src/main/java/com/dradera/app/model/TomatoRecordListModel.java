/*
 * Response model for one page of focus records, nested like the other paged models: getData()
 * returns the page, and the page's getData() returns the record list. Each record stores which
 * timer mode ran, a planned length and an actual length side by side, and callers choose which of
 * the two to show by type.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 番茄钟专注记录（分页）
 */
public class TomatoRecordListModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * 一条记录。type 1 为倒计时（看 target_time），2 为正计时（看 duration），单位分钟
         */
        public static class DataDTO {
            private String id;
            private String title;
            /**
             * Kept as the raw string from the response; no parsing or time zone handling happens
             * in this class.
             */
            private String start_time;
            /**
             * For example, type 1 with target_time 25 shows 25 minutes planned, while type 2 with
             * duration 40 shows 40 minutes elapsed; this class gives no meaning to any other
             * value.
             */
            private int type;
            /**
             * Both lengths are ints that read 0 when never set, so a missing value looks like zero
             * minutes.
             */
            private int target_time;
            private int duration;
            /**
             * Stored separately from the numeric status, and nothing in this class derives one
             * from the other.
             */
            private String status_text;
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTarget_time() {
                return target_time;
            }

            public void setTarget_time(int target_time) {
                this.target_time = target_time;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getStatus_text() {
                return status_text;
            }

            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
