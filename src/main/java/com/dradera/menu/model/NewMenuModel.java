/*
 * Models one menu group: its name, title, weight, item list and a locally assigned item type. The
 * type distinguishes server-managed groups from locally inserted spacers and titles. Two hide
 * flags are kept behind accessors, and toString nests each item's own toString in JSON-like
 * output.
 */
package com.dradera.menu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewMenuModel implements Serializable {
    /**
     * Values 0 to 3 describe plain menus and layout rows; the group kinds below start at 10.
     */
    public final static int TYPE_MENU = 0;// item都是菜单项

    public final static int TYPE_SPACE = 1;// 间隔item
    public final static int TYPE_TITLE = 2;// 标题item
    public final static int TYPE_BIG_SPACE = 3;// 大间隔item

    public final static int TYPE_FCUNTION_MENU = 10;// 功能组

    public final static int TYPE_PLAY_MENU = 11;//玩一玩

    public final static int TYPE_DISCOVER_THIRD_MENU = 12;//发现第三方组

    public final static int TYPE_DISCOVER_TOOL_MENU = 13;//发现工具组

    private static final long serialVersionUID = 745510921604048403L;
    public String group_name;
    public String group_title;
    private boolean isNeedHide;
    private boolean isNeedHideSpace;
    public int weight;
    public ArrayList<MenuItemModel> items;
    /**
     * Stays TYPE_MENU unless the int constructor is used. MenuWrap.getType reports TYPE_OMC for
     * TYPE_SPACE, TYPE_BIG_SPACE and TYPE_TITLE.
     */
    public int local_item_type = TYPE_MENU;//本地item类型，非后台管理

    public NewMenuModel() {
    }

    public NewMenuModel(int ty) {
        local_item_type = ty;
    }

    public boolean isNeedHide() {
        return isNeedHide;
    }

    public boolean isNeedHideSpace() {
        return isNeedHideSpace;
    }

    public void setNeedHide(boolean needHide) {
        isNeedHide = needHide;
    }

    public void setNeedHideSpace(boolean needHideSpace) {
        isNeedHideSpace = needHideSpace;
    }

    @Override
    public String toString() {
        // A null items list prints as an empty quoted string rather than null.
        return "\n\t{\n" +
                "\t\"isNeedHideSpace\":" + isNeedHideSpace + ",\n" +
                "\t\"isNeedHide\":" + isNeedHide + ",\n" +
                "\t\"weight\":" + weight + ",\n" +
                "\t\"group_name\":\"" + group_name + "\"" +
                ",\n\t\"group_title\":\"" + group_title + "\"" +
                ",\n\t\"items\":" + (items == null ? "\"\"" : items.toString())
                + ",\n\t\"local_item_type\":" + local_item_type + "\n\t}\n";
    }
}
