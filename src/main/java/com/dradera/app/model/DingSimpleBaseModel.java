/*
 * Response wrapper whose data holds one DingSimpleModel, null until set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 简单版打卡
 */
public class DingSimpleBaseModel extends BaseModel {
    private DingSimpleModel data;

    public DingSimpleModel getData() {
        return data;
    }

    public void setData(DingSimpleModel data) {
        this.data = data;
    }
}
