/*
 * Widget identifiers that are fixed at construction. The fields are private and the class shows no
 * getters.
 */
package com.dradera.app.model;

public class AppWidgetExtraData {
    private String size;
    private String themeId;
    private int appWidgetId;
    private int classInt;

    /**
     * This shorter form leaves themeId null and classInt 0.
     */
    public AppWidgetExtraData(int appWidgetId, String size) {
        this.appWidgetId = appWidgetId;
        this.size = size;
    }

    public AppWidgetExtraData(int appWidgetId, String themeId, int classInt, String size) {
        this.appWidgetId = appWidgetId;
        this.themeId = themeId;
        this.classInt = classInt;
        this.size = size;
    }

}
