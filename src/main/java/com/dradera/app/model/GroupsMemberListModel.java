/*
 * Builds a nested tree of values. The outer object keeps one Data. Data keeps a list of DataDTO
 * entries plus five int counters, and each DataDTO keeps a MemberDTO and a list of ChartDataDTO
 * points. Every accessor only reads or writes its own field, so nothing is computed, and objects
 * share nothing beyond the references set into them. ChartDataDTO alone overrides equals and
 * hashCode, and both are keyed on its date string only.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;
import java.util.Objects;

/**
 * Adds a single Data field to BaseModel. getData returns null until setData stores a value, so
 * callers must check it before reading nested fields.
 */
public class GroupsMemberListModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The five int counters start at 0 and the list starts at null. An object whose setters were
     * never called reports zero for every counter and has no list at all, not an empty one.
     */
    public static class Data {

        private int current_page;

        private List<DataDTO> data;

        private int from;

        private int last_page;

        private int to;

        private int total;

        public int getCurrent_page() {
            return current_page;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to it or removing from it changes
         * this object's contents.
         */
        public List<DataDTO> getData() {
            return data;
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

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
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

        /**
         * Carries uid and user_id as two separate strings next to the nested MemberDTO, which
         * keeps a uid of its own. Nothing here keeps them in step.
         */
        public static class DataDTO {

            private List<ChartDataDTO> chart_data;
            private String created_at;
            private String group_id;

            /**
             * The field is named isExpand while its accessors are isExpand and setExpand, so by
             * JavaBean rules the property is called expand. Code that maps by field name sees
             * isExpand, and code that maps by accessor sees expand. It starts false.
             */
            private boolean isExpand;

            private MemberDTO member;
            private int position;

            private String uid;
            private String user_id;

            public List<ChartDataDTO> getChart_data() {
                return chart_data;
            }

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

            public boolean isExpand() {
                return isExpand;
            }

            public void setChart_data(List<ChartDataDTO> chart_data) {
                this.chart_data = chart_data;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setExpand(boolean expand) {
                isExpand = expand;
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
             * Identity is the date string alone, and punch_number takes no part in equals or
             * hashCode.
             */
            public static class ChartDataDTO {

                private String date;
                private int punch_number;

                /**
                 * For example, an entry with date "d" and punch_number 3 equals one with date "d"
                 * and punch_number 5. List.contains or indexOf matches either one, and a HashSet
                 * keeps only the first added. Two entries whose dates are both null are also
                 * equal, because Objects.equals treats two nulls as equal.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) {
                        return true;
                    }
                    if (o == null || getClass() != o.getClass()) {
                        return false;
                    }
                    ChartDataDTO that = (ChartDataDTO) o;
                    return Objects.equals(date, that.date);
                }

                public String getDate() {
                    return date;
                }

                public int getPunch_number() {
                    return punch_number;
                }

                /**
                 * Hashes the same single field that equals compares, so equal entries land in the
                 * same bucket, as HashSet and HashMap require.
                 */
                @Override
                public int hashCode() {
                    return Objects.hash(date);
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setPunch_number(int punch_number) {
                    this.punch_number = punch_number;
                }
            }

            /**
             * Holds three strings and three int counters, and the ints stay 0 when never set.
             */
            public static class MemberDTO {

                private String avatar;
                private int join_day;
                private int link_number;
                private String nickname;
                private int punch_day;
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

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }
    }
}
