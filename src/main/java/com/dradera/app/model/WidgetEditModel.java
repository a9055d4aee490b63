/*
 * Editor row state for a widget: style identifiers, size and class, lists of candidate font
 * colours, background colours, images, themes and templates, and the user's saved module fields.
 * The list fields start as empty ArrayLists, so they are non-null unless replaced. getItemType
 * returns style_type directly, and getEditMode picks the mode from user_module_id alone.
 */
package com.dradera.app.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class WidgetEditModel implements MultiItemEntity {

    //这个是styletype
    public int style_type;
    public String style_id;


    // 字体色字符串
    public List<String> fontColorList = new ArrayList<>();
    // 背景色字符串
    public List<String> backColorList = new ArrayList<>();
    // 背景图字符串
    public List<String> backImgList = new ArrayList<>();
    // 样式字符串
    public List<String> themeJsonList = new ArrayList<>();

    // 模板的id
    public List<String> tmpIdList = new ArrayList<>();
    // 模板的名称
    public List<String> tmpNameList = new ArrayList<>();

    //编辑模式
    public static final int USER_MOULD = 1;
    public static final int INITIAL_MOULD = 2;

    public String size;
    //class
    public int classInt;

    public String tmp_id;
    public String user_module_theme_json;
    public String user_module_name;
    //用户设置的模板id
    public String user_module_id;

    public UserWidgetModel.PageData.Data.StyleTypeInfo targetList;
    public int widgetId = -1;

    @Override
    public int getItemType() {
        return this.style_type;
    }


    //获取模式
    public int getEditMode(){
        // A null or "" id means INITIAL_MOULD (2). Any non-empty id, even one of only spaces,
        // means USER_MOULD (1).
        if (TextUtils.isEmpty(user_module_id)){
            return INITIAL_MOULD;
        }
        return USER_MOULD;
    }


}
