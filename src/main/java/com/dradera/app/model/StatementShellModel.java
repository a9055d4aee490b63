/*
 * Response model for one page of ledger entries, nested two levels deep: getData() returns the
 * page object, and that object's getData() returns the list of entries.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.List;

/**
 * 贝壳明细（分页）
 */
public class StatementShellModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The list sits one level below the outer data object, so callers read
         * getData().getData(), and either level stays null if it was never set.
         */
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * 一条明细：说明、时间、数量（收入为正，支出为负）
         */
        public static class DataDTO {
            private String remark;
            /**
             * Kept as the raw string from the response; no date parsing or time zone handling
             * happens in this class.
             */
            private String created_at;
            /**
             * A signed count, so one field covers both directions, e.g. 5 or -5, and callers need
             * no separate type flag.
             */
            private int amount;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }
    }
}
