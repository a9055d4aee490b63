/*
 * Keeps one focus session in local storage, in one of two modes. When time is positive the session
 * counts down toward a target of time seconds; otherwise it counts up and duration holds the
 * seconds done. The getters branch on that mode to give completed time, end time and completion.
 * equals and hashCode use only startTime, so two records with the same start time count as one
 * session in sets and maps.
 */
package com.dradera.app.model;

import com.blankj.utilcode.util.TimeUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 番茄本地缓存类
 */
public class TomatoCacheModel implements Serializable {
    //用户UID
    public String uid = "";
    //标签ID
    public String tagId;
    //关联ID
    public String relateId;
    //关联名称
    public String targetName;
    //专注时长（s）
    public long time;
    //开始时间
    public String startTime;
    //结束时间
    public String endTime;
    //系统时间
    public String netTime;
    //暂停时间
    public String pauseTime;
    //当前是否正在进行
    public boolean isRunning;
    //倒计时剩余时间（s）
    public long countdown;
    //完成时长（s）
    public long duration;


    /**
     * 克隆一个对象
     * @return 新的克隆对象
     */
    public TomatoCacheModel copy() {
        // Copies field by field into a new instance; since every field is a primitive or a String,
        // later changes to one object's fields do not affect the other.
        TomatoCacheModel model = new TomatoCacheModel();
        model.uid = this.uid;
        model.tagId = this.tagId;
        model.relateId = this.relateId;
        model.targetName = this.targetName;
        model.time = this.time;
        model.startTime = this.startTime;
        model.endTime = this.endTime;
        model.netTime = this.netTime;
        model.pauseTime = this.pauseTime;
        model.isRunning = this.isRunning;
        model.countdown = this.countdown;
        model.duration = this.duration;
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TomatoCacheModel that = (TomatoCacheModel) o;
        return Objects.equals(startTime, that.startTime);
    }

    /**
     * 获取完成时长 - 分
     */
    public long getCompleteTime() {
        // Countdown mode counts elapsed seconds as target minus remaining. For example, time 1500
        // and countdown 300 give 1200 s, which is 20 minutes. Integer division drops the
        // remainder, so 119 s gives 1.
        long time = this.time > 0 ? this.time - countdown : duration;
        return time / 60L;
    }

    /**
     * 获取完成时长 - 毫秒
     */
    public long getCompleteTimeMillis() {
        long time = this.time > 0 ? this.time - countdown : duration;
        return time * 1000L;
    }

    /**
     * 根据开始时间获取结束时间
     */
    public String getEndTime() {
        // Computed from startTime plus the completed time; the endTime field is not read.
        return TimeUtils.millis2String(TimeUtils.string2Millis(startTime) + getCompleteTimeMillis());
    }

    /**
     * 获取目标时间 - 分
     */
    public long getTargetTime() {
        return time / 60L;
    }

    /**
     * 获取唯一哈希值
     */
    @Override
    public int hashCode() {
        return Objects.hash(startTime);
    }

    /**
     * 是否已经完成
     */
    public boolean isComplete() {
        // && binds before ||. A countdown session is complete when countdown reaches 0, and a
        // count-up session once duration reaches 60 seconds.
        return time > 0 && countdown == 0 || (time <= 0 && duration >= 60);
    }

    /**
     * 是否是倒计时模式
     */
    public boolean isCountdown() {
        return time > 0;
    }
}
