/*
 * Plain public-field holder for a medal's level, moment background and color, all kept as strings.
 */
package com.dradera.app.model;

public class ShareMedalExtraModel {

    public String level;
    public String moment_bg;
    public String color;

}
