package com.dradera.app.model;

import android.view.View;

/**
 * Public mutable fields: a View, its postion, start and end times, an AiRecModel, wallpaper data,
 * an ad flag and a title.
 */
public class ExpItem {
    public View itemView = null;
    public int postion = 0;
    public long startTime = 0;
    public long endTime = 0;
    public AiRecModel data;

    public boolean isOmcAd;
    public WallpaperListModel.Data dataWallPaper;
    public String adTitle;
}
