/*
 * Holds one task's progress (id, status, last operation date, process count) with the task
 * definition it refers to. The definition arrives as a raw Map, and setParamTaskModel turns it
 * into an OnlineParamTaskModel. getTitle and getDesc both read that model's name and return ""
 * when no model has been set.
 */
package com.dradera.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaskItemModel implements Serializable {
    private String task_id;
    private int status;
    private String last_operate_date;
    private int process_num;
    private OnlineParamTaskModel paramTaskModel;


    /**
     * Returns exactly the same text as getTitle.
     */
    public String getDesc() {
        if (paramTaskModel == null) return "";
        return paramTaskModel.getName();
    }

    public String getLast_operate_date() {
        return last_operate_date;
    }

    public OnlineParamTaskModel getParamTaskModel() {
        return paramTaskModel;
    }

    public int getProcess_num() {
        return process_num;
    }

    public int getStatus() {
        return status;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getTitle() {
        if (paramTaskModel == null) return "";
        return paramTaskModel.getName();
    }

    public void setLast_operate_date(String last_operate_date) {
        this.last_operate_date = last_operate_date;
    }

    /**
     * Fields are copied in the order id, name, trigger, type, target, param, awards. The first
     * cast or setter that throws ends the copy and the exception is swallowed, so later fields
     * stay unset but the partly filled model is still stored. A null map fails at the first get
     * and still stores an empty model, never null.
     */
    public void setParamTaskModel(Map map) {
        OnlineParamTaskModel taskModel = new OnlineParamTaskModel();
        try {
            taskModel.setId((String) map.get("id"));
            taskModel.setName((String) map.get("name"));
            taskModel.setTrigger((Integer) map.get("trigger"));
            taskModel.setType((Integer) map.get("type"));
            taskModel.setTarget((Integer) map.get("target"));
            taskModel.setParam((Integer) map.get("param"));
            taskModel.setAwards((List) map.get("awards"));
        } catch (Exception ignored) {
        }
        this.paramTaskModel = taskModel;
    }

    public void setProcess_num(int process_num) {
        this.process_num = process_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
