/*
 * Wraps one GroupInfoModel as its data field, through a plain getter and setter.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class GroupInfoBaseModel extends BaseModel {

    private GroupInfoModel data;


    public GroupInfoModel getData() {
        return data;
    }

    public void setData(GroupInfoModel data) {
        this.data = data;
    }


}
