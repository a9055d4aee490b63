/*
 * Temporary holder for one widget request. set stores the four values, and get hands out a copy
 * once and then blanks this holder.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

public class AppWidgetRequestTempModel {
    public String toolClass;
    public String themeId;
    public String themeJson;
    public String size;

    /**
     * themeId is not reset here, so it carries over from one request to the next.
     */
    public void clear() {
        this.toolClass = "";
        this.themeJson = "";
        this.size = "";
    }

    /**
     * Works as a one-shot handoff. After the copy is built, clear() blanks this instance, so a
     * second call returns blank fields for everything except themeId.
     */
    public AppWidgetRequestTempModel get() {
        AppWidgetRequestTempModel appWidgetRequestTempModel = new AppWidgetRequestTempModel();
        appWidgetRequestTempModel.set(
                this.toolClass,
                this.themeId,
                this.themeJson,
                this.size
        );
        clear();
        return appWidgetRequestTempModel;
    }

    public void set(String toolClass, String themeId, String themeJson, String size) {
        clear();
        this.toolClass = toolClass;
        this.themeId = themeId;
        this.themeJson = themeJson;
        this.size = size;
    }

    public boolean isAvail() {
        return EmptyUtils.isNotEmpty(this.toolClass);
    }
}
