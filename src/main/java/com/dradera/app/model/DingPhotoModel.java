/*
 * Pairs a picked photo with a local path or remote url; isValid accepts either.
 */
package com.dradera.app.model;

import app.util.EmptyUtils;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

public class DingPhotoModel {
    public Photo photo;
    public String path;
    public String url;

    public boolean isValid() {
        return EmptyUtils.isNotEmpty(url) || EmptyUtils.isNotEmpty(path);
    }
}
