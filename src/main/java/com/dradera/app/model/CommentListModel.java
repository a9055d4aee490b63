/*
 * Server reply whose payload is a list of top-level comments as CommentParentModel; the list is
 * null until set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class CommentListModel extends BaseModel {

    private List<CommentParentModel> data;

    public List<CommentParentModel> getData() {
        return data;
    }

    public void setData(List<CommentParentModel> data) {
        this.data = data;
    }
}
