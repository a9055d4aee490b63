/*
 * Wraps a NewMenuDataModel as the data of an online menu response.
 */
package com.dradera.app.model;

import com.dradera.menu.model.NewMenuDataModel;
import com.dradera.zlhttp.model.BaseModel;

/**
 * 在线菜单（OMC）配置结果
 */
public class OmcMenuResult extends BaseModel {

    private NewMenuDataModel data;

    public NewMenuDataModel getData() {
        return data;
    }

    public void setData(NewMenuDataModel data) {
        this.data = data;
    }
}
