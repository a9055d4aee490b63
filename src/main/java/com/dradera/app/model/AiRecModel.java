/*
 * Carries recommendation-tracking identifiers together with behavior fields.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import java.io.Serializable;

public class AiRecModel implements Serializable {
    public String item_id;
    public String item_type;
    public String trace_id;
    public String trace_info;
    public String scene_id;
    public String bhv_time;
    public String bhv_type;
    public String bhv_value;

    public AiRecModel() {

    }

    /**
     * Copies the five identifiers only when EmptyUtils reports both the model and its airec_arr as
     * non-empty. Otherwise every field stays null.
     */
    public AiRecModel(MomentModel momentModel) {
        if (EmptyUtils.isNotEmpty(momentModel) && EmptyUtils.isNotEmpty(momentModel.getAirec_arr())) {
            MomentModel.AirecArrDTO airec_arr = momentModel.getAirec_arr();
            item_id = airec_arr.getItemId();
            item_type = airec_arr.getItemType();
            trace_id = airec_arr.getTraceId();
            trace_info = airec_arr.getTraceInfo();
            scene_id = airec_arr.getSceneId();
        }
    }

    /**
     * The copy carries the five identifiers and leaves bhv_time, bhv_type and bhv_value null. Set
     * those fields on each copy separately.
     */
    public AiRecModel copy() {
        AiRecModel aiRecModel = new AiRecModel();
        aiRecModel.item_id = item_id;
        aiRecModel.item_type = item_type;
        aiRecModel.trace_id = trace_id;
        aiRecModel.trace_info = trace_info;
        aiRecModel.scene_id = scene_id;
        return aiRecModel;
    }

    /**
     * Validity depends only on scene_id. The other identifiers can be null and the model still
     * counts as available.
     */
    public boolean isAvail() {
        return EmptyUtils.isNotEmpty(scene_id);
    }

}
