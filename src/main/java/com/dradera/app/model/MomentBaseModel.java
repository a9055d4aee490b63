/*
 * Response wrapper extending BaseModel whose payload is one MomentModel, null until setData is
 * called.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class MomentBaseModel extends BaseModel {

    private MomentModel data;

    public MomentModel getData() {
        return data;
    }

    public void setData(MomentModel data) {
        this.data = data;
    }
}
