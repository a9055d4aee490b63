/*
 * Holds one share entry as public fields, with no parsing or checking of its own; entries with the
 * same tag count as one element in sets, maps and list lookups such as contains.
 */
package com.dradera.app.model;

import android.text.TextUtils;

/**
 * 分享配置（来自在线菜单 SHARE_CONFIG）。相等只比较 tag
 */
public class ShareConfigMenuModel {
    public String tag;
    public String icon;
    public String gotoUrl;
    public String title;
    public String des;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShareConfigMenuModel)) return false;
        return TextUtils.equals(tag, ((ShareConfigMenuModel) o).tag);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null tag hashes to 0, and TextUtils.equals treats two null tags as
        // equal.
        return tag == null ? 0 : tag.hashCode();
    }
}
