/*
 * Plain record of four String values (tag, start, end, percent) for a challenge percentage tier,
 * with getters and setters only.
 */
package com.dradera.app.model;

public class ChallengePercentModel {

    /**
     * All four values are Strings, so any numeric comparison of start, end or percent needs
     * parsing by the caller.
     */
    private String tag;
    private String start;
    private String end;
    private String percent;

    public String getTag() {
        return tag;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getPercent() {
        return percent;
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

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
