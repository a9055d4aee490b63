/*
 * Response describing background categories. Its Data holds a list of Type entries, each an int
 * bg_class_id with a display name, plus a WaterInfo with a coin count and a uid. All members are
 * plain getters and setters, so missing parts read as null or 0.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

public class MomentBgTypeModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until setBg_class is called.
         */
        private List<Type> bg_class;

        private WaterInfo water_info;

        public List<Type> getBg_class() {
            return bg_class;
        }

        public WaterInfo getWater_info() {
            return water_info;
        }

        public void setBg_class(List<Type> bg_class) {
            this.bg_class = bg_class;
        }

        public void setWater_info(WaterInfo water_info) {
            this.water_info = water_info;
        }

        /**
         * A single record, not a list; coin defaults to 0.
         */
        public static class WaterInfo {
            private int coin;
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

        /**
         * bg_class_id is an int, matching by name and type the bg_class_id on MomentBgSkinModel
         * entries.
         */
        public static class Type {
            private int bg_class_id;
            private String bg_class_name;

            public int getBg_class_id() {
                return bg_class_id;
            }

            public String getBg_class_name() {
                return bg_class_name;
            }

            public void setBg_class_id(int bg_class_id) {
                this.bg_class_id = bg_class_id;
            }

            public void setBg_class_name(String bg_class_name) {
                this.bg_class_name = bg_class_name;
            }
        }
    }
}
