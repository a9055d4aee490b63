/*
 * Models the drink-water response: the outer object wraps one Data holding user settings, totals,
 * the chosen cup, a medal, popup data and a list of reminder entries. Both the outer class and
 * Data implement MultiItemEntity, so either can be an element of a multi-type list, but they pick
 * their view type differently. The outer object reports whatever was stored in type, while Data
 * always reports 1. Getters return stored references directly, so nested models and the reminder
 * list are shared with the caller, and any field never set stays null, or 0 for ints.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DrinkWaterEvaluationModel extends BaseModel implements MultiItemEntity {

    /**
     * Only setType changes it, and getItemType returns it unchanged, so storing 2 places this
     * object in view type 2.
     */
    private int type;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The view type follows type, so one class can take several layouts in the same list, for
     * example type 0 for one row and type 3 for another.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holds the settings and progress values. Amounts such as user_kg, drink_total_ml and
     * drinked_total_ml are Strings, so arithmetic on them needs parsing by the caller, and a
     * non-numeric value fails only there. Counts such as drinked_days and today_drinked_num are
     * ints that stay 0 when never set.
     */
    public static class Data implements MultiItemEntity {


        private MedalSimpleModel medal;
        private String uid;
        private String app_id;
        private String user_kg;
        private String gender;
        private String move_type;
        private String drink_total_ml;
        private String updated_at;
        private String created_at;
        private String drink_water_id;
        private String drinked_total_ml;
        private int drinked_days;
        private int today_drinked_num;
        private int weekend_mode;
        private int drink_remind;
        /**
         * Typed as the nested Data of GlassItemModel, so the cup shares its shape with
         * GlassItemModel.Data values.
         */
        private GlassItemModel.Data drink_water_cup;
        private PopupDataModel popup_data;
        /**
         * May be null or empty; no default list is supplied.
         */
        private List<WaterCalenderDateModel> drink_water_remind;

        public PopupDataModel getPopup_data() {
            return popup_data;
        }

        public MedalSimpleModel getMedal() {
            return medal;
        }

        public String getUid() {
            return uid;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getUser_kg() {
            return user_kg;
        }

        public String getGender() {
            return gender;
        }

        public String getMove_type() {
            return move_type;
        }

        public String getDrink_total_ml() {
            return drink_total_ml;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDrink_water_id() {
            return drink_water_id;
        }

        public String getDrinked_total_ml() {
            return drinked_total_ml;
        }

        public int getDrinked_days() {
            return drinked_days;
        }

        public int getToday_drinked_num() {
            return today_drinked_num;
        }

        public int getWeekend_mode() {
            return weekend_mode;
        }

        public int getDrink_remind() {
            return drink_remind;
        }

        public GlassItemModel.Data getDrink_water_cup() {
            return drink_water_cup;
        }

        public List<WaterCalenderDateModel> getDrink_water_remind() {
            return drink_water_remind;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setUser_kg(String user_kg) {
            this.user_kg = user_kg;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMove_type(String move_type) {
            this.move_type = move_type;
        }

        public void setDrink_total_ml(String drink_total_ml) {
            this.drink_total_ml = drink_total_ml;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDrink_water_id(String drink_water_id) {
            this.drink_water_id = drink_water_id;
        }

        public void setDrinked_total_ml(String drinked_total_ml) {
            this.drinked_total_ml = drinked_total_ml;
        }

        public void setDrinked_days(int drinked_days) {
            this.drinked_days = drinked_days;
        }

        public void setToday_drinked_num(int today_drinked_num) {
            this.today_drinked_num = today_drinked_num;
        }

        public void setWeekend_mode(int weekend_mode) {
            this.weekend_mode = weekend_mode;
        }

        public void setPopup_data(PopupDataModel popup_data) {
            this.popup_data = popup_data;
        }

        public void setMedal(MedalSimpleModel medal) {
            this.medal = medal;
        }

        public void setDrink_remind(int drink_remind) {
            this.drink_remind = drink_remind;
        }

        public void setDrink_water_cup(GlassItemModel.Data drink_water_cup) {
            this.drink_water_cup = drink_water_cup;
        }

        public void setDrink_water_remind(List<WaterCalenderDateModel> drink_water_remind) {
            this.drink_water_remind = drink_water_remind;
        }

        /**
         * Lists most fields but leaves out medal and popup_data, so log output from it does not
         * show those two objects.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "uid='" + uid + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", user_kg='" + user_kg + '\'' +
                    ", gender='" + gender + '\'' +
                    ", move_type='" + move_type + '\'' +
                    ", drink_total_ml='" + drink_total_ml + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", drink_water_id='" + drink_water_id + '\'' +
                    ", drinked_total_ml='" + drinked_total_ml + '\'' +
                    ", drinked_days=" + drinked_days +
                    ", today_drinked_num=" + today_drinked_num +
                    ", weekend_mode=" + weekend_mode +
                    ", drink_remind=" + drink_remind +
                    ", drink_water_remind=" + drink_water_remind +
                    ", drink_water_cup=" + drink_water_cup +
                    '}';
        }

        /**
         * Fixed at 1 whatever the content, unlike the outer class whose type can be set, so a list
         * that mixes both classes sees every Data as view type 1.
         */
        @Override
        public int getItemType() {
            return 1;
        }


    }


}
