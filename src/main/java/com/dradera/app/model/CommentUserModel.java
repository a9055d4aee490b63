/*
 * Author details shown on comments and replies. Besides plain accessors, it has two fill methods:
 * one copies another instance and one loads the signed-in user from FlutterDataManager. Both
 * return this, so they can be chained after the constructor, as in new
 * CommentUserModel().createUser().
 */
package com.dradera.app.model;

import app.manager.FlutterDataManager;

/**
 * 评论用户信息
 */
public class CommentUserModel {
    private String nickname;
    private String avatar;
    private String uid;
    private int symbol;
    private int vip_status;
    private String vip_status_text;

    /**
     * Copies five fields from userModel; vip_status_text is not copied and keeps its current
     * value. A null argument throws a NullPointerException on the first getter.
     */
    public CommentUserModel copy(CommentUserModel userModel) {
        this.setAvatar(userModel.getAvatar());
        this.setUid(userModel.getUid());
        this.setNickname(userModel.getNickname());
        this.setVip_status(userModel.getVip_status());
        this.setSymbol(userModel.getSymbol());
        return this;
    }

    /**
     * Fills from the FlutterDataManager singleton, storing getUserType in vip_status.
     * vip_status_text is left unchanged, so a fresh instance keeps it null.
     */
    public CommentUserModel createUser() {
        this.setAvatar(FlutterDataManager.getInstance().getAvatar());
        this.setUid(FlutterDataManager.getInstance().getUid());
        this.setNickname(FlutterDataManager.getInstance().getNickname());
        this.setVip_status(FlutterDataManager.getInstance().getUserType());
        this.setSymbol(FlutterDataManager.getInstance().getSymbol());
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public String getVip_status_text() {
        return vip_status_text;
    }

    public void setVip_status_text(String vip_status_text) {
        this.vip_status_text = vip_status_text;
    }

    public int getSymbol() {
        return symbol;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }
}
