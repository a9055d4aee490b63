/*
 * Groups one game's resource Files, such as backgrounds, images and video, with a resource_url
 * string; all start null.
 */
package com.dradera.app.model;

import java.io.File;

public class GameClassifyResourceModel {
    public File bg;
    public File cloth;
    public File stone;
    public File gameName;
    public File left;
    public File right;
    public File video;
    public String resource_url;
}
