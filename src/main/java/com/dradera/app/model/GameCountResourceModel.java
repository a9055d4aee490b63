/*
 * Groups a game's resource Files with a resource_url. shapeIcon starts as an empty ArrayList, so
 * icons can be added without a null check.
 */
package com.dradera.app.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameCountResourceModel {
    public File gameName;
    public File bg;
    public List<File> shapeIcon = new ArrayList<>();
    public File video;
    public String resource_url;

}
