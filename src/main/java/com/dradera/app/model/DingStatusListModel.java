/*
 * Models a response that holds one page of list entries. The outer object wraps a single Data.
 * Data carries six int page counters next to a List of DataDTO entries, and each DataDTO describes
 * one entry. DataDTO implements MultiItemEntity, so the entries from Data.getData() can go
 * straight into a multi-type RecyclerView adapter, which calls getItemType on each to choose a
 * layout. The classes only store values: nothing here checks the counters against each other or
 * against the list size, and every getter returns its field as stored, so null Strings and lists
 * reach callers unchanged.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DingStatusListModel extends BaseModel {


    /**
     * Null until it is set or filled from the response, so callers of getData should check it
     * before reading the page.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Page wrapper whose ints are plain counters and whose data is the list for this page; the
     * list reference is stored and returned as is, so changes made through getData() are seen by
     * every holder of this Data.
     */
    public static class Data {
        private int current_page;
        private int from;
        private int last_page;
        private int per_page;
        private int to;
        private int total;
        /**
         * May be null or empty; when a page has no entries, callers get exactly what was set, with
         * no fallback list.
         */
        private List<DataDTO> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getFrom() {
            return from;
        }

        public int getLast_page() {
            return last_page;
        }

        public int getPer_page() {
            return per_page;
        }

        public int getTo() {
            return to;
        }

        public int getTotal() {
            return total;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * One list entry. Times such as created_at, start_time, expire_time and finish_time are
         * kept as Strings with no parsing, so any formatting or comparison happens in the caller.
         * The is_ ints are stored as given, with no check on their range.
         */
        public static class DataDTO implements MultiItemEntity {
            private int complete_day;
            private String content;
            private int continuousdays;
            private String created_at;
            private int cycle;
            private String expire_time;
            private String finish_time;
            private String id;
            private int is_get_card;
            private int is_receive;
            private int punch_times;
            private String start_time;
            private String status;
            private String status_text;
            private String target_name;
            private String uid;
            /**
             * The only input to getItemType; the view type is recomputed from it on every call
             * rather than cached, so a later setTarget_type changes the layout chosen next time.
             */
            private int target_type;

            public int getComplete_day() {
                return complete_day;
            }

            public String getContent() {
                return content;
            }

            public int getContinuousdays() {
                return continuousdays;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getCycle() {
                return cycle;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getId() {
                return id;
            }

            public int getIs_get_card() {
                return is_get_card;
            }

            public int getIs_receive() {
                return is_receive;
            }

            public int getPunch_times() {
                return punch_times;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getStatus() {
                return status;
            }

            public String getStatus_text() {
                return status_text;
            }

            public String getTarget_name() {
                return target_name;
            }

            public int getTarget_type() {
                return target_type;
            }

            public String getUid() {
                return uid;
            }

            public void setComplete_day(int complete_day) {
                this.complete_day = complete_day;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setContinuousdays(int continuousdays) {
                this.continuousdays = continuousdays;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCycle(int cycle) {
                this.cycle = cycle;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_get_card(int is_get_card) {
                this.is_get_card = is_get_card;
            }

            public void setIs_receive(int is_receive) {
                this.is_receive = is_receive;
            }

            public void setPunch_times(int punch_times) {
                this.punch_times = punch_times;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            public void setTarget_name(String target_name) {
                this.target_name = target_name;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * Maps target_type to the adapter view type. Values 0 through 6 come back unchanged
             * and anything else falls to 404: target_type 3 returns 3, while 7 or -1 returns 404.
             * The adapter's handling of 404 therefore covers every out-of-range value.
             */
            @Override
            public int getItemType() {
                switch (target_type) {
                    case 0:
                        return 0;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        return 4;
                    case 5:
                        return 5;
                    case 6:
                        return 6;

                    // Catch-all for any target_type outside 0 to 6; 404 lies far from that range,
                    // so it cannot collide with a known type.
                    default:
                        return 404;
                }


            }
        }
    }

}
