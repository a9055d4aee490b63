/*
 * Top-level comment row for the comment adapter, with a fixed item type of 1. It holds the comment
 * fields, its author as a CommentUserModel, its nested replies as CommentReplyModel entries and a
 * list of mentioned users. getContent, getUid and getNickname derive display values from several
 * fields instead of just returning one. rawX and rawY only store coordinates set from outside.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shuyu.atutillib.model.UserModel;

import app.util.EmptyUtils;

import java.util.List;

/**
 * 评论内容
 */
public class CommentParentModel implements MultiItemEntity {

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
     * Always 1 for parent comments, unlike CommentReplyModel whose type can be changed.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    private String id;
    private String uid;// 作者 UID
    private String content;// [string] 内容
    private int like_num;// [int] 点赞次数
    private int is_like;
    private int reply_counts;// [int] 回复次数
    private String comment_img; //[string] 评论图片地址
    private String comment_province; //[string] 评论ip地址
    private int status;
    private String pid;
    private String created_at;
    private String reply_id;
    private String reply_uid;
    private String moment_id;
    private CommentUserModel user;
    /**
     * Nested replies for this comment; null when absent, so check before iterating.
     */
    private List<CommentReplyModel> reply;
    /**
     * Boolean with accessors isUser and setIsUser, separate from the user object field.
     */
    private boolean isUser;
    private List<UserModel> comment_ait_info;

    public List<UserModel> getComment_ait_info() {
        return comment_ait_info;
    }

    public void setComment_ait_info(List<UserModel> comment_ait_info) {
        this.comment_ait_info = comment_ait_info;
    }

    /**
     * When EmptyUtils reports comment_img as non-empty the text is hidden and "" is returned;
     * otherwise the raw content comes back, which may be null. Example: content "hi" with
     * comment_img set gives "".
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setStatus(int status) {
        this.status = status;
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
     * Falls back in order: the uid field if EmptyUtils finds it non-empty, else the nested user's
     * uid, else "". Example: uid null with user uid "42" gives "42"; both absent gives "".
     */
    public String getUid() {
        return EmptyUtils.isNotEmpty(uid) ? uid : EmptyUtils.isNotEmpty(user) ? user.getUid() : "";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads only the nested user and gives "" when that object is absent, so callers never get a
     * null from a missing user.
     */
    public String getNickname() {
        return EmptyUtils.isNotEmpty(user) ? user.getNickname() : "";
    }

    public int getReply_counts() {
        return reply_counts;
    }

    public void setReply_counts(int reply_counts) {
        this.reply_counts = reply_counts;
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

    public CommentUserModel getUser() {
        return user;
    }

    public void setUser(CommentUserModel user) {
        this.user = user;
    }

    public List<CommentReplyModel> getReply() {
        return reply;
    }

    public void setReply(List<CommentReplyModel> reply) {
        this.reply = reply;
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
