/*
 * Public theme fields with the same names as AppWidgetThemeModel, but with no equals or hashCode
 * override, so instances compare by identity.
 */
package com.dradera.app.model;

public class BaseThemeModel {

    public String id;
    public String back_image;
    public String back_color;
    public String font_color;
    public String is_shade;
}
