/*
 * Keeps two preset numeric strings and three lists. The mood and target_name lists are created
 * empty on first read, so callers can add to whatever those getters return.
 */
package com.dradera.app.model;

import java.util.ArrayList;
import java.util.List;

public class GuideTargetModel {

    /**
     * complete_day and cycle start as the strings "20" and "365", not as numbers, so an untouched
     * object reports those values. Any arithmetic on them needs parsing first.
     */
    private String complete_day="20";
    private String cycle="365";
    private List<Flags> flags;
    private List<String> mood;
    private List<String> target_name;

    public String getComplete_day() {
        return complete_day;
    }

    public String getCycle() {
        return cycle;
    }

    /**
     * Unlike getMood and getTarget_name, this getter can return null.
     */
    public List<Flags> getFlags() {
        return flags;
    }

    /**
     * Creates and stores an empty list when none is set, even after setMood(null). The result is
     * therefore never null, and items added to it stay in this object.
     */
    public List<String> getMood() {
        if (mood == null) {
            mood = new ArrayList<>();
        }
        return mood;
    }

    public List<String> getTarget_name() {
        if (target_name == null) {
            target_name = new ArrayList<>();
        }
        return target_name;
    }

    public void setComplete_day(String complete_day) {
        this.complete_day = complete_day;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setFlags(List<Flags> flags) {
        this.flags = flags;
    }

    public void setMood(List<String> mood) {
        this.mood = mood;
    }

    public void setTarget_name(List<String> target_name) {
        this.target_name = target_name;
    }

    public static class Flags {

        private String avatar;
        private String flag_name;

        public String getAvatar() {
            return avatar;
        }

        public String getFlag_name() {
            return flag_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFlag_name(String flag_name) {
            this.flag_name = flag_name;
        }
    }
}
