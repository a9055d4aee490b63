/*
 * Plain holder pairing an icon string with a class string.
 */
package com.dradera.app.model;

public class CutePetSimpleLevelResModel {
    public String icon;
    public String classX;
}
