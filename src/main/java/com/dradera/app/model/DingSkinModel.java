/*
 * Background skin option identified by its group_title. Equality and hashing ignore sel and
 * bg_url, so a list lookup finds a skin whatever its selection state or image.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import java.io.Serializable;
import java.util.Objects;

public class DingSkinModel implements Serializable {
    public String group_title="";
    public boolean sel;
    public String bg_url;
    /**
     * False until both group_title and bg_url hold text.
     */
    public boolean isValid() {
        return EmptyUtils.isNotEmpty(group_title) && EmptyUtils.isNotEmpty(bg_url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DingSkinModel that = (DingSkinModel) o;
        return Objects.equals(group_title, that.group_title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(group_title);
    }
}
