/*
 * A mutable bean describing a request to resend later: a tag, a method name, a URL and string
 * parameters, read and written through getters and setters.
 */
package com.dradera.zlanalytics.model;

import java.util.Map;

/**
 * 待重试的请求：标签、请求方式（GET/POST）、地址与参数
 */
public class RetryHttpParam {
    private String tag;
    private String method;
    private String url;
    /**
     * The setter stores the caller's map itself, so later changes to that map show here.
     */
    private Map<String, String> params;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
