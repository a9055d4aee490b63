/*
 * Describes one skin record: colors, images, price, purchase state, sort order and special link
 * fields, mostly kept as given. Two getters derive values: getSkin_coin substitutes "0" for an
 * empty price, and getHas_buy consults the VIP state held by FlutterDataManager for skins of type
 * 2. The other members only store and return fields, so unset ints read 0 and unset strings read
 * null.
 */
package com.dradera.app.model;

import app.manager.FlutterDataManager;
import app.util.EmptyUtils;

/**
 * 番茄皮肤模型
 */
public class TomatoSkinModel {
    private String pomodoro_skin_id;
    private String circle_color;
    private String updated_at;
    private String show_img;
    private String created_at;
    private String bottom_color;
    /**
     * sort, has_buy, skin_type, use_ing and del_flag are ints stored as given; nothing here
     * interprets their values except getHas_buy's check of skin_type.
     */
    private int sort;
    /**
     * The price is held as a String, not a number; getSkin_coin handles the empty case.
     */
    private String skin_coin;
    private int has_buy;
    private String special_btn;
    private int skin_type;
    private String special_url;

    private String skin_class_id;

    private String special_name;
    private String skin_name;
    private int use_ing;
    private int del_flag;

    public String getBottom_color() {
        return bottom_color;
    }

    public String getCircle_color() {
        return circle_color;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDel_flag() {
        return del_flag;
    }

    /**
     * Not a pure getter: when skin_type is 2 and FlutterDataManager reports VIP, it writes 1 into
     * has_buy before returning it. The write persists, so with has_buy 0 a VIP read returns 1, and
     * later reads return 1 even after VIP status ends, until setHas_buy changes it. For any other
     * skin type, or a non-VIP user, the stored value comes back unchanged.
     */
    public int getHas_buy() {

        if(getSkin_type() == 2&& FlutterDataManager.getInstance().isVip())
            has_buy = 1;

        return has_buy;
    }

    public String getPomodoro_skin_id() {
        return pomodoro_skin_id;
    }

    public String getShow_img() {
        return show_img;
    }

    public String getSkin_class_id() {
        return skin_class_id;
    }

    public String getSkin_coin() {
        // A value EmptyUtils.isEmpty reports as empty reads as "0". The stored skin_coin is left
        // unchanged.
        return EmptyUtils.isEmpty(skin_coin) ? "0" : skin_coin;
    }

    public String getSkin_name() {
        return skin_name;
    }

    public int getSkin_type() {
        return skin_type;
    }

    public int getSort() {
        return sort;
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

    public int getUse_ing() {
        return use_ing;
    }

    public void setBottom_color(String bottom_color) {
        this.bottom_color = bottom_color;
    }

    public void setCircle_color(String circle_color) {
        this.circle_color = circle_color;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDel_flag(int del_flag) {
        this.del_flag = del_flag;
    }

    public void setHas_buy(int has_buy) {
        this.has_buy = has_buy;
    }

    public void setPomodoro_skin_id(String pomodoro_skin_id) {
        this.pomodoro_skin_id = pomodoro_skin_id;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public void setSkin_class_id(String skin_class_id) {
        this.skin_class_id = skin_class_id;
    }

    public void setSkin_coin(String skin_coin) {
        this.skin_coin = skin_coin;
    }

    public void setSkin_name(String skin_name) {
        this.skin_name = skin_name;
    }

    public void setSkin_type(int skin_type) {
        this.skin_type = skin_type;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public void setUse_ing(int use_ing) {
        this.use_ing = use_ing;
    }
}
