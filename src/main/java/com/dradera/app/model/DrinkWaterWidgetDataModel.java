/*
 * Holds two int values, today_has_drink and today_last_drink, each with a plain getter and setter.
 * Both are 0 until set, and nothing here links one to the other.
 */
package com.dradera.app.model;

public class DrinkWaterWidgetDataModel {
    private int today_has_drink;
    private int today_last_drink;

    public int getToday_has_drink() {
        return today_has_drink;
    }

    public int getToday_last_drink() {
        return today_last_drink;
    }

    public void setToday_has_drink(int today_has_drink) {
        this.today_has_drink = today_has_drink;
    }

    public void setToday_last_drink(int today_last_drink) {
        this.today_last_drink = today_last_drink;
    }
}
