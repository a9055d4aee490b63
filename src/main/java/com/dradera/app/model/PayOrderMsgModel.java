/*
 * Order creation response. Data holds whichever order id the purchase scene returns, plus
 * app_query with the parameters the client needs to start payment. Everything is a String, and
 * unset fields stay null. Callers must pick the id field that matches their scene.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * 下单结果：订单号和拉起微信/支付宝所需的参数
 */
public class PayOrderMsgModel extends BaseModel {

    /**
     * Null when the response has no data. Check it before reading any order id.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 不同场景返回不同的订单号字段，没返回的为 null
     */
    public static class Data {
        /**
         * Usually only one of these three id fields is filled for a given order. The others remain
         * null.
         */
        private String fight_orders_id;
        private String water_orders_id;
        private String order_id;
        private String order_type;
        /**
         * May be absent, and then no payment parameters are available.
         */
        private AppQuery app_query;

        public String getFight_orders_id() {
            return fight_orders_id;
        }

        public void setFight_orders_id(String fight_orders_id) {
            this.fight_orders_id = fight_orders_id;
        }

        public String getWater_orders_id() {
            return water_orders_id;
        }

        public void setWater_orders_id(String water_orders_id) {
            this.water_orders_id = water_orders_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public AppQuery getApp_query() {
            return app_query;
        }

        public void setApp_query(AppQuery app_query) {
            this.app_query = app_query;
        }
    }

    /**
     * 微信支付参数，支付宝只用 query_string
     */
    public static class AppQuery {
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Kept as the String received, not parsed into a number.
         */
        private String timestamp;
        private String sign;
        /**
         * Used by itself for the other payment type. The remaining fields stay null in that case.
         */
        private String query_string;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getQuery_string() {
            return query_string;
        }

        public void setQuery_string(String query_string) {
            this.query_string = query_string;
        }
    }
}
