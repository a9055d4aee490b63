/*
 * Holds one page of past-day drink records with its current_page, last_page and a type value. Each
 * element of data is a DrinkWaterDateModel.Data, one date with its drink log, so the same per-day
 * class serves both paged and unpaged lists.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DrinkWaterDateBeforeModel implements MultiItemEntity {

    private int current_page;
    private List<DrinkWaterDateModel.Data> data;
    private int last_page;
    private int type;


    public int getCurrent_page() {
        return current_page;
    }

    public List<DrinkWaterDateModel.Data> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getType() {
        return type;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DrinkWaterDateModel.Data> data) {
        this.data = data;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 whatever the type field holds, so every instance lands in the same adapter view
     * type and setType does not change it.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String toString() {
        return "DrinkWaterDateBeforeModel{" +
                "data=" + data +
                ", type=" + type +
                ", current_page=" + current_page +
                ", last_page=" + last_page +
                '}';
    }
}
