/*
 * Groups three local File handles with a resource URL string.
 */
package com.dradera.app.model;

import java.io.File;

public class GameSchulteResourceModel {
    public File bg;
    public File video;
    public File gameName;
    public String resource_url;
}
