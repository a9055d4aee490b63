/*
 * Wraps a list of GlassItemModel.Data as data; setData keeps the given list reference, not a copy.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GlassListNewModel extends BaseModel {


    private List<GlassItemModel.Data> data;


    public List<GlassItemModel.Data> getData() {
        return data;
    }

    public void setData(List<GlassItemModel.Data> dataList) {
        this.data = dataList;
    }


}
