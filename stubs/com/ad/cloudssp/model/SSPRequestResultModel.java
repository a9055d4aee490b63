// Stand-in for the cloud SSP ad SDK (not served by a registry): outcome of an SSP request.
// msg carries the index of the menu item the result is for; ad marks a non-SSP ad item;
// cached marks a result served from the cache.
package com.ad.cloudssp.model;

public class SSPRequestResultModel {

    private final boolean requestSuccess;
    private final String msg;
    private boolean cached;
    private boolean ad;

    public SSPRequestResultModel(boolean requestSuccess, String msg) {
        this(requestSuccess, msg, false);
    }

    public SSPRequestResultModel(boolean requestSuccess, String msg, boolean cached) {
        this.requestSuccess = requestSuccess;
        this.msg = msg;
        this.cached = cached;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
