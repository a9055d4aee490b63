/*
 * Holds one public Drawable field and has no methods.
 */
package com.dradera.app.model;

import android.graphics.drawable.Drawable;

public class WhiteListModel {
    public Drawable appIcon;// 应用图标
}
