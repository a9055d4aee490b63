/*
 * Widget theme record with private fields and plain accessors. Equality and hashing use only id,
 * so two themes with the same id are interchangeable in sets and maps even when their colors or
 * image differ.
 */
package com.dradera.app.model;

import java.util.Objects;

public class AppWidgetThemeModel {

    private String id;
    private String back_image;
    private String back_color;
    private String font_color;
    private String is_shade;

    public String getId() {
        return id;
    }

    public String getBack_image() {
        return back_image;
    }

    public String getBack_color() {
        return back_color;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getIs_shade() {
        return is_shade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBack_image(String back_image) {
        this.back_image = back_image;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setIs_shade(String is_shade) {
        this.is_shade = is_shade;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppWidgetThemeModel that = (AppWidgetThemeModel) o;

        // Objects.equals treats two null ids as equal. Themes that have not received an id yet
        // therefore compare equal to each other.
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the hash and equality contract
        // consistent.
        return Objects.hash(id);
    }
}
