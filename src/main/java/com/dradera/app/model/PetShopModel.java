/*
 * Holds a server response whose data is a list of shop entries. Each entry carries a background
 * name, three image URLs, two int flags and the water_num and shell_num counts. toBackgroundModel
 * copies an entry field by field into a PetBackgroundModel, so a shop entry can be handed to code
 * that works with that model.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class PetShopModel extends BaseModel {

    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<Data>  data;

    public List<Data> getData() {

        return data;

    }

    public void setData(List<Data> data) {

        this.data = data;

    }

    /**
     * One shop entry; the int fields read as 0 and the String fields as null until they are set.
     */
    public static class Data{

        private String back_name;

        private String img_back;

        private String img_show;

        private String img_top;

        private int is_exchange;

        private int is_show;

        private int shell_num;

        private String store_id;

        private String store_user_id;

        private int water_num;

        public String getBack_name() {

            return back_name;

        }

        public String getImg_back() {

            return img_back;

        }

        public String getImg_show() {

            return img_show;

        }

        public String getImg_top() {

            return img_top;

        }

        public int getIs_exchange() {

            return is_exchange;

        }

        public int getIs_show() {

            return is_show;

        }

        public int getShell_num() {

            return shell_num;

        }

        public String getStore_id() {

            return store_id;

        }

        public String getStore_user_id() {

            return store_user_id;

        }

        public int getWater_num() {

            return water_num;

        }

        public void setBack_name(String back_name) {

            this.back_name = back_name;

        }

        public void setImg_back(String img_back) {

            this.img_back = img_back;

        }

        public void setImg_show(String img_show) {

            this.img_show = img_show;

        }

        public void setImg_top(String img_top) {

            this.img_top = img_top;

        }

        public void setIs_exchange(int is_exchange) {

            this.is_exchange = is_exchange;

        }

        public void setIs_show(int is_show) {

            this.is_show = is_show;

        }

        public void setShell_num(int shell_num) {

            this.shell_num = shell_num;

        }

        public void setStore_id(String store_id) {

            this.store_id = store_id;

        }

        public void setStore_user_id(String store_user_id) {

            this.store_user_id = store_user_id;

        }

        public void setWater_num(int water_num) {

            this.water_num = water_num;

        }

        /**
         * Copies all ten fields into a new PetBackgroundModel with no checks, so a null image URL
         * or id passes straight through. Strings are shared by reference but are immutable, and
         * ints are copied by value, so later setter calls on either object never affect the other.
         */
        public PetBackgroundModel toBackgroundModel() {

            // A fresh model is built on every call, so two calls give two independent objects.
            PetBackgroundModel model = new PetBackgroundModel();

            model.setStore_id(this.store_id);

            model.setBack_name(this.back_name);

            model.setImg_back(this.img_back);

            model.setImg_show(this.img_show);

            model.setImg_top(this.img_top);

            model.setWater_num(this.water_num);

            model.setShell_num(this.shell_num);

            model.setIs_exchange(this.is_exchange);

            model.setStore_user_id(this.store_user_id);

            model.setIs_show(this.is_show);

            return model;

        }

    }

}
