/*
 * Describes one cup item. The outer model holds a single Data. Data holds the item's id, name,
 * coin cost, colors, image strings, timestamps, several int flags, and optional special name, URL
 * and button text. Beside the int use_ing there is a Boolean isUsing that starts false and changes
 * only through setUsing. Access is through plain getters and setters, and toString renders every
 * field. GlassListNewModel reuses this Data type for its list entries.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class GlassItemModel extends BaseModel {

    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Shared record type: GlassListNewModel stores lists of it, so changing a field here changes
     * both models.
     */
    public static class Data {

        private String cup_id;
        private String cup_name;
        /**
         * Cost is kept as a String, as are the colors and timestamps; nothing here parses them.
         */
        private String cup_coin;
        private String water_color;
        private String background_color;
        private String show_img;
        private String use_img;
        /**
         * del_flag, use_ing and has_buy are plain ints that read 0 when unset; this class gives
         * them no named values.
         */
        private int del_flag;
        private String created_at;
        private String updated_at;
        private int use_ing;
        private int has_buy;
        /**
         * Boxed Boolean with an initializer, so new Data() reports false. setUsing(null) can still
         * store null, and unboxing that in a condition would throw NullPointerException.
         */
        private Boolean isUsing = false;
        /**
         * res_show, res_user and cup_type are also plain ints that default to 0.
         */
        private int res_show;
        private int res_user;
        private int cup_type;
        /**
         * The special_* strings are held independently, and each may be null when absent.
         */
        private String special_name;
        private String special_url;
        private String special_btn;

        public String getBackground_color() {
            return background_color;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCup_coin() {
            return cup_coin;
        }

        public String getCup_id() {
            return cup_id;
        }

        public String getCup_name() {
            return cup_name;
        }

        public int getCup_type() {
            return cup_type;
        }

        public int getDel_flag() {
            return del_flag;
        }

        public int getHas_buy() {
            return has_buy;
        }

        public int getRes_show() {
            return res_show;
        }

        public int getRes_user() {
            return res_user;
        }

        public String getShow_img() {
            return show_img;
        }

        public String getSpecial_btn() {
            return special_btn;
        }

        public String getSpecial_name() {
            return special_name;
        }

        public String getSpecial_url() {
            return special_url;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUse_img() {
            return use_img;
        }

        public int getUse_ing() {
            return use_ing;
        }

        /**
         * Returns isUsing, which is independent of getUse_ing; nothing here derives one from the
         * other.
         */
        public Boolean getUsing() {
            return isUsing;
        }

        public String getWater_color() {
            return water_color;
        }

        public void setBackground_color(String background_color) {
            this.background_color = background_color;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCup_coin(String cup_coin) {
            this.cup_coin = cup_coin;
        }

        public void setCup_id(String cup_id) {
            this.cup_id = cup_id;
        }

        public void setCup_name(String cup_name) {
            this.cup_name = cup_name;
        }

        public void setCup_type(int cup_type) {
            this.cup_type = cup_type;
        }

        public void setDel_flag(int del_flag) {
            this.del_flag = del_flag;
        }

        public void setHas_buy(int has_buy) {
            this.has_buy = has_buy;
        }

        public void setRes_show(int res_show) {
            this.res_show = res_show;
        }

        public void setRes_user(int res_user) {
            this.res_user = res_user;
        }

        public void setShow_img(String show_img) {
            this.show_img = show_img;
        }

        public void setSpecial_btn(String special_btn) {
            this.special_btn = special_btn;
        }

        public void setSpecial_name(String special_name) {
            this.special_name = special_name;
        }

        public void setSpecial_url(String special_url) {
            this.special_url = special_url;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUse_img(String use_img) {
            this.use_img = use_img;
        }

        public void setUse_ing(int use_ing) {
            this.use_ing = use_ing;
        }

        /**
         * Assigns to isUsing without "this.", which works because the parameter is named using.
         */
        public void setUsing(Boolean using) {
            isUsing = using;
        }

        public void setWater_color(String water_color) {
            this.water_color = water_color;
        }

        @Override
        public String toString() {
            // Prints strings in single quotes and numbers bare, with null shown as the word null.
            // For example, cup_id "7", cup_name null and has_buy 1 give Data{cup_id='7',
            // cup_name='null', ... has_buy=1, ...}.
            return "Data{" +
                    "cup_id='" + cup_id + '\'' +
                    ", cup_name='" + cup_name + '\'' +
                    ", cup_coin='" + cup_coin + '\'' +
                    ", water_color='" + water_color + '\'' +
                    ", background_color='" + background_color + '\'' +
                    ", show_img='" + show_img + '\'' +
                    ", use_img='" + use_img + '\'' +
                    ", del_flag=" + del_flag +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", use_ing=" + use_ing +
                    ", has_buy=" + has_buy +
                    ", isUsing=" + isUsing +
                    ", res_show=" + res_show +
                    ", res_user=" + res_user +
                    ", cup_type=" + cup_type +
                    ", special_name='" + special_name + '\'' +
                    ", special_url='" + special_url + '\'' +
                    ", special_btn='" + special_btn + '\'' +
                    '}';
        }

    }
}
