/*
 * Carries native-ad image sizes for each platform as three width/height pairs (default, csj and
 * baidu image), set only through the constructors and read through getters.
 */
package com.dradera.basead.bean;

import android.view.ViewGroup;

import java.io.Serializable;

/**
 * 聚合各广告平台所用的自定义尺寸
 */
public class ZlAdSize implements Serializable {

    /**
     * 原生广告图片宽度
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * 原生广告图片高度
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 穿山甲广告图片宽度
     */
    private int csjWidth;
    /**
     * 穿山甲广告图片高度
     */
    private int csjHeight;
    /**
     * 原生广告图片宽度（百度广告使用）
     */
    private int imageWidth;
    /**
     * 原生广告图片高度（百度广告使用）
     */
    private int imageHeight;

    /**
     * 自动高度
     */
    public static final int AUTO_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 图片宽高平台自适应
     */
    public static final int FULL_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Leaves width at MATCH_PARENT (-1) and height at WRAP_CONTENT (-2), while the csj and image
     * pairs stay 0.
     */
    @Deprecated
    public ZlAdSize() {

    }

    @Deprecated
    public ZlAdSize(int width, int height) {
        // Copies one pair into all three platform pairs. For example, (300, 200) gives width,
        // csjWidth and imageWidth 300, and height, csjHeight and imageHeight 200.
        this(width, height, width, height, width, height);
    }

    /**
     * 构造函数
     *
     * @param gdtW        原生广告广点通模板自渲染图片宽度
     * @param gdtH        原生广告广点通模板自渲染图片高度
     * @param csjW        原生广告穿山甲模板自渲染图片宽度
     * @param csjH        原生广告穿山甲模板自渲染图片高度
     * @param baiduImageW 原生广告百度模板自渲染图片宽度
     * @param baiduImageH 原生广告百度模板自渲染图片高度
     */
    public ZlAdSize(int gdtW, int gdtH, int csjW, int csjH, int baiduImageW, int baiduImageH) {
        width = gdtW;
        height = gdtH;
        csjWidth = csjW;
        csjHeight = csjH;
        imageWidth = baiduImageW;
        imageHeight = baiduImageH;
    }

    private ZlAdSize(int width, int height, boolean useCsj, int imageWidth, int imageHeight) {
    }


    public int getCsjHeight() {
        return csjHeight;
    }

    public int getCsjWidth() {
        return csjWidth;
    }

    public int getHeight() {
        return height;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getWidth() {
        return width;
    }
}
