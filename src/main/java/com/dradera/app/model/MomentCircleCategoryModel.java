/*
 * Response holding a list of circle categories, each with a hot count, icon, join flag, tag id and
 * title. The only derived value is getHotTx, which shortens large hot counts into a compact label.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class MomentCircleCategoryModel extends BaseModel {


    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int hot;
        private String icon_url;
        private int is_join;
        private String tag_id;
        private String title;

        public int getHot() {
            return hot;
        }

        /**
         * Counts of 10000 or more are divided by 10000 with integer division and given the suffix
         * "w+"; smaller counts are printed as is. Examples: 25000 gives "2w+", 10000 gives "1w+"
         * and 9999 gives "9999". Negative counts take the second branch.
         */
        public String getHotTx() {
            return hot>=10000?(hot/10000)+"w+":hot+"";
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getIs_join() {
            return is_join;
        }

        public String getTag_id() {
            return tag_id;
        }

        public String getTitle() {
            return title;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
