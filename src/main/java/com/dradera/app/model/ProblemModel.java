/*
 * Response model listing problem entries, each with text, a JSON-encoded image list, an optional
 * reply and the poster's user info. Data implements MultiItemEntity, so a multi-type list adapter
 * picks a layout from getItemType. getItemType relies on getProblemImgs, which parses and caches
 * the image list. getWatermark reads the poster's nickname from the nested UserInfo.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import app.util.EmptyUtils;
import app.prefs.JsonUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProblemModel extends BaseModel {

    private List<Data>  data;

    public List<Data> getData() {

        return data;

    }

    public void setData(List<Data> data) {

        this.data = data;

    }

    public static class Data implements MultiItemEntity {

        private String app_id;
        private int    is_open;
        private String problem_content;

        private String             problem_id;
        /**
         * Raw JSON array text as received; getProblemImgs parses it into problemImgs.
         */
        private String             problem_imgs;
        private Reply              problem_reply;
        private String             uid;
        private UserInfo           user_info;
        /**
         * Cache of the parsed problem_imgs, filled either by setProblemImgs or by the first
         * successful parse in getProblemImgs.
         */
        private List<String> problemImgs;

        public String getApp_id() {

            return app_id;

        }

        public int getIs_open() {

            return is_open;

        }

        /**
         * Chooses the view type in this order: images first, then text. Two images give 1, exactly
         * one image gives 5, no images but some content gives 0, and neither gives 404. Calling
         * getProblemImgs here may trigger the JSON parse and fill the cache as a side effect.
         */
        @Override
        public int getItemType() {

            if (EmptyUtils.isNotEmpty(getProblemImgs())) {
                if (getProblemImgs().size() == 1) {
                    return 5;
                }
                return 1;
            }
            if (EmptyUtils.isNotEmpty(problem_content)) {
                return 0;
            }
            return 404;
        }

        // Parsed lazily from the JSON string in problem_imgs.
        public List<String> getProblemImgs() {

            // Returns the cache when it holds entries. Otherwise it parses problem_imgs, so the
            // JSON is read only until a parse yields items.
            if (EmptyUtils.isEmpty(problemImgs)) {

                if (EmptyUtils.isNotEmpty(this.problem_imgs)) {

                    // The anonymous TypeToken keeps the generic ArrayList<String> type for the
                    // shared JsonUtils parser; the assignment both stores the result in the cache
                    // and returns it.
                    return problemImgs = JsonUtils.getInstance().fromJson(problem_imgs, new TypeToken<ArrayList<String>>() {
                    }.getType());

                }

            } else {

                return problemImgs;

            }

            // Reached when both the cache and the raw string are empty, so callers get null here
            // rather than an empty list.
            return null;

        }

        public String getProblem_content() {

            return problem_content;

        }

        public String getProblem_id() {

            return problem_id;

        }

        public Reply getProblem_reply() {

            return problem_reply;

        }

        public String getUid() {

            return uid;

        }

        public UserInfo getUser_info() {

            return user_info;

        }

        public void setApp_id(String app_id) {

            this.app_id = app_id;

        }

        public void setIs_open(int is_open) {

            this.is_open = is_open;

        }

        public void setProblemImgs(List<String> problemImgs) {

            this.problemImgs = problemImgs;

        }

        public void setProblem_content(String problem_content) {

            this.problem_content = problem_content;

        }

        public void setProblem_id(String problem_id) {

            this.problem_id = problem_id;

        }

        public void setProblem_reply(Reply problem_reply) {

            this.problem_reply = problem_reply;

        }

        public void setUid(String uid) {

            this.uid = uid;

        }

        public void setUser_info(UserInfo user_info) {

            this.user_info = user_info;

        }

        /**
         * Falls back to an empty string only when no UserInfo is attached; an attached UserInfo
         * whose nickname is null still returns null.
         */
        public String getWatermark() {
            return user_info != null ? user_info.nickname : "";
        }

    }

    /**
     * Reply attached to a problem. It keeps its own problem_id, and nothing here checks that it
     * matches the parent entry's id.
     */
    public static class Reply {

        private String problem_id;

        private String reply_content;

        public String getProblem_id() {

            return problem_id;

        }

        public String getReply_content() {

            return reply_content;

        }

        public void setProblem_id(String problem_id) {

            this.problem_id = problem_id;

        }

        public void setReply_content(String reply_content) {

            this.reply_content = reply_content;

        }

    }

    /**
     * Minimal poster info; getWatermark reads nickname directly.
     */
    public static class UserInfo {

        private String nickname;

        private String uid;

        public String getNickname() {

            return nickname;

        }

        public String getUid() {

            return uid;

        }

        public void setNickname(String nickname) {

            this.nickname = nickname;

        }

        public void setUid(String uid) {

            this.uid = uid;

        }

    }

}
