/*
 * Online parameter response whose data carries a flat map from string keys to string values.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

import java.util.Map;

/**
 * 在线参数（OMC）配置结果
 */
public class OmcParamResult extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 参数表：键到值
     */
    public static class Data {
        /**
         * Null when the response has no parameters. A key that is absent reads as null from the
         * map.
         */
        private Map<String, String> parameters;

        public Map<String, String> getParameters() {
            return parameters;
        }

        public void setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }
    }
}
