/*
 * Holds the two item-type constants that TargetMenuModel.getItemType returns, 1 and 2.
 */
package com.dradera.app.model;

public class TargetMenuEntity {
    public static final int TYPE_OMC = 1;
    public static final int TYPE_SELF_DEFINE = 2;
}
