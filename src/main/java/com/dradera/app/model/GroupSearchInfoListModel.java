/*
 * Wraps a list of GroupInfoModel entries as data, next to whatever BaseModel holds; the list stays
 * null until setData runs.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GroupSearchInfoListModel extends BaseModel {

    private List<GroupInfoModel> data;

    public List<GroupInfoModel> getData() {
        return data;
    }

    public void setData(List<GroupInfoModel> data) {
        this.data = data;
    }

}
