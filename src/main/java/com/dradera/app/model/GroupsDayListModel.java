/*
 * Models one page of per-member entries in three nested levels. The outer holder's data is a Data
 * page record, that record's own data field is the list of DataDTO rows, and each row points to a
 * MemberDTO. Reaching the rows therefore takes two calls, getData().getData(), and either step
 * returns null if its setter was never called. Every class is a mutable bean with no validation,
 * so paging numbers and row contents are stored exactly as set.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GroupsDayListModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * current_page, from, last_page, to and total are independent ints, and nothing ties them
         * together. Neither from <= to nor current_page <= last_page is enforced, so a caller that
         * tests current_page < last_page (for example 2 < 5) relies only on the values it was
         * given.
         */
        private int current_page;
        private int from;
        private int last_page;
        private int to;
        private int total;
        /**
         * Stores the list passed to setData without copying it, so any later change the caller
         * makes to that list shows through getData.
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
         * A different type from GroupsLinkListModel.Data.DataDTO even though the simple names
         * match, so imports must name the right outer class.
         */
        public static class DataDTO {

            private String created_at;
            private String group_id;
            private MemberDTO member;
            /**
             * An int in this row type but a String in the link list's row type, so shared code
             * needs a conversion to read both.
             */
            private int position;
            private String uid;
            private String user_id;

            public String getCreated_at() {
                return created_at;
            }

            public String getGroup_id() {
                return group_id;
            }

            public MemberDTO getMember() {
                return member;
            }

            public int getPosition() {
                return position;
            }

            public String getUid() {
                return uid;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public void setMember(MemberDTO member) {
                this.member = member;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            /**
             * Carries punch_times on top of the fields of the link list's MemberDTO. The two
             * member types are unrelated and cannot be assigned to each other.
             */
            public static class MemberDTO {

                private String avatar;
                /**
                 * join_day, link_number, punch_day and punch_times are separate ints, each 0 until
                 * set, and none is derived from another here.
                 */
                private int join_day;
                private int link_number;
                private String nickname;
                private int punch_day;
                private int punch_times;
                private String uid;

                public String getAvatar() {
                    return avatar;
                }

                public int getJoin_day() {
                    return join_day;
                }

                public int getLink_number() {
                    return link_number;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getPunch_day() {
                    return punch_day;
                }

                public int getPunch_times() {
                    return punch_times;
                }

                public String getUid() {
                    return uid;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setJoin_day(int join_day) {
                    this.join_day = join_day;
                }

                public void setLink_number(int link_number) {
                    this.link_number = link_number;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setPunch_day(int punch_day) {
                    this.punch_day = punch_day;
                }

                public void setPunch_times(int punch_times) {
                    this.punch_times = punch_times;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }
    }
}
