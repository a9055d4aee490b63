package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class TodoThingAllModel extends BaseModel {
    /**
     * success:所有已完成
     * farther:日期大于明天
     * tomorrow:明天
     * today:今天
     * not_date:无日期
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<TodoThingBaseModel.Data> success;
        private List<TodoThingBaseModel.Data> farther;
        private List<TodoThingBaseModel.Data> tomorrow;
        private List<TodoThingBaseModel.Data> today;
        private List<TodoThingBaseModel.Data> not_date;

        public List<TodoThingBaseModel.Data> getFarther() {
            return farther;
        }

        public List<TodoThingBaseModel.Data> getNot_date() {
            return not_date;
        }

        public List<TodoThingBaseModel.Data> getSuccess() {
            return success;
        }

        public List<TodoThingBaseModel.Data> getToday() {
            return today;
        }

        public List<TodoThingBaseModel.Data> getTomorrow() {
            return tomorrow;
        }

        public void setFarther(List<TodoThingBaseModel.Data> farther) {
            this.farther = farther;
        }

        public void setNot_date(List<TodoThingBaseModel.Data> not_date) {
            this.not_date = not_date;
        }

        public void setSuccess(List<TodoThingBaseModel.Data> success) {
            this.success = success;
        }

        public void setToday(List<TodoThingBaseModel.Data> today) {
            this.today = today;
        }

        public void setTomorrow(List<TodoThingBaseModel.Data> tomorrow) {
            this.tomorrow = tomorrow;
        }

        /**
         * For a known key this returns the stored list itself, so caller changes affect this Data,
         * and a list the response left out comes back as null rather than empty. Only a null or
         * empty type, or a key outside the five exact, case-sensitive cases, yields the fresh
         * empty list: "Today" gives an empty list while "today" gives getToday(). The empty check
         * runs first, which also keeps a null type out of the switch.
         */
        public List<TodoThingBaseModel.Data> getDataByType(String type) {
            List<TodoThingBaseModel.Data> temp = new ArrayList<>();
            if (TextUtils.isEmpty(type)) return temp;
            switch (type) {
                case "success":
                    temp = getSuccess();
                    break;
                case "farther":
                    temp = getFarther();
                    break;
                case "tomorrow":
                    temp = getTomorrow();
                    break;
                case "today":
                    temp = getToday();
                    break;
                case "not_date":
                    temp = getNot_date();
                    break;
            }
            return temp;
        }

    }
}
