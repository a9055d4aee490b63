package com.dradera.app.model;

/**
 * All four values are strings, including the day count.
 */
public class CertificateEditModel {
    public String targetId;// 圈子id
    public String targetName;// 证书名字
    public String completeDay;// 坚持天数
    public String cardTypeKey;// 证书标识符
}
