/*
 * Models a page of per-member rows like GroupsDayListModel, but each DataDTO row here also carries
 * a list of TargetsDTO entries and an isExpand flag. The outer getData returns the Data page
 * record and its getData returns the row list, so rows are reached through two calls, either of
 * which may return null. Paging ints, row fields and member fields are stored exactly as set, with
 * no validation or copying.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GroupsLinkListModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The five paging ints are unrelated fields. The class never checks that from <= to, that
         * to - from + 1 matches the list size, or that current_page stays within last_page.
         */
        private int current_page;
        private int from;
        private int last_page;
        private int to;
        private int total;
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

        public static class DataDTO {

            private String created_at;
            private String group_id;
            private MemberDTO member;
            /**
             * A String here rather than an int, unlike the day list row. Comparing positions as
             * numbers needs a parse, because as text "10" sorts before "9".
             */
            private String position;
            private String uid;
            private String user_id;
            /**
             * Null until setTargets runs, and it may also be empty. Each TargetsDTO holds a
             * target_id and target_name pair, both strings, so nothing checks that ids are
             * numeric.
             */
            private List<TargetsDTO> targets;
            /**
             * Defaults to false for every new row. isExpand and setExpand follow the JavaBeans
             * boolean naming, so the property they form is named expand, not isExpand.
             */
            private boolean isExpand;

            public String getCreated_at() {
                return created_at;
            }

            public String getGroup_id() {
                return group_id;
            }

            public MemberDTO getMember() {
                return member;
            }

            public String getPosition() {
                return position;
            }

            public List<TargetsDTO> getTargets() {
                return targets;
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

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            /**
             * Needs no this. prefix because the parameter is named expand, so it does not shadow
             * the field isExpand.
             */
            public void setExpand(boolean expand) {
                isExpand = expand;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public void setMember(MemberDTO member) {
                this.member = member;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setTargets(List<TargetsDTO> targets) {
                this.targets = targets;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            /**
             * Lacks punch_times compared with the day list's MemberDTO. The two are separate
             * static classes and cannot be assigned to each other.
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

            /**
             * Holds one target's id and name. Neither field is checked against anything, and both
             * are null until set.
             */
            public static class TargetsDTO {

                private String target_id;
                private String target_name;

                public String getTarget_id() {
                    return target_id;
                }

                public String getTarget_name() {
                    return target_name;
                }

                public void setTarget_id(String target_id) {
                    this.target_id = target_id;
                }

                public void setTarget_name(String target_name) {
                    this.target_name = target_name;
                }
            }
        }
    }
}
