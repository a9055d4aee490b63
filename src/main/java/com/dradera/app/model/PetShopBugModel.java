/*
 * Gson-bound response for one store item record, made up of id strings for the app, user, store
 * entry and owner link, plus raw created and updated timestamps. The file has plain fields and
 * accessors only, with no logic.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class PetShopBugModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every field is a String and so is null when its key is missing; nothing here parses or
     * checks them.
     */
    public static class Data {

        /**
         * created_at and updated_at are raw strings, so any date handling is left to callers.
         */
        private String created_at;
        private String app_id;
        /**
         * Links the user to the store entry named by store_id, the same pairing that
         * PetKnapsackModel.Data holds.
         */
        private String store_user_id;
        private String store_id;
        private String uid;
        private String updated_at;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getStore_user_id() {
            return store_user_id;
        }

        public void setStore_user_id(String store_user_id) {
            this.store_user_id = store_user_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
