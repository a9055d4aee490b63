/*
 * Wraps one Data object holding seven strings, all set and read through plain accessors with no
 * checks or conversion.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class GuideFlagModel  extends BaseModel {

    /**
     * Null until setData is called, so callers must check it before reading any Data field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every field, goto_url included, is kept as a raw String. Nothing here parses, trims or
     * validates a value, and an unset field stays null.
     */
    public static class Data{

        private String description;
        private String flag_id;
        private String flag_name;
        private String goto_url;
        private String mood;
        private String target_id;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getFlag_id() {
            return flag_id;
        }

        public String getFlag_name() {
            return flag_name;
        }

        public String getGoto_url() {
            return goto_url;
        }

        public String getMood() {
            return mood;
        }

        public String getTarget_id() {
            return target_id;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFlag_id(String flag_id) {
            this.flag_id = flag_id;
        }

        public void setFlag_name(String flag_name) {
            this.flag_name = flag_name;
        }

        public void setGoto_url(String goto_url) {
            this.goto_url = goto_url;
        }

        public void setMood(String mood) {
            this.mood = mood;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
