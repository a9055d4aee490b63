/*
 * Response model for the targets a post can be linked to. Entries compare by target_id alone, so
 * collection lookups treat entries with the same id as one item.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 发动态时可关联的目标列表
 */
public class LinkTargetModel extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个目标。相等只比较 target_id
     */
    public static class Data {
        private String target_id;
        private String target_name;

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getTarget_name() {
            return target_name;
        }

        public void setTarget_name(String target_name) {
            this.target_name = target_name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Data)) return false;
            // Names are ignored: two entries with id "7" and different names are equal. Two null
            // ids are also equal, since TextUtils.equals(null, null) is true.
            return TextUtils.equals(target_id, ((Data) o).target_id);
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals. A null id hashes to 0, matching the null-equals-null
            // case.
            return target_id == null ? 0 : target_id.hashCode();
        }
    }
}
