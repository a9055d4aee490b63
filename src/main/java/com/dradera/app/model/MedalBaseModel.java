/*
 * Adds a list of MedalModel entries, named data, to BaseModel. getData returns null until setData
 * stores a list.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class MedalBaseModel extends BaseModel {

    private List<MedalModel> data;

    public List<MedalModel> getData() {
        return data;
    }

    public void setData(List<MedalModel> data) {
        this.data = data;
    }


}
