/*
 * Holds one drink record, a time String and an amount String, plus a day and a type value.
 * getItemType returns type, so the same class can appear under several view types in one
 * multi-type list.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DrinkWaterRecordItemModel implements MultiItemEntity {

    private String hour_minutes;
    private String drink_ml;
    private int type;

    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour_minutes() {
        return hour_minutes;
    }

    public String getDrink_ml() {
        return drink_ml;
    }

    public void setHour_minutes(String hour_minutes) {
        this.hour_minutes = hour_minutes;
    }

    public void setDrink_ml(String drink_ml) {
        this.drink_ml = drink_ml;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only hour_minutes and drink_ml, so day and type do not appear in log output.
     */
    @Override
    public String toString() {
        return "DrinkWaterRecordItemModel{" +
                "hour_minutes='" + hour_minutes + '\'' +
                ", drink_ml='" + drink_ml + '\'' +
                '}';
    }
}
