/*
 * Describes a failed ad request: the platform, a numeric code, a message and an arbitrary original
 * error object. It can be filled through the constructors or through a setter for each field.
 */
package com.dradera.basead.result;

import com.dradera.basead.AdPlatform;

import java.io.Serializable;

/**
 * 广告错误信息
 */
public class ZlAdError implements Serializable {
    /**
     * 广告商
     */
    private String adPlatform;
    /**
     * 错误码
     */
    private int code;

    /**
     * 错误内容
     */
    private String msg;

    /**
     * 原生错误
     */
    private Object originError;

    public ZlAdError() {

    }

    public ZlAdError(AdPlatform adPlatform, int code, String msg) {
        this(adPlatform, code, msg, null);
    }

    /**
     * The platform is kept as the constant's name() string, so a null platform stays null and
     * getAdPlatform returns text such as "gdt". setAdPlatform accepts any string without checking
     * it against the enum.
     */
    public ZlAdError(AdPlatform adPlatform, int code, String msg, Object originError) {
        this.code = code;
        this.msg = msg;
        this.originError = originError;
        this.adPlatform = adPlatform == null ? null :adPlatform.name();
    }

    /**
     * Configuration errors carry no platform, code 0 and no original error.
     */
    public static ZlAdError configError(String msg){
        return new ZlAdError(null,0,msg,null);
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getOriginError() {
        return originError;
    }


    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOriginError(Object originError) {
        this.originError = originError;
    }

    /**
     * originError is printed through its own toString, and null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "ZlAdError{" +
                "adPlatform='" + adPlatform + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", originError=" + originError +
                '}';
    }
}
