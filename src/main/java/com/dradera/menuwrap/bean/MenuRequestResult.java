/*
 * An immutable pairing of a MenuWrap with the ad requested for it; both are fixed at construction.
 */
package com.dradera.menuwrap.bean;

import ad.view.BaseAd;

/**
 * 一个菜单的广告请求结果
 */
public class MenuRequestResult {

    public final MenuWrap menuWrap;
    /**
     * 请求到的广告，没有广告时为 null
     */
    public final BaseAd ad;

    public MenuRequestResult(MenuWrap menuWrap, BaseAd ad) {
        this.menuWrap = menuWrap;
        this.ad = ad;
    }
}
