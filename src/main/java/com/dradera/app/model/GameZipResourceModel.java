/*
 * Holds a game name, resource URL and sign string, all public.
 */
package com.dradera.app.model;

public class GameZipResourceModel {
    public String game_name;
    public String resource_url;
    public String sign;
}
