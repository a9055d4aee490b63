/*
 * Response model for saving a to-do, whose only payload is the name of the group the saved item
 * ended up in.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 新建/编辑待办的结果
 */
public class TodoCreateModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * type 为待办保存后所在的分组（today、not_date 等）
     */
    public static class Data {
        /**
         * Stays null when never set, just as getData() itself returns null when the data object
         * was never set.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
