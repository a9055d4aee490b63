/*
 * Carries four integer counts in a nested Data record next to whatever BaseModel holds. The outer
 * data field is null until setData runs, so getData().getOwner_groups() needs a null check first.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class GroupsCreateLimitModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Four independent ints, each 0 until set. The class never compares owner_groups with
         * either create limit, so callers must decide for themselves whether another group may be
         * created.
         */
        private int not_vip_limit_create;
        private int not_vip_limit_member;
        private int owner_groups;
        private int vip_limit_create;

        public int getNot_vip_limit_create() {
            return not_vip_limit_create;
        }

        public int getNot_vip_limit_member() {
            return not_vip_limit_member;
        }

        public int getOwner_groups() {
            return owner_groups;
        }

        public int getVip_limit_create() {
            return vip_limit_create;
        }

        public void setNot_vip_limit_create(int not_vip_limit_create) {
            this.not_vip_limit_create = not_vip_limit_create;
        }

        public void setNot_vip_limit_member(int not_vip_limit_member) {
            this.not_vip_limit_member = not_vip_limit_member;
        }

        public void setOwner_groups(int owner_groups) {
            this.owner_groups = owner_groups;
        }

        public void setVip_limit_create(int vip_limit_create) {
            this.vip_limit_create = vip_limit_create;
        }
    }
}
