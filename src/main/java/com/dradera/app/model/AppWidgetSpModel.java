/*
 * Public string fields for widget color settings, with separate sets for the 2x2 and 4x2 sizes. It
 * has no logic.
 */
package com.dradera.app.model;

public class AppWidgetSpModel {
    public String widgetId;
    public String color;
    public String zip;

    public String theme_bg_start_color2x2;
    public String theme_bg_end_color2x2;
    public String theme_color2x2;
    public String color2x2;

    public String theme_bg_start_color4x2;
    public String theme_bg_end_color4x2;
    public String theme_color4x2;
    public String color4x2;
}
