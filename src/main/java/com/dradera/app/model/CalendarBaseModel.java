/*
 * Calendar data that can be serialized. Dates are stored as strings and turned into Date or
 * millisecond values only when the getters run. The two time fields have asymmetric accessors:
 * setExpireTime takes a String, while getExpireTime returns a long, and there is no getter for the
 * raw expire text.
 */
package com.dradera.app.model;

import app.util.DateUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CalendarBaseModel implements Serializable {

    private String curTimeStr;
    private String expireTime;

    private String targetId;
    private String targetName;

    /**
     * Lists of strings that are stored and returned as given.
     */
    private List<String> timeModels;
    private List<String> weekModels;

    private boolean isAddAfterPunch;

    /**
     * Parses curTimeStr with the pattern yyyy-MM-dd. A string in another format does not parse
     * with this pattern.
     */
    public Date getCurTime() {
        return TimeUtils.string2Date(curTimeStr, "yyyy-MM-dd");
    }

    /**
     * Returns one millisecond less than what DateUtils.parseDayMillis gives for the stored text.
     * If it gives 1000, the result is 999.
     */
    public long getExpireTime() {
        return DateUtils.parseDayMillis(expireTime) - 1;
    }

    public String getCurTimeStr() {
        return curTimeStr;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public List<String> getTimeModels() {
        return timeModels;
    }

    public List<String> getWeekModels() {
        return weekModels;
    }

    public boolean isAddAfterPunch() {
        return isAddAfterPunch;
    }

    /**
     * The field is declared below this getter and is false until setHasDing is called.
     */
    public boolean isHasDing() {
        return hasDing;
    }

    private boolean hasDing;

    public void setAddAfterPunch(boolean addAfterPunch) {
        isAddAfterPunch = addAfterPunch;
    }

    public void setCurTimeStr(String curTimeStr) {
        this.curTimeStr = curTimeStr;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHasDing(boolean hasDing) {
        this.hasDing = hasDing;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTimeModels(List<String> timeModels) {
        this.timeModels = timeModels;
    }

    public void setWeekModels(List<String> weekModels) {
        this.weekModels = weekModels;
    }

}
