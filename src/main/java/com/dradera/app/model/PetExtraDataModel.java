/*
 * Gson-bound response holding several per-user values in one data object: a first-draw flag
 * string, pet limits and counts, VIP status, coin and shell balances, and the images of the user's
 * current store item. The file has plain fields and accessors only, with no logic.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/*萌宠乱七八糟的东西的数据模型*/
public class PetExtraDataModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Flat payload. All the int fields read 0 when their key is missing, so 0 can't be told apart
     * from an absent value.
     */
    public static class Data {

        /**
         * A raw string, not a boolean; callers decide what counts as set.
         */
        private String first_lottery;
        /**
         * The limit and the current count come as separate fields, and nothing here compares them.
         */
        private int get_pet_limit;
        private int is_vip;
        private int get_pet_has_num;
        /**
         * Nested image pair for the user's store item; null when the key is absent.
         */
        private PetStoreUserDTO pet_store_user;
        private int coin;
        private int shell;
        private String uid;

        public String getFirst_lottery() {
            return first_lottery;
        }

        public void setFirst_lottery(String first_lottery) {
            this.first_lottery = first_lottery;
        }

        public int getGet_pet_limit() {
            return get_pet_limit;
        }

        public void setGet_pet_limit(int get_pet_limit) {
            this.get_pet_limit = get_pet_limit;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getGet_pet_has_num() {
            return get_pet_has_num;
        }

        public void setGet_pet_has_num(int get_pet_has_num) {
            this.get_pet_has_num = get_pet_has_num;
        }

        public PetStoreUserDTO getPet_store_user() {
            return pet_store_user;
        }

        public void setPet_store_user(PetStoreUserDTO pet_store_user) {
            this.pet_store_user = pet_store_user;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getShell() {
            return shell;
        }

        public void setShell(int shell) {
            this.shell = shell;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Only the back and top image addresses, which is a subset of the fields in
         * PetKnapsackModel.PetStoreDTO.
         */
        public static class PetStoreUserDTO {

            private String img_back;
            private String img_top;

            public String getImg_back() {
                return img_back;
            }

            public void setImg_back(String img_back) {
                this.img_back = img_back;
            }

            public String getImg_top() {
                return img_top;
            }

            public void setImg_top(String img_top) {
                this.img_top = img_top;
            }
        }
    }
}
