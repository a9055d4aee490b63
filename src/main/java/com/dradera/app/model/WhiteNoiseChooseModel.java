/*
 * Selectable entry with a name, a music_url string and a selection flag that starts false; all
 * three are plain mutable fields.
 */
package com.dradera.app.model;

public class WhiteNoiseChooseModel {

    private String name;
    private String music_url;
    private boolean isSelect;

    public String getMusic_url() {
        return music_url;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
