/*
 * Reply row for the comment adapter. Unlike CommentParentModel, its item type defaults to 2 but
 * can be changed with setItemType. It keeps both the replying user (user) and the user being
 * replied to (reply_user). getContent, getUid and getNickname use the same fallback rules as the
 * parent comment.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shuyu.atutillib.model.UserModel;

import app.util.EmptyUtils;

import java.util.List;

/**
 * 评论回复内容
 */
public class CommentReplyModel implements MultiItemEntity {

    /**
     * Stored and returned only; nothing in this class reads these coordinates.
     */
    private int rawX;
    private int rawY;

    public int getRawX() {
        return rawX;
    }

    public void setRawX(int rawX) {
        this.rawX = rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public void setRawY(int rawY) {
        this.rawY = rawY;
    }

    /**
     * Defaults to 2 but can be changed, so the same reply object can be shown as another adapter
     * row type; the value should match a type the adapter registers.
     */
    private int type = 2;

    @Override
    public int getItemType() {
        return type;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    private String id;
    private String pid;
    private String app_id;
    private String uid;// 作者 UID
    /**
     * author_uid is kept separately, and getUid never reads it.
     */
    private String author_uid;
    private String content;// [string] 内容
    private String comment_img; //[string] 评论图片地址
    private String comment_province; //[string] 评论ip地址
    private int like_num;// [int] 点赞次数
    private int is_like;
    /**
     * Stored as a raw int flag; nothing here acts on it.
     */
    private int del_flag;
    private String remark;
    private String created_at;
    private String updated_at;
    private int status;
    private String date;
    private String reply_id;
    private String reply_uid;
    private String moment_id;
    private CommentUserModel user;
    /**
     * The user being replied to. getNickname and getUid read only user, never this field.
     */
    private CommentUserModel reply_user;
    private boolean isUser;
    private List<UserModel> comment_ait_info;

    public List<UserModel> getComment_ait_info() {
        return comment_ait_info;
    }

    public void setComment_ait_info(List<UserModel> comment_ait_info) {
        this.comment_ait_info = comment_ait_info;
    }

    /**
     * Returns "" whenever EmptyUtils reports comment_img as non-empty, otherwise the raw content,
     * which may be null; same rule as CommentParentModel.
     */
    public String getContent() {
        if (EmptyUtils.isNotEmpty(comment_img))
            return "";
        else
            return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getComment_img() {
        return comment_img;
    }

    public void setComment_img(String comment_img) {
        this.comment_img = comment_img;
    }

    public String getComment_province() {
        return comment_province;
    }

    public void setComment_province(String comment_province) {
        this.comment_province = comment_province;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    /**
     * Uses the uid field first, then user.getUid(), then "". author_uid and reply_user are never
     * consulted. Example: uid "" with user uid "7" gives "7".
     */
    public String getUid() {
        return EmptyUtils.isNotEmpty(uid) ? uid : EmptyUtils.isNotEmpty(user) ? user.getUid() : "";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Gives the replying user's nickname, or "" when user is absent; reply_user's name has to be
     * read through getReply_user.
     */
    public String getNickname() {
        return EmptyUtils.isNotEmpty(user) ? user.getNickname() : "";
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public int getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(int del_flag) {
        this.del_flag = del_flag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoment_id() {
        return moment_id;
    }

    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getAuthor_uid() {
        return author_uid;
    }

    public void setAuthor_uid(String author_uid) {
        this.author_uid = author_uid;
    }

    public CommentUserModel getUser() {
        return user;
    }

    public void setUser(CommentUserModel user) {
        this.user = user;
    }

    public CommentUserModel getReply_user() {
        return reply_user;
    }

    public void setReply_user(CommentUserModel reply_user) {
        this.reply_user = reply_user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setIsUser(boolean user) {
        isUser = user;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }
}
