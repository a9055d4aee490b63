/*
 * Maps a response listing targets. Each Data carries a name, id, card type, status text, clock-in
 * name, uid and an optional GroupTargetInfoBean. Data overrides equals and hashCode, which decides
 * how lists and hash-based sets match targets; apart from that, every member is a plain accessor.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;
import java.util.Objects;

/**
 * 关联目标模型
 */
public class TomatoRelateTargetModel extends BaseModel {
    /**
     * Null until setData is called, and returned by reference.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {

        private String target_name;
        /**
         * Null when never set; callers must check it before reading num or id.
         */
        private GroupTargetInfoBean group_target_info;
        private int card_type;
        private String status_text;
        private String id;
        private String clock_in_name;
        private long uid;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Data data = (Data) o;
            // Two targets are equal only when both id and target_name match, with null matching
            // null.
            return Objects.equals(id, data.id) && Objects.equals(target_name, data.target_name);
        }

        public int getCard_type() {
            return card_type;
        }

        public String getClock_in_name() {
            return clock_in_name;
        }

        public GroupTargetInfoBean getGroup_target_info() {
            return group_target_info;
        }

        public String getId() {
            return id;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getTarget_name() {
            return target_name;
        }

        public long getUid() {
            return uid;
        }

        @Override
        public int hashCode() {
            // Hashes only target_name, a subset of what equals compares, so equal objects always
            // share a hash. Two targets with the same name but different ids get the same hash but
            // stay unequal.
            return Objects.hash(target_name);
        }

        public void setCard_type(int card_type) {
            this.card_type = card_type;
        }

        public void setClock_in_name(String clock_in_name) {
            this.clock_in_name = clock_in_name;
        }

        public void setGroup_target_info(GroupTargetInfoBean group_target_info) {
            this.group_target_info = group_target_info;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public void setTarget_name(String target_name) {
            this.target_name = target_name;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        /**
         * num is held as a String and never converted to a number here.
         */
        public static class GroupTargetInfoBean {

            private String num;
            private String id;

            public String getId() {
                return id;
            }

            public String getNum() {
                return num;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
