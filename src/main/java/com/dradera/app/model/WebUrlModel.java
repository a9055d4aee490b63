/*
 * Plain holder pairing a display name with a web address, with no parsing or checking of either
 * string.
 */
package com.dradera.app.model;

/**
 * 在线参数 WEB_URL 中的一项：名称和地址
 */
public class WebUrlModel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
