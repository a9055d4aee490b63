/*
 * Plain holder for certificate dialog data. It has no logic.
 */
package com.dradera.app.model;

public class CertificateDetailDialogModel {
    public String iconUrl;
    public String targetId;
    public String num;
    public boolean hasBuy;
}
