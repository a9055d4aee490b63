/*
 * Gson-bound response giving the user's map unlock state: how many unlocks have been made and the
 * settings that govern them. The file has plain fields and accessors only, with no unlock logic.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

/*萌宠地图锁解锁配置*/
public class PetMapLockConfigModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * uid, unlock_num and unlock_conf are independent values; nothing here compares unlock_num
     * with show_lock_num.
     */
    public static class Data {

        private String uid;
        private UnlockConfDTO unlock_conf;
        /**
         * Reads 0 when the key is missing, as with every int field in this model.
         */
        private int unlock_num;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public UnlockConfDTO getUnlock_conf() {
            return unlock_conf;
        }

        public void setUnlock_conf(UnlockConfDTO unlock_conf) {
            this.unlock_conf = unlock_conf;
        }

        public int getUnlock_num() {
            return unlock_num;
        }

        public void setUnlock_num(int unlock_num) {
            this.unlock_num = unlock_num;
        }

        /**
         * Unlock settings: a lock count for display plus water and shell amounts, kept as
         * received.
         */
        public static class UnlockConfDTO {

            private int show_lock_num;
            private int water_num;
            private int shell_num;

            public int getShow_lock_num() {
                return show_lock_num;
            }

            public void setShow_lock_num(int show_lock_num) {
                this.show_lock_num = show_lock_num;
            }

            public int getWater_num() {
                return water_num;
            }

            public void setWater_num(int water_num) {
                this.water_num = water_num;
            }

            public int getShell_num() {
                return shell_num;
            }

            public void setShell_num(int shell_num) {
                this.shell_num = shell_num;
            }
        }
    }
}
