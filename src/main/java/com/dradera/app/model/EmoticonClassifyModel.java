/*
 * Response model for emoticon categories. Each entry holds a class id and an icon URL, and is
 * Serializable so it can travel in a Bundle.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 表情分类列表
 */
public class EmoticonClassifyModel extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个表情分类：分类id和分类图标，放进 Bundle 传给表情页
     */
    public static class Data implements Serializable {
        /**
         * The id that identifies which category the emoticon page should load.
         */
        private String class_id;
        private String img_url;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
