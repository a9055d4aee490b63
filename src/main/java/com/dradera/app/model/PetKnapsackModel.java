/*
 * Gson-bound list of the user's owned store items. Each item can turn itself into a
 * PetBackgroundModel with toBackgroundModel, which copies the image and id fields and fills the
 * rest with fixed values. The list order follows the JSON array.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class PetKnapsackModel extends BaseModel {

    /**
     * Unlike the other models, the payload is a JSON array, so data is a List that is null when
     * absent.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One owned item. It links the user's ownership record (store_user_id, store_id) with the
     * store definition in pet_store.
     */
    public static class Data {

        /**
         * Visibility flag passed unchanged into the background model.
         */
        private int is_show;
        private PetStoreDTO pet_store;
        private String store_user_id;
        private String store_id;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public PetStoreDTO getPet_store() {
            return pet_store;
        }

        public void setPet_store(PetStoreDTO pet_store) {
            this.pet_store = pet_store;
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

        /**
         * Store definition with the back, top and preview image addresses and a display name.
         */
        public static class PetStoreDTO {

            private String img_back;
            private String back_name;
            private String img_top;
            private String store_id;
            private String img_show;

            public String getImg_back() {
                return img_back;
            }

            public void setImg_back(String img_back) {
                this.img_back = img_back;
            }

            public String getBack_name() {
                return back_name;
            }

            public void setBack_name(String back_name) {
                this.back_name = back_name;
            }

            public String getImg_top() {
                return img_top;
            }

            public void setImg_top(String img_top) {
                this.img_top = img_top;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getImg_show() {
                return img_show;
            }

            public void setImg_show(String img_show) {
                this.img_show = img_show;
            }
        }

        /**
         * Builds a new PetBackgroundModel on every call, so changes to the result don't reach this
         * Data object.
         */
        public PetBackgroundModel toBackgroundModel() {
            PetBackgroundModel model = new PetBackgroundModel();
            // Without a pet_store nothing is copied, and the result is a bare new
            // PetBackgroundModel, including store_user_id and is_show.
            if (pet_store != null) {
                model.setStore_user_id(store_user_id);
                // store_id comes from the nested pet_store, not from the outer store_id field, and
                // the two are not checked against each other.
                model.setStore_id(pet_store.store_id);
                model.setBack_name(pet_store.back_name);
                model.setImg_back(pet_store.img_back);
                model.setImg_show(pet_store.img_show);
                model.setImg_top(pet_store.img_top);
                // Water and shell prices are fixed at 0 for items already owned, whatever the
                // store would otherwise charge.
                model.setWater_num(0);
                model.setShell_num(0);
                // is_exchange is always set to 1 here, marking owned items in the background
                // model.
                model.setIs_exchange(1);
                model.setIs_show(is_show);
            }
            // Never returns null; callers get either a filled model or an empty one.
            return model;
        }
    }
}
