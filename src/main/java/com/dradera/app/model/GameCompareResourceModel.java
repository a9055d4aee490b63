/*
 * Pairs a Bitmap with an int pos; both are public and unset until assigned.
 */
package com.dradera.app.model;

import android.graphics.Bitmap;

public class GameCompareResourceModel {
    public Bitmap bitmap;
    public int pos;

}
