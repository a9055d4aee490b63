/*
 * Plain mutable holder for an int reminder flag, a reminder time string and a position, with no
 * logic beyond accessors.
 */
package com.dradera.app.model;

public class WaterCalenderDateModel {

    private int is_remind;
    private String remind_time;
    private int position;

    public int getIs_remind() {
        return is_remind;
    }

    public int getPosition() {
        return position;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    @Override
    public String toString() {
        // The text includes is_remind and remind_time only; position is left out.
        return "WaterCalenderDateModel{" +
                "is_remind=" + is_remind +
                ", remind_time='" + remind_time + '\'' +
                '}';
    }
}
