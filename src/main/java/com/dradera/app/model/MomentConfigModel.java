/*
 * Holds like and comment colors as hex strings with defaults, plus URL strings, all as public
 * mutable fields.
 */
package com.dradera.app.model;

public class MomentConfigModel {

    public String likeNormalColor ="#3C3C3C";
    public String likeSelectedColor ="#67B39F";
    public String followUrl;
    public String commentColor ="#3C3C3C";
    public String commentUrl;
    public String momentCreateUrl;
    public String likeSelectorUrl;
    public String likeNormalUrl;
}
