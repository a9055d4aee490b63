/*
 * Plain holder of public String and int fields used to fill a certificate view, with no behaviour
 * of its own.
 */
package com.dradera.app.model;

public class CertificateViewModel {
    //名称
    public String name;
    //个数
    public String num;
    //日期
    public String date;
    public String url;
    //分享地址
    public String shareUrl;
    //任务ID
    public String targetId;
    //任务名称
    public String targetName;
    /**
     * A primitive int, so it is 0 until assigned.
     */
    public int width;
    public String dingDay;
}
