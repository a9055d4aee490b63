/*
 * Response model whose data object carries a single payment flag; Gson fills the Java field date
 * from the JSON key data through the SerializedName annotation, so renaming the field does not
 * change parsing.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 订单支付状态
 */
public class PayOrderStatusModel extends BaseModel {

    @SerializedName("data")
    private Data date;

    public Data getDate() {
        return date;
    }

    public void setDate(Data date) {
        this.date = date;
    }

    public static class Data {
        /**
         * A primitive boolean, so it reads false both when the server reports unpaid and when the
         * value was never set.
         */
        private boolean pay_status;

        public boolean isPay_status() {
            return pay_status;
        }

        public void setPay_status(boolean pay_status) {
            this.pay_status = pay_status;
        }
    }
}
