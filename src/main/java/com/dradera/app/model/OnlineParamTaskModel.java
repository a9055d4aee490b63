/*
 * Serializable holder of one task: a string id and name, int type, param, target and trigger
 * values, and a list of AwardsBean entries. Each entry has an int id, propId and num. Getters and
 * setters only read and write fields.
 */
package com.dradera.app.model;

import java.io.Serializable;
import java.util.List;

public class OnlineParamTaskModel implements Serializable {

    private String id;
    private String name;
    private int type;
    /**
     * param, target and trigger are plain ints with no range checks; unset values read as 0.
     */
    private int param;
    private int target;
    private int trigger;
    /**
     * Serializing this model serializes the list too, so its elements must be Serializable, as
     * AwardsBean is; getAwards returns the list itself, not a copy.
     */
    private List<AwardsBean> awards;

    /**
     * All three values are ints and read as 0 when unset.
     */
    public static class AwardsBean implements Serializable {

        private int id;
        private int propId;
        private int num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPropId() {
            return propId;
        }

        public void setPropId(int propId) {
            this.propId = propId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public List<AwardsBean> getAwards() {
        return awards;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParam() {
        return param;
    }

    public int getTarget() {
        return target;
    }

    public int getTrigger() {
        return trigger;
    }

    public int getType() {
        return type;
    }

    public void setAwards(List<AwardsBean> awards) {
        this.awards = awards;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public void setType(int type) {
        this.type = type;
    }
}
