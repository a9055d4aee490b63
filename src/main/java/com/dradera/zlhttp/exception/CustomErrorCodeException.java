/*
 * A checked exception that carries a BaseModel's status code and uses its message as the exception
 * message.
 */
package com.dradera.zlhttp.exception;

import com.dradera.zlhttp.model.BaseModel;

/**
 * 接口返回非成功状态码（不是 0/200）时抛出，带状态码和服务端提示
 */
public class CustomErrorCodeException extends Exception {
    private final int code;

    public CustomErrorCodeException(BaseModel model) {
        // The model must be non-null; its status and message are read once, at construction.
        super(model.getMessage());
        this.code = model.getStatus();
    }

    public int getCode() {
        return code;
    }
}
