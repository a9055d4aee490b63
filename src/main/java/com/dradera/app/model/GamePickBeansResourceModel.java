/*
 * Holds a game's background, three bean images, a selected-bean image, and its name and video
 * Files, plus a resource_url.
 */
package com.dradera.app.model;

import java.io.File;

public class GamePickBeansResourceModel {
    public File bg;
    public File broadBean;
    public File redBean;
    public File greenBean;
    public File selectedBean;
    public File gameName;
    public File video;
    public String resource_url;
}
