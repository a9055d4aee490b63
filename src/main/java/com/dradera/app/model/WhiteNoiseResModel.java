/*
 * BaseModel response whose data field is a list of WhiteNoiseChooseModel entries; it stays null
 * until set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class WhiteNoiseResModel extends BaseModel {

    private List<WhiteNoiseChooseModel> data;

    public List<WhiteNoiseChooseModel> getData() {
        return data;
    }

    public void setData(List<WhiteNoiseChooseModel> data) {
        this.data = data;
    }
}
