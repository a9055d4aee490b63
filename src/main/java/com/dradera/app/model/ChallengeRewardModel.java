/*
 * Plain record of four String values (tag, start, end, send_num) for a challenge reward tier, with
 * getters and setters only.
 */
package com.dradera.app.model;

public class ChallengeRewardModel {

    /**
     * Like ChallengePercentModel every value is a String, so send_num and the bounds need parsing
     * before any arithmetic.
     */
    private String tag;
    private String start;
    private String end;
    private String send_num;

    public String getTag() {
        return tag;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getSend_num() {
        return send_num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSend_num(String send_num) {
        this.send_num = send_num;
    }
}
