/*
 * Models a cup class listing. Data holds a list of Type entries, each an int id and a name, plus
 * one WaterInfo with an int coin count and a uid. All members are plain getters and setters over
 * private fields.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class GlassTypeModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Type> cup_class;
        private WaterInfo water_info;

        public List<Type> getCup_class() {
            return cup_class;
        }

        public WaterInfo getWater_info() {
            return water_info;
        }

        public void setCup_class(List<Type> cup_class) {
            this.cup_class = cup_class;
        }

        public void setWater_info(WaterInfo water_info) {
            this.water_info = water_info;
        }

        public static class WaterInfo {
            private int coin;
            /**
             * uid is a String in this class, while the user beans elsewhere in this package keep
             * uid as a long.
             */
            private String uid;

            public int getCoin() {
                return coin;
            }

            public String getUid() {
                return uid;
            }

            public void setCoin(int coin) {
                this.coin = coin;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

        }

        public static class Type {
            /**
             * The int id reads 0 if unset, which a caller cannot tell apart from a real id of 0.
             */
            private int cup_class_id;
            private String cup_class_name;

            public int getCup_class_id() {
                return cup_class_id;
            }

            public String getCup_class_name() {
                return cup_class_name;
            }

            public void setCup_class_id(int cup_class_id) {
                this.cup_class_id = cup_class_id;
            }

            public void setCup_class_name(String cup_class_name) {
                this.cup_class_name = cup_class_name;
            }


        }
    }
}
