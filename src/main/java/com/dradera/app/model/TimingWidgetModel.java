/*
 * Holds four strings, a user module id and one memory's id, name and date, with plain getters and
 * setters and no logic.
 */
package com.dradera.app.model;

/**
 * 时光插件
 */
public class TimingWidgetModel {

    private String user_module_id;
    private String memory_name;
    /**
     * The date is kept exactly as set; nothing here parses it or checks its format.
     */
    private String memory_date;
    private String memory_id;

    public String getMemory_date() {
        return memory_date;
    }

    public String getMemory_id() {
        return memory_id;
    }

    public String getMemory_name() {
        return memory_name;
    }

    public String getUser_module_id() {
        return user_module_id;
    }

    public void setMemory_date(String memory_date) {
        this.memory_date = memory_date;
    }

    public void setMemory_id(String memory_id) {
        this.memory_id = memory_id;
    }

    public void setMemory_name(String memory_name) {
        this.memory_name = memory_name;
    }

    public void setUser_module_id(String user_module_id) {
        this.user_module_id = user_module_id;
    }
}
