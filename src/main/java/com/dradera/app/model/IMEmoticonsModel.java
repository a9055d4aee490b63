/*
 * Response model for the emoticons in one category: a type and an image URL per entry.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 某个分类下的表情列表
 */
public class IMEmoticonsModel extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个表情。type 为 2 时是会员表情
     */
    public static class Data {
        /**
         * An int, so an omitted type reads as 0, which is not the member value 2.
         */
        private int type;
        private String img_url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
