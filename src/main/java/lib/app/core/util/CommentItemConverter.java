/*
 * Flattens parent comments into one list for a multi-type adapter. Each parent is followed by its
 * returned replies, tagged by kind. When the server reports more replies than were returned, a
 * "more" item follows, carrying the parent id and the number still hidden.
 */
package lib.app.core.util;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradera.app.model.CommentMoreModel;
import com.dradera.app.model.CommentParentModel;
import com.dradera.app.model.CommentReplyModel;

import app.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表数据转为列表条目：父评论，其下已带回的回复，还有未展示的回复时再加一条“展开更多”
 */
public class CommentItemConverter {

    public static List<MultiItemEntity> toParentItems(List<CommentParentModel> parents) {
        List<MultiItemEntity> items = new ArrayList<>();
        // The parents list must be non-null; an empty list gives an empty result.
        for (CommentParentModel parent : parents) {
            items.add(parent);
            // A null or empty reply list is treated as no replies.
            List<CommentReplyModel> replies = EmptyUtils.isNotEmpty(parent.getReply()) ? parent.getReply() : new ArrayList<>();
            items.addAll(toReplyItems(replies));
            // 剩余未展示的回复数
            int surplus = parent.getReply_counts() - replies.size();
            if (surplus > 0) {
                CommentMoreModel more = new CommentMoreModel();
                more.setId(parent.getId());
                more.setSurplusCounts(surplus);
                items.add(more);
            }
        }
        return items;
    }

    /**
     * 回复别人的回复（带 reply_user）为二级回复 3，回复父评论为 2
     */
    public static List<MultiItemEntity> toReplyItems(List<CommentReplyModel> replies) {
        List<MultiItemEntity> items = new ArrayList<>();
        for (CommentReplyModel reply : replies) {
            // Sets the item type on the reply objects themselves, so the caller's models are
            // changed in place.
            reply.setItemType(EmptyUtils.isNotEmpty(reply.getReply_user()) ? 3 : 2);
            items.add(reply);
        }
        return items;
    }
}
