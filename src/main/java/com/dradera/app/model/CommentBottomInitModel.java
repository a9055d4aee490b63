/*
 * Carries the values needed to open the comment bottom bar for a moment. It is built with one of
 * two constructors. Its public fields can then be set directly, and toJson turns the whole object
 * into a JSON string. It also implements Serializable so the object itself can be serialized.
 */
package com.dradera.app.model;

import app.prefs.JsonUtils;

import java.io.Serializable;

/**
 * momentId : 动态ID
 * comments : 动态的评论数
 */
public class CommentBottomInitModel implements Serializable {
    public String uid;
    public String momentId;
    public int comments;
    //评论id
    public String commentId;
    //回复id
    public String replayId;
    //埋点参数
    public String eventParams;

    /**
     * Leaves uid, commentId, replayId and eventParams null and comments at 0.
     */
    public CommentBottomInitModel(String momentId) {
        this.momentId = momentId;
    }

    public CommentBottomInitModel(String uid, String momentId, int comments) {
        this.uid = uid;
        this.momentId = momentId;
        this.comments = comments;
    }

    /**
     * Delegates to the Gson instance from JsonUtils, so the JSON holds every non-transient field
     * with its Java field name, replayId included.
     */
    public String toJson() {
        return JsonUtils.getGson().toJson(this);
    }
}
