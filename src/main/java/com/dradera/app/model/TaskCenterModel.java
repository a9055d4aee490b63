/*
 * Response model grouping three task sections, day, novice and week, plus today's date as a
 * string. Each section is a TaskBean holding a start date and a map from string keys to
 * TaskItemModel, so tasks are found by key rather than by position.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.Map;

public class TaskCenterModel extends BaseModel {

    private Data data;

    public Data getData() {

        return data;

    }

    public void setData(Data data) {

        this.data = data;

    }

    public static class Data {

        /**
         * Any of the three sections may be null when unset, so check it before reading its
         * task_data.
         */
        private TaskBean task_day;

        private TaskBean task_novice;

        private TaskBean task_week;

        /**
         * Kept as a string, like start_date, so comparing the two as dates needs parsing first.
         */
        private String today_date;

        public TaskBean getTask_day() {

            return task_day;

        }

        public TaskBean getTask_novice() {

            return task_novice;

        }

        public TaskBean getTask_week() {

            return task_week;

        }

        public String getToday_date() {

            return today_date;

        }

        public void setTask_day(TaskBean task_day) {

            this.task_day = task_day;

        }

        public void setTask_novice(TaskBean task_novice) {

            this.task_novice = task_novice;

        }

        public void setTask_week(TaskBean task_week) {

            this.task_week = task_week;

        }

        public void setToday_date(String today_date) {

            this.today_date = today_date;

        }

        public static class TaskBean {

            private String start_date;

            /**
             * Declared only as Map, so its iteration order depends on the implementation stored
             * here; look tasks up by key.
             */
            private Map<String, TaskItemModel> task_data;

            public String getStart_date() {

                return start_date;

            }

            public Map<String, TaskItemModel> getTask_data() {

                return task_data;

            }

            public void setStart_date(String start_date) {

                this.start_date = start_date;

            }

            public void setTask_data(Map<String, TaskItemModel> task_data) {

                this.task_data = task_data;

            }

        }

    }

}
