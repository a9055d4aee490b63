/*
 * Response model for the to-do category list; its Data items carry a client-side paging position
 * alongside the server fields, and isValid() separates real categories from the id-less add entry.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 待办分类列表
 */
public class TodoTypeModel extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个分类。class_id 为空的一项是列表末尾的“添加”入口；相等只比较 class_id。
     * curPage 是本地记录的分页位置，不来自接口
     */
    public static class Data {
        private String class_id;
        private String class_name;
        /**
         * Starts at 0 and takes no part in equals or hashCode, so two items for one category with
         * different pages still compare equal.
         */
        private int curPage;

        public Data() {
        }

        /**
         * Builds an item equal to any category with that id, since equality looks only at
         * class_id, so it can serve as a lookup key for indexOf or contains.
         */
        public Data(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        /**
         * False for both a null and a zero-length id.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(class_id);
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Data)) return false;
            return TextUtils.equals(class_id, ((Data) o).class_id);
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0, and two null ids are equal under TextUtils.equals, so every
            // id-less add entry counts as the same element.
            return class_id == null ? 0 : class_id.hashCode();
        }
    }
}
