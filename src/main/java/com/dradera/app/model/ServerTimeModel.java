/*
 * Response model carrying the server's system time as a string inside data.
 */
package com.dradera.app.model;

import com.dradera.zlhttp.model.BaseModel;

public class ServerTimeModel extends BaseModel {


    private Data data;

    public Data getData() {

        return data;

    }

    /**
     * Returns an empty string when data is absent; a present Data whose sys_time is null still
     * returns null.
     */
    public String getTime() {

        if(getData()!=null){

            return getData().getSys_time();

        }

        return "";

    }

    public void setData(Data data) {

        this.data = data;

    }

    public static class Data {

        private String sys_time;

        public String getSys_time() {

            return sys_time;

        }

        public void setSys_time(String sys_time) {

            this.sys_time = sys_time;

        }

    }

}
