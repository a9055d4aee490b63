/*
 * Pairs an index with a gotoUrl and a MenuWrap. Equality and hashing depend only on index, so
 * hash-based collections treat entries that share an index as duplicates.
 */
package com.dradera.app.model;

import com.dradera.menuwrap.bean.MenuWrap;

import java.util.Objects;

public class AdThirdModel {
    public int index;// 顺序
    public String gotoUrl;
    public MenuWrap menuWrap;// 要播出的

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdThirdModel that = (AdThirdModel) o;

        return index == that.index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index);
    }
}
