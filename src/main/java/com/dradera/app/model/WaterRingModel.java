/*
 * BaseModel response whose payload is a single boolean.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class WaterRingModel extends BaseModel {
    /**
     * Stored as a primitive, so getData reads false until set and never returns null. Passing null
     * to setData throws NullPointerException on unboxing.
     */
    private boolean data;

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WateRingModel{" +
                "data=" + data +
                '}';
    }
}
