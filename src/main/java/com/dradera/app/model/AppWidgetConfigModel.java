/*
 * Widget configuration record that the constructor fills except for its size in pixels.
 */
package com.dradera.app.model;

public class AppWidgetConfigModel {
    public int appWidgetId;
    public String size;
    public int height;
    public int width;
    public String toolClass;
    public String themeId;
    public String themeJson;
    public boolean load;

    /**
     * height and width are not parameters, so they stay 0 until they are assigned separately.
     */
    public AppWidgetConfigModel(int appWidgetId, String size, String toolClass, String themeId, String themeJson, boolean load) {
        this.appWidgetId = appWidgetId;
        this.size = size;
        this.toolClass = toolClass;
        this.themeId = themeId;
        this.themeJson = themeJson;
        this.load = load;
    }
}
