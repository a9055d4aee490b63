/*
 * Menu item with an icon, title, link and selection flag, typed for a multi-type list adapter.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TargetMenuModel implements MultiItemEntity {
    public String icon;
    public String title;
    public String gotoUrl;
    public boolean selector;

    public TargetMenuModel() {
    }

    public TargetMenuModel(String title) {
        this.title = title;
    }

    /**
     * Any non-empty title gives TYPE_OMC (1); a null or empty title gives TYPE_SELF_DEFINE (2).
     * The no-arg constructor therefore yields type 2 until title is set.
     */
    @Override
    public int getItemType() {
        if (!TextUtils.isEmpty(title)) {
            return TargetMenuEntity.TYPE_OMC;
        }
        return TargetMenuEntity.TYPE_SELF_DEFINE;
    }
}
