/*
 * Maps a task-center response whose payload groups tasks into two lists, novice_task and
 * week_task, alongside type, ad_type and pid values for the whole payload. Every class here only
 * stores and returns what it is given. None of the methods validate, copy or derive anything, so
 * unset fields keep Java defaults: null for strings and lists, 0 for numbers. Each list entry is a
 * TaskInfo, which is an inner class of Data and so is tied to an enclosing Data instance.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * Inherits whatever common response fields BaseModel declares; this class adds only the data
 * payload.
 */
public class TaskCenterOtherTaskModel extends BaseModel {

    /**
     * Null until setData is called, so callers must check it before reading the task lists.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Both task lists are stored and returned by reference. Changing a list a getter returns
         * changes this Data, and either list stays null if never set.
         */
        private List<TaskInfo> novice_task;
        private List<TaskInfo> week_task;
        private String type;
        private String ad_type;
        /**
         * Reads 0 when no value is set; each TaskInfo carries its own separate pid.
         */
        private long pid;

        public String getAd_type() {
            return ad_type;
        }

        public List<TaskInfo> getNovice_task() {
            return novice_task;
        }

        public long getPid() {
            return pid;
        }

        public String getType() {
            return type;
        }

        public List<TaskInfo> getWeek_task() {
            return week_task;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setNovice_task(List<TaskInfo> novice_task) {
            this.novice_task = novice_task;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWeek_task(List<TaskInfo> week_task) {
            this.week_task = week_task;
        }


        /**
         * Not static, so every TaskInfo keeps a reference to a Data instance. Code outside Data
         * can only create one through an existing Data, as data.new TaskInfo(). Its fields are
         * plain stored values with no checks.
         */
        public class TaskInfo {
            /**
             * The int fields here (status, task_id, reward_num, reward_type and reciveType) read
             * as 0 when never set, so a 0 cannot be told apart from an absent value.
             */
            private int status;
            private int task_id;
            private String title;
            private String content;
            private int reward_num;
            private int reward_type;
            private long pid;
            private String share;
            private String type;
            private String scene;
            private int reciveType;
            private String ad_type;
            private String andriod_url;

            public String getAd_type() {
                return ad_type;
            }

            public String getAndriod_url() {
                return andriod_url;
            }

            public String getContent() {
                return content;
            }

            public long getPid() {
                return pid;
            }

            public int getReciveType() {
                return reciveType;
            }

            public int getReward_num() {
                return reward_num;
            }

            public int getReward_type() {
                return reward_type;
            }

            public String getScene() {
                return scene;
            }

            public String getShare() {
                return share;
            }

            public int getStatus() {
                return status;
            }

            public int getTask_id() {
                return task_id;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public void setAndriod_url(String andriod_url) {
                this.andriod_url = andriod_url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPid(long pid) {
                this.pid = pid;
            }

            public void setReciveType(int reciveType) {
                this.reciveType = reciveType;
            }

            public void setReward_num(int reward_num) {
                this.reward_num = reward_num;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setScene(String scene) {
                this.scene = scene;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }


        }
    }
}
