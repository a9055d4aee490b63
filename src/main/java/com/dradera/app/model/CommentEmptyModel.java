/*
 * Comment list entry with a fixed adapter item type of 5 and no data.
 */
package com.dradera.app.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 评论列表空数据项
 */
public class CommentEmptyModel implements MultiItemEntity {

    /**
     * The constant must stay distinct from the 1, 2 and 4 used by the other comment entries so the
     * adapter can tell the rows apart.
     */
    @Override
    public int getItemType() {
        return 5;
    }

}
