/*
 * Holds the style settings being edited for one widget and derives two values from them.
 * getItemType picks a view type code from style_type and size. getBgMode chooses a colour or image
 * background depending on whether any image source is set. All fields are public and mutable, so
 * both results reflect the fields at the moment of the call.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//用来设置样式的模型
public class WidgetThemeModel implements MultiItemEntity {

    //编辑模式
    public int edit_mode;
    public String size;
    public int style_type;
    public int classInt;
    public String style_id;



    //背景色
    public String back_color;
    //字体色
    public String font_color;

    //背景图字符串
    public String back_image;
    //裁剪出来的参数
    public String cut_uri;


    //是否增加蒙层
    public String is_shade;


    //模板id
    public String tmpId;

    //背景模式
    public static final int COLOR = 1;
    public static final int IMG = 2;
    public UserWidgetModel.PageData.Data.StyleTypeInfo targetList;
    public String user_module_theme_json;
    public String user_module_name;
    //用户设置的模板id
    public String user_module_id;

    public String temp_memory_date;


    @Override
    public int getItemType() {
        // Keyed on style_type alone; classInt is not read. Styles 41 and 51 share codes, as do 42
        // and 52. Any style or size without an entry, including a null size, ends at 10; for
        // example, style_type 22 with size "middle" returns 10.
        switch (style_type){
            case 11:
                if (TextUtils.equals(size , "little")){
                    return 11;
                }else if (TextUtils.equals(size , "middle")) {
                    return 13;
                }
                break;
            case 12:
                if (TextUtils.equals(size , "little")){
                    return 12;
                }else if (TextUtils.equals(size , "middle")) {
                    return 14;
                }
                break;
            case 21:
                if (TextUtils.equals(size , "little")){
                    return 15;
                }else if (TextUtils.equals(size , "middle")) {
                    return 17;
                }
                break;
            case 22:
                if (TextUtils.equals(size , "little")){
                    return 16;
                }
                break;
            case 31:
                if (TextUtils.equals(size , "little")){
                    return 18;
                }
                break;
            case 32:
                if (TextUtils.equals(size , "middle")) {
                    return 19;
                }
                break;
            case 41:
            case 51:
                if (TextUtils.equals(size , "little")){
                    return 21;
                }
                break;
            case 42:
            case 52:
                if (TextUtils.equals(size , "little")){
                    return 20;
                }else if (TextUtils.equals(size , "middle")) {
                    return 22;
                }
                break;
        }
        return 10;
    }

    //获取背景模式
    public int getBgMode(){
        // Returns COLOR only when both back_image and cut_uri are null or empty. If either one is
        // set the result is IMG; for example, an empty back_image with a non-empty cut_uri still
        // returns IMG.
        if (TextUtils.isEmpty(back_image) && TextUtils.isEmpty(cut_uri)){
            return COLOR;
        }
        return IMG;
    }

}
