/*
 * Stores a list of Data records, each mixing id strings, int flags, text and two nested objects,
 * MomentDTO and UserDTO. Every method only stores or returns one field, so nested values are
 * reached through the outer Data. For example, getMoment().getImg_url() needs moment to be
 * non-null first. The outer Data and MomentDTO each declare their own content, del_flag, id,
 * status and uid, and these are kept independently.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class InformationModel extends BaseModel {

    /**
     * Null until setData is called. getData returns the stored list itself, so callers iterating
     * it see later changes made through the same reference.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Any field left unset keeps its default: null for strings and nested objects, 0 for ints. An
     * absent value and a real 0 therefore look the same in del_flag, status, is_follow and
     * is_followed.
     */
    public static  class Data {
        private String apply_id;
        private String comment_id;
        private String comment_img;
        private String content;
        private String created_at;
        private int del_flag;
        private String group_id;
        private String group_name;
        private String id;

        /**
         * is_follow and is_followed are separate ints, and setting one never changes the other.
         */
        private int is_follow;
        private int is_followed;

        /**
         * May be null when unset, so guard it before calling MomentDTO getters. moment_id below is
         * a separate string that nothing here ties to moment's own id.
         */
        private MomentDTO moment;
        private String moment_id;
        private String pid;
        private String reason;
        private String reply_id;
        private String reply_uid;
        private int status;
        /**
         * Kept as a String, unlike the int status beside it, so comparisons must use equals rather
         * than ==.
         */
        private String type;
        private String uid;
        /**
         * May be null when unset. Its uid is separate from this Data's uid and reply_uid, and
         * nothing here checks that they agree.
         */
        private UserDTO user;

        public String getApply_id() {
            return apply_id;
        }

        public String getComment_id() {
            return comment_id;
        }

        public String getComment_img() {
            return comment_img;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getDel_flag() {
            return del_flag;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getId() {
            return id;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public MomentDTO getMoment() {
            return moment;
        }

        public String getMoment_id() {
            return moment_id;
        }

        public String getPid() {
            return pid;
        }

        public String getReason() {
            return reason;
        }

        public String getReply_id() {
            return reply_id;
        }

        public String getReply_uid() {
            return reply_uid;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public UserDTO getUser() {
            return user;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public void setComment_img(String comment_img) {
            this.comment_img = comment_img;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDel_flag(int del_flag) {
            this.del_flag = del_flag;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setMoment(MomentDTO moment) {
            this.moment = moment;
        }

        public void setMoment_id(String moment_id) {
            this.moment_id = moment_id;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public void setReply_uid(String reply_uid) {
            this.reply_uid = reply_uid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        /**
         * Its fields change only through its own setters. Changing the outer Data's status or
         * del_flag leaves this object's values untouched, and its ints default to 0 when never
         * set.
         */
        public static class MomentDTO {

            private String content;
            private int del_flag;
            private String id;
            /**
             * img_url is stored as a single raw String, and nothing here splits or checks it.
             */
            private String img_url;
            private int status;
            private String target_id;
            private String uid;

            public String getContent() {
                return content;
            }

            public int getDel_flag() {
                return del_flag;
            }

            public String getId() {
                return id;
            }

            public String getImg_url() {
                return img_url;
            }

            public int getStatus() {
                return status;
            }

            public String getTarget_id() {
                return target_id;
            }

            public String getUid() {
                return uid;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDel_flag(int del_flag) {
                this.del_flag = del_flag;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * Holds three strings and two vip values. vip_status defaults to 0 and vip_status_text
         * stays null when unset, and nothing keeps the two in step.
         */
        public static class UserDTO {

            private String avatar;
            private String nickname;
            private String uid;
            private int vip_status;
            private String vip_status_text;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUid() {
                return uid;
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

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setVip_status(int vip_status) {
                this.vip_status = vip_status;
            }

            public void setVip_status_text(String vip_status_text) {
                this.vip_status_text = vip_status_text;
            }
        }
    }
}
