/*
 * Holds one popup record: a name, an int status, and the counts all_finish_days, target_num and
 * today_finish_num. Each field has a plain getter and setter with no checks, so today_finish_num
 * can be negative or can exceed target_num.
 */
package com.dradera.app.model;

public class PopupDataModel {

    /**
     * The int fields read as 0 until they are set.
     */
    private int all_finish_days;

    private String name;

    private int status;

    private int target_num;

    private int today_finish_num;

    public int getAll_finish_days() {

        return all_finish_days;

    }

    public String getName() {

        return name;

    }

    public int getStatus() {

        return status;

    }

    public int getTarget_num() {

        return target_num;

    }

    public int getToday_finish_num() {

        return today_finish_num;

    }

    public void setAll_finish_days(int all_finish_days) {

        this.all_finish_days = all_finish_days;

    }

    public void setName(String name) {

        this.name = name;

    }

    public void setStatus(int status) {

        this.status = status;

    }

    public void setTarget_num(int target_num) {

        this.target_num = target_num;

    }

    public void setToday_finish_num(int today_finish_num) {
        this.today_finish_num = today_finish_num;

    }

}
