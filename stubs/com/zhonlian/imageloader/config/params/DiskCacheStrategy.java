// Stand-in for the zhonlian image-loader library (private, not served by a registry):
// disk cache strategy asked for in ImageParams (the loader maps it to Glide's).
package com.zhonlian.imageloader.config.params;

public enum DiskCacheStrategy {
    NONE,
    ALL,
    RESULT,
    SOURCE
}
