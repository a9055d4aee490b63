/*
 * Describes a widget being placed. getWidgetStyleType turns its classInt, size and style_type into
 * one integer code through a fixed table, and the other fields are plain public data that method
 * does not read. Sizes are compared with TextUtils.equals, which accepts null, so a null size
 * fails every match. Any combination missing from the table, including classes outside 1 to 5,
 * falls through to 10.
 */
package com.dradera.app.model;

import android.text.TextUtils;

public class WidgetAddDeskModel {
    //widget的类别和尺寸
    public int classInt;
    public String size;
    //样式类型 用来区分不同的布局
    public int style_type;
    public int widgetId;
    public String themeJson;
    //用户组件类型id
    public String user_mould_id;


    //计算出widget类型
    public int getWidgetStyleType(){
        // Each case checks size first, then style_type. A case that matches neither falls to break
        // and then to the final 10. Example: classInt 2, size "middle", style_type 21 gives 17,
        // but style_type 22 with "middle" has no entry and gives 10.
        switch (classInt){
            case 1:
                if (TextUtils.equals(size , "little")){
                    if (style_type == 11){
                        return 11;
                    }else if (style_type == 12){
                        return 12;
                    }
                }else if (TextUtils.equals(size , "middle")){
                    if (style_type == 11){
                        return 13;
                    }else if (style_type == 12){
                        return 14;
                    }
                }
                break;
            case 2:
                if (TextUtils.equals(size , "little")){
                    if (style_type == 21){
                        return 15;
                    }else if (style_type == 22){
                        return 16;
                    }
                }else if (TextUtils.equals(size , "middle")){
                    if (style_type == 21){
                        return 17;
                    }
                }
                break;
            case 3:
                if (TextUtils.equals(size , "little")){
                    if (style_type == 31){
                        return 18;
                    }
                }else if (TextUtils.equals(size , "middle")){
                    if (style_type == 32){
                        return 19;
                    }
                }
                break;
            case 4:
                if (TextUtils.equals(size , "little")){
                    // In this case style 41 maps to 27 and 42 to 26, so the codes do not rise with
                    // style_type as they do in cases 1 to 3.
                    if (style_type == 41){
                        return 27;
                    }else if (style_type == 42){
                        return 26;
                    }
                }else if (TextUtils.equals(size , "middle")){
                    if (style_type == 42){
                        return 28;
                    }
                }
                break;
            case 5:
                if (TextUtils.equals(size , "little")){
                    if (style_type == 51){
                        return 24;
                    }else if (style_type == 52){
                        return 23;
                    }
                }else if (TextUtils.equals(size , "middle")){
                    if (style_type == 52){
                        return 25;
                    }
                }
                break;
        }
        //默认不设置的 时候走这里
        return 10;
    }
}
