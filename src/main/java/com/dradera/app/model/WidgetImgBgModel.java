/*
 * Picks a view type from 1 to 4 from the edit flag, the image URL and the size string.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 背景图列表项的模型
 */
public class WidgetImgBgModel implements MultiItemEntity {

    //是否是编辑状态
    public boolean isEdit;
    //size 该参数的话是尺寸大小
    public String size;

    public String imgUrl;
    public String uri;
    public String path;

    @Override
    public int getItemType() {
        // Not editing gives 1. Editing with a null or empty imgUrl gives 2. Editing with an image
        // gives 4 for "middle", 3 for "little" and 1 for any other size.
        if (!isEdit){
            return 1;
        }else {
            if (!TextUtils.isEmpty(imgUrl)){
                if (TextUtils.equals(size, "middle")){
                    return 4;
                }else if (TextUtils.equals(size , "little")){
                    return 3;
                }else {
                    return 1;
                }
            }else {
                return 2;
            }
        }
    }
}
