/*
 * Holds clock-in statistics for a widget. The counters are primitive ints, the date is a String,
 * and there is a list of TargetNameArr entries. Getters and setters pass values through unchanged,
 * so an unset counter reads 0 and an unset list reads null.
 */
package com.dradera.app.model;

import java.util.List;

public class ClockInWidgetDataModel {
    private int clock_in_total_days; // 总打卡天数
    private int clock_in_total_num; // 总打卡次数
    private int clock_in_keep_days; // 连续打卡天数
    /**
     * Stored beside the three commented counters with no relation enforced between them.
     */
    private int clock_in_has_num;
    /**
     * Kept as a raw String; no format is checked here.
     */
    private String date;
    /**
     * TargetNameArr has no import, so it resolves within com.dradera.app.model; the list is null
     * until set.
     */
    private List<TargetNameArr> target_name_arr;

    public int getClock_in_total_days() {
        return clock_in_total_days;
    }

    public void setClock_in_total_days(int clock_in_total_days) {
        this.clock_in_total_days = clock_in_total_days;
    }

    public int getClock_in_total_num() {
        return clock_in_total_num;
    }

    public void setClock_in_total_num(int clock_in_total_num) {
        this.clock_in_total_num = clock_in_total_num;
    }

    public int getClock_in_keep_days() {
        return clock_in_keep_days;
    }

    public void setClock_in_keep_days(int clock_in_keep_days) {
        this.clock_in_keep_days = clock_in_keep_days;
    }

    public int getClock_in_has_num() {
        return clock_in_has_num;
    }

    public void setClock_in_has_num(int clock_in_has_num) {
        this.clock_in_has_num = clock_in_has_num;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<TargetNameArr> getTarget_name_arr() {
        return target_name_arr;
    }

    public void setTarget_name_arr(List<TargetNameArr> target_name_arr) {
        this.target_name_arr = target_name_arr;
    }
}
