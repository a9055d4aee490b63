/*
 * Extends BaseModel with a single nested Data record of ids, content, status, type, timestamps and
 * a background URL, each reached through a plain getter and setter. Nothing here converts or
 * checks values.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class MomentReportModel extends BaseModel {

    /**
     * Null until set; getData never creates a Data record, so callers must handle a missing one.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Ids here are ints, unlike the String ids in MomentModel, so values are not directly
         * interchangeable between the two classes.
         */
        private int id;
        private String uid;
        private int week_report_id;
        private String content;
        private int bg_id;
        private int target_id;

        /**
         * The getter and setter for tag_id sit above its field declaration; Java allows members in
         * any order, so this has no effect on behaviour.
         */
        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        private int tag_id;
        private int status;
        private int type;
        /**
         * Typed as Object, so callers must check the runtime type before use; this class fixes no
         * shape for it.
         */
        private Object extra;
        private int del_flag;
        /**
         * Timestamps are kept as unparsed strings.
         */
        private String created_at;
        private String updated_at;
        private String bg_url;
        /**
         * Kept as a String, so callers that need a number must parse it themselves.
         */
        private String publish_get_coin;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getWeek_report_id() {
            return week_report_id;
        }

        public void setWeek_report_id(int week_report_id) {
            this.week_report_id = week_report_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getBg_id() {
            return bg_id;
        }

        public void setBg_id(int bg_id) {
            this.bg_id = bg_id;
        }

        public int getTarget_id() {
            return target_id;
        }

        public void setTarget_id(int target_id) {
            this.target_id = target_id;
        }



        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public int getDel_flag() {
            return del_flag;
        }

        public void setDel_flag(int del_flag) {
            this.del_flag = del_flag;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }

        public String getPublish_get_coin() {
            return publish_get_coin;
        }

        public void setPublish_get_coin(String publish_get_coin) {
            this.publish_get_coin = publish_get_coin;
        }
    }
}
