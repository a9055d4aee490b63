/*
 * A serializable bean for the status code and message shared by API responses; status stays 0 and
 * message null until they are set.
 */
package com.dradera.zlhttp.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 状态码（0/200 为成功），message 提示信息
 */
public class BaseModel implements Serializable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
