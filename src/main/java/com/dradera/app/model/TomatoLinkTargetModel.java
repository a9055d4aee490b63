/*
 * Response model listing the tags a focus session can be linked to, each with a server id and a
 * display name.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 番茄钟可关联的标签列表
 */
public class TomatoLinkTargetModel extends BaseModel {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一个标签。相等只比较 tag_name
     */
    public static class Data {
        private String pomodoro_tag_id;
        private String tag_name;

        public String getPomodoro_tag_id() {
            return pomodoro_tag_id;
        }

        public void setPomodoro_tag_id(String pomodoro_tag_id) {
            this.pomodoro_tag_id = pomodoro_tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Data)) return false;
            // Because only the name is compared, two tags with different ids but the same name are
            // equal, so contains and indexOf find a tag by name, and a set keeps only one of them.
            return TextUtils.equals(tag_name, ((Data) o).tag_name);
        }

        @Override
        public int hashCode() {
            // Consistent with equals: a null name hashes to 0 and equals any other null name.
            return tag_name == null ? 0 : tag_name.hashCode();
        }
    }
}
