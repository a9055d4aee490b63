/*
 * Comment list entry with a fixed adapter item type of 4 that tracks paging counts for loading
 * more replies. It keeps both the total remaining (surplusCounts) and a running remainder
 * (surplusNum) that setSurplusCounts resets and changeSurplusNum lowers.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 评论列表加载更多项
 */
public class CommentMoreModel implements MultiItemEntity {

    @Override
    public int getItemType() {
        // Fixed at 4, alongside 1 for parent comments, 2 by default for replies and 5 for the
        // empty entry.
        return 4;
    }

    private int counts;//获取的条数
    private int startCounts;//开始的条数
    private int surplusCounts;//剩余的条数
    private int surplusNum;//剩余条数
    private String id;//父ID
    /**
     * State starts at 0; other values are set by callers through setState.
     */
    private int state = 0;//0:初始化的状态

    public int getCounts() {
        return counts;
    }

    public String getId() {
        return id;
    }

    public int getStartCounts() {
        return startCounts;
    }

    public int getState() {
        return state;
    }

    public int getSurplusCounts() {
        return surplusCounts;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartCounts(int startCounts) {
        this.startCounts = startCounts;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Setting the total also resets the running remainder to it, so both start equal. Call this
     * before changeSurplusNum, or the later subtractions will be overwritten.
     */
    public void setSurplusCounts(int surplusCounts) {
        this.surplusCounts = surplusCounts;
        this.surplusNum = surplusCounts;
    }

    /**
     * Subtracts from the running remainder only, leaving surplusCounts as the original total.
     * Example: setSurplusCounts(10) then changeSurplusNum(3) gives surplusNum 7 and surplusCounts
     * 10; nothing here stops the value going below 0.
     */
    public void changeSurplusNum(int surplusNum) {
        this.surplusNum -= surplusNum;
    }
}
