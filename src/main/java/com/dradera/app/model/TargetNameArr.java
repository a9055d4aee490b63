/*
 * Plain holder for one goal shown in the check-in widget, with both fields kept exactly as the
 * strings received.
 */
package com.dradera.app.model;

/**
 * 打卡小组件里的一个目标：名称和状态（"2" 为已完成）
 */
public class TargetNameArr {
    private String target_name;
    /**
     * Held as text, so a status check must compare strings with equals rather than numbers.
     */
    private String status;

    public String getTarget_name() {
        return target_name;
    }

    public void setTarget_name(String target_name) {
        this.target_name = target_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
