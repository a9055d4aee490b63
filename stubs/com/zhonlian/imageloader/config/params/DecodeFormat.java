// Stand-in for the zhonlian image-loader library (private, not served by a registry):
// decode quality asked for in ImageParams.
package com.zhonlian.imageloader.config.params;

public enum DecodeFormat {
    RGB_565,
    ARGB_8888
}
