/*
 * Server reply whose payload is a list of CommentReplyModel entries; the list is null until set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class CommentReplyListModel extends BaseModel {

    private List<CommentReplyModel> data;

    public List<CommentReplyModel> getData() {
        return data;
    }

    public void setData(List<CommentReplyModel> data) {
        this.data = data;
    }
}
