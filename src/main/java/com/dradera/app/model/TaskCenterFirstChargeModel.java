/*
 * Response model for a first-charge task. Data holds status ints, a title, type strings, a money
 * amount, a pid and a list of daily rewards. Each FirstChargeReward implements MultiItemEntity, so
 * a list adapter can lay out the reward whose day equals the fixed label in getItemType
 * differently from the others.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.dradera.zlhttp.model.BaseModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TaskCenterFirstChargeModel extends BaseModel {

    private Data data;

    public Data getData() {

        return data;

    }

    public void setData(Data data) {

        this.data = data;

    }

    public static class Data{

        /**
         * Rewards in the order received; null until set.
         */
        private List<FirstChargeReward> first_charge_reward;

        private String ad_type;

        /**
         * charge_status, isPassAllDays and todayIsRecive are plain ints that read as 0 until set.
         */
        private int charge_status;

        private int isPassAllDays;

        private int todayIsRecive;

        private int money;

        private long pid;

        private String title;

        /**
         * A String, unlike the int type field on FirstChargeReward.
         */
        private String type;

        public String getAd_type() {

            return ad_type;

        }

        public int getCharge_status() {

            return charge_status;

        }

        public List<FirstChargeReward> getFirst_charge_reward() {

            return first_charge_reward;

        }

        public int getIsPassAllDays() {

            return isPassAllDays;

        }

        public int getMoney() {

            return money;

        }

        public long getPid() {

            return pid;

        }

        public String getTitle() {

            return title;

        }

        public int getTodayIsRecive() {

            return todayIsRecive;

        }

        public String getType() {

            return type;

        }

        public void setAd_type(String ad_type) {

            this.ad_type = ad_type;

        }

        public void setCharge_status(int charge_status) {

            this.charge_status = charge_status;

        }

        public void setFirst_charge_reward(List<FirstChargeReward> first_charge_reward) {

            this.first_charge_reward = first_charge_reward;

        }

        public void setIsPassAllDays(int isPassAllDays) {

            this.isPassAllDays = isPassAllDays;

        }

        public void setMoney(int money) {

            this.money = money;

        }

        public void setPid(long pid) {

            this.pid = pid;

        }

        public void setTitle(String title) {

            this.title = title;

        }

        public void setTodayIsRecive(int todayIsRecive) {

            this.todayIsRecive = todayIsRecive;

        }

        public void setType(String type) {

            this.type = type;

        }

        /**
         * A non-static inner class, so code that creates one needs an enclosing Data instance, as
         * in data.new FirstChargeReward().
         */
        public class FirstChargeReward implements MultiItemEntity {

            /**
             * A text label, not a number; getItemType compares it as an exact string.
             */
            private String day;

            private String des;

            private String icon_img;

            private int id;

            private int num;

            private int status;

            /**
             * An int, unlike Data.type, which is a String.
             */
            private int type;

            public String getDay() {

                return day;

            }

            public String getDes() {

                return des;

            }

            public String getIcon_img() {

                return icon_img;

            }

            public int getId() {

                return id;

            }

            /**
             * Returns 2 only when day exactly equals the literal label in the condition. Any other
             * value, including null or the same text with extra spaces, gives 1.
             */
            @Override

            public int getItemType() {

                if(TextUtils.equals("第七天", getDay())){

                    return 2;

                }

                return 1;

            }

            public int getNum() {

                return num;

            }

            public int getStatus() {

                return status;

            }

            public int getType() {

                return type;

            }

            public void setDay(String day) {

                this.day = day;

            }

            public void setDes(String des) {

                this.des = des;

            }

            public void setIcon_img(String icon_img) {

                this.icon_img = icon_img;

            }

            public void setId(int id) {

                this.id = id;

            }

            public void setNum(int num) {

                this.num = num;

            }

            public void setStatus(int status) {

                this.status = status;

            }

            public void setType(int type) {

                this.type = type;

            }

        }

    }

}
