/*
 * Holds one medal's detail response: a BaseModel subclass whose Data payload pairs a MedalInfoDTO
 * with an integer medal_num. Every member is a plain field with a getter and setter, so nested
 * objects stay null and ints stay 0 until something sets them. The only computed member is
 * MedalInfoDTO.getAdornTitle, which uses medal_type to choose between the honor title and the
 * ordinary title. The value 2 it tests for is also the value MedalHonorModel.toMedal writes and
 * the value MedalSimpleModel.getAdornTitle maps to honor_title.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class MedalDetailModel extends BaseModel {

    /**
     * Payload of the response. It is null until setData is called, so code that reads
     * getData().getMedal_info() needs a null check first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing MedalDetailModel instance.
     */
    public static class Data {
        /**
         * Null when no medal detail was set.
         */
        private MedalInfoDTO medal_info;
        /**
         * An int, so it reads as 0 when never set.
         */
        private int medal_num;

        public MedalInfoDTO getMedal_info() {
            return medal_info;
        }

        public int getMedal_num() {
            return medal_num;
        }

        public void setMedal_info(MedalInfoDTO medal_info) {
            this.medal_info = medal_info;
        }

        public void setMedal_num(int medal_num) {
            this.medal_num = medal_num;
        }

        /**
         * Flat record of one medal's display fields. The ints del_flag, is_show, level, medal_type
         * and num default to 0.
         */
        public static class MedalInfoDTO {
            private String active_text;
            private String color;
            private String created_at;
            private String dark_icon_url;
            private int del_flag;
            private String honor_desc;
            private String honor_title;
            private String icon_url;
            private String id;
            private int is_show;
            private int level;
            /**
             * Held here as a single String, while MedalModel keeps levels as a List of LevelsDTO.
             * Nothing in this class parses it into level entries.
             */
            private String levels;
            private String medal_id;
            private int medal_type;
            private String moment_bg;
            private int num;
            private String share_bg;
            private String sign;
            private String title;
            private int type;
            private String uid;
            private String unit;
            private String updated_at;

            public String getActive_text() {
                return active_text;
            }

            /**
             * Returns honor_title only when medal_type is exactly 2; any other value, including
             * the default 0, returns title. Example: medal_type 2 with honor_title "A" and title
             * "B" gives "A", and medal_type 1 with the same fields gives "B". The chosen field is
             * returned as is, so the result can be null. Unlike MedalSimpleModel.getAdornTitle,
             * there is no "Lv." label for type 1 and no empty-string fallback.
             */
            public String getAdornTitle() {
                if (medal_type == 2)
                    return honor_title;
                return title;
            }

            public String getColor() {
                return color;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDark_icon_url() {
                return dark_icon_url;
            }

            public int getDel_flag() {
                return del_flag;
            }

            public String getHonor_desc() {
                return honor_desc;
            }

            public String getHonor_title() {
                return honor_title;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getId() {
                return id;
            }

            public int getIs_show() {
                return is_show;
            }

            public int getLevel() {
                return level;
            }

            public String getLevels() {
                return levels;
            }

            public String getMedal_id() {
                return medal_id;
            }

            public int getMedal_type() {
                return medal_type;
            }

            public String getMoment_bg() {
                return moment_bg;
            }

            public int getNum() {
                return num;
            }

            public String getShare_bg() {
                return share_bg;
            }

            public String getSign() {
                return sign;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }

            public String getUnit() {
                return unit;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setActive_text(String active_text) {
                this.active_text = active_text;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDark_icon_url(String dark_icon_url) {
                this.dark_icon_url = dark_icon_url;
            }

            public void setDel_flag(int del_flag) {
                this.del_flag = del_flag;
            }

            public void setHonor_desc(String honor_desc) {
                this.honor_desc = honor_desc;
            }

            public void setHonor_title(String honor_title) {
                this.honor_title = honor_title;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLevels(String levels) {
                this.levels = levels;
            }

            public void setMedal_id(String medal_id) {
                this.medal_id = medal_id;
            }

            public void setMedal_type(int medal_type) {
                this.medal_type = medal_type;
            }

            public void setMoment_bg(String moment_bg) {
                this.moment_bg = moment_bg;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setShare_bg(String share_bg) {
                this.share_bg = share_bg;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }
        }
    }
}
