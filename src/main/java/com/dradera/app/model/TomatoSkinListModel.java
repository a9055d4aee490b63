/*
 * Maps a response whose data field is a list of TomatoSkinModel entries, returned by reference and
 * null until set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 番茄皮肤列表模型
 */
public class TomatoSkinListModel extends BaseModel {
    private List<TomatoSkinModel> data;

    public List<TomatoSkinModel> getData() {
        return data;
    }

    public void setData(List<TomatoSkinModel> data) {
        this.data = data;
    }
}
