/*
 * Response model whose data is a flat list of to-do items for one group; each item keeps its id,
 * title and both date forms as raw strings without parsing them.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 某一分组下的待办列表
 */
public class TodoThingBaseModel extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一条待办。date 形如 "yyyyMMdd-…"，datetime 形如 "yyyy-MM-dd"
     */
    public static class Data {
        /**
         * The id is a string, so comparisons must use equals rather than ==.
         */
        private String id;
        private String title;
        /**
         * Only the first eight characters form the day; the text after the dash is extra, so a
         * parser must not read the whole string as a date.
         */
        private String date;
        private String datetime;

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
    }
}
