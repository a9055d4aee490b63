/*
 * Holds three device identifier strings: OAID, VAID and AAID. It is Serializable so the whole
 * object can be passed in a Bundle or Intent. Unset values stay null.
 */
package com.dradera.app.model;

import java.io.Serializable;

/**
 * 移动安全联盟（MSA）设备标识：OAID、VAID、AAID
 */
public class MiitId implements Serializable {
    private String oaid;
    private String vaid;
    private String aaid;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }
}
