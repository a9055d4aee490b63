/*
 * Serializable holder for one background entry: three image strings, a name, int flags and counts,
 * and two store ids. Each value is read and written through a plain getter and setter.
 */
package com.dradera.app.model;

import java.io.Serializable;

public class PetBackgroundModel implements Serializable {

    private String img_back;
    private String img_show;
    private String img_top;
    /**
     * is_exchange and is_show are ints rather than booleans, so any value, not just 0 or 1,
     * reaches callers unchanged; unset they read as 0.
     */
    private int is_exchange;
    private String back_name;
    /**
     * shell_num and water_num are unchecked ints, so negative values are stored as given.
     */
    private int shell_num;
    private int water_num;
    private int is_show;
    /**
     * store_id and store_user_id are separate strings and stay null until set.
     */
    private String store_id;
    private String store_user_id;

    public String getImg_back() {
        return img_back;
    }

    public void setImg_back(String img_back) {
        this.img_back = img_back;
    }

    public String getImg_show() {
        return img_show;
    }

    public void setImg_show(String img_show) {
        this.img_show = img_show;
    }

    public String getImg_top() {
        return img_top;
    }

    public void setImg_top(String img_top) {
        this.img_top = img_top;
    }

    public int getIs_exchange() {
        return is_exchange;
    }

    public void setIs_exchange(int is_exchange) {
        this.is_exchange = is_exchange;
    }

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
    }

    public int getShell_num() {
        return shell_num;
    }

    public void setShell_num(int shell_num) {
        this.shell_num = shell_num;
    }

    public int getWater_num() {
        return water_num;
    }

    public void setWater_num(int water_num) {
        this.water_num = water_num;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getStore_id() {
        return store_id;
    }

    /**
     * The parameter is named id, but it writes store_id.
     */
    public void setStore_id(String id) {
        this.store_id = id;
    }

    public String getStore_user_id() {
        return store_user_id;
    }

    public void setStore_user_id(String store_user_id) {
        this.store_user_id = store_user_id;
    }




}
