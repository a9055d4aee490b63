/*
 * Holds a game's bg, error, right, gameName and video Files plus a resource_url, all null until
 * set.
 */
package com.dradera.app.model;

import java.io.File;

public class GameMinToMaxResourceModel {
    public File bg;
    public File error;
    public File right;
    public File gameName;
    public File video;
    public String resource_url;

}
