/*
 * Holds one member's strings and status ints, and reports an adapter item type through the
 * MultiItemEntity interface of com.chad.library. The item type is whatever setItemType last
 * stored.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IMMemberListModel implements MultiItemEntity {

    private String avatar;

    private String pyLetters;

    private String sortLetters;

    private String nickname;

    private String uid;

    private String user_id;


    private String username;

    /**
     * status and vip_status are ints that default to 0, while vip_status_text is a separate
     * string. Nothing here keeps the two vip values in step.
     */
    private int status;

    private int vip_status;

    private String vip_status_text;

    /**
     * Starts at 0, so every member reports item type 0 until setItemType gives it another value.
     */
    private int itemType = 0;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Multi-type adapters call this to choose a layout for each row. Here the value is stored
     * rather than computed from other fields.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPyLetters() {
        return pyLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public int getVip_status() {
        return vip_status;
    }

    public String getVip_status_text() {
        return vip_status_text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPyLetters(String pyLetters) {
        this.pyLetters = pyLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public void setVip_status_text(String vip_status_text) {
        this.vip_status_text = vip_status_text;
    }
}
