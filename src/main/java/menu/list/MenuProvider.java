/*
 * Abstract source of menu groups. getMenus asks the subclass's fetchMenus for the groups stored
 * under getRequestUrl's value, then passes any non-null list to postProcess, which subclasses may
 * override. The other abstract methods supply the mapping, cache name, source, read state and keep
 * flags. The nested Builder works on its own: it is a configurable pass over a list of groups that
 * can trim items, clear secondary menus and insert spacer groups.
 */
package menu.list;

import android.content.Context;

import com.dradera.menu.model.MenuItemModel;
import com.dradera.menu.model.NewMenuModel;
import com.dradera.menuwrap.core.base.MenuMapping;

import java.util.ArrayList;

/**
 * 菜单提供者：按 {@link #getRequestUrl()} 取出菜单组，经 {@link #postProcess(ArrayList)} 处理后返回。
 */
public abstract class MenuProvider {

    public MenuProvider(Context context) {
    }

    /**
     * 取出并处理菜单组；没有缓存时返回 null
     */
    public ArrayList<NewMenuModel> getMenus() {
        // A null result returns straight away, so postProcess overrides are never handed null.
        ArrayList<NewMenuModel> menus = fetchMenus(getRequestUrl());
        if (menus == null) {
            return null;
        }
        return postProcess(menus);
    }

    /**
     * 默认原样返回
     */
    public ArrayList<NewMenuModel> postProcess(ArrayList<NewMenuModel> newMenuModels) {
        return newMenuModels;
    }

    public abstract MenuMapping createMapping();

    /**
     * 菜单名
     */
    public abstract String getRequestUrl();

    public abstract String getCacheName();

    public abstract String getCurrentSource();

    public abstract boolean isRead(long id, String source);

    public abstract boolean isKeepSelf();

    public abstract boolean isKeepDomain();

    public abstract ArrayList<NewMenuModel> fetchMenus(String key);

    public abstract String getSelfGotoUrl();

    /**
     * 菜单组处理：每组只留第一项、去掉二级菜单、组间插入间隔，默认都不做
     */
    public static class Builder {
        private boolean singleItem;
        private boolean cleanSecondary;
        private boolean groupDivider;

        public Builder setSingleItem(boolean singleItem) {
            this.singleItem = singleItem;
            return this;
        }

        public Builder setCleanSecondary(boolean cleanSecondary) {
            this.cleanSecondary = cleanSecondary;
            return this;
        }

        public Builder setGroupDivider(boolean groupDivider) {
            this.groupDivider = groupDivider;
            return this;
        }

        /**
         * 返回新列表（列表中的菜单组对象按设置就地修改）；null 得到空列表
         */
        public ArrayList<NewMenuModel> build(ArrayList<NewMenuModel> menus) {
            ArrayList<NewMenuModel> result = new ArrayList<>();
            if (menus == null) {
                return result;
            }
            for (NewMenuModel menu : menus) {
                // A null group is dropped, and it does not count when deciding whether to insert a
                // divider.
                if (menu == null) {
                    continue;
                }
                // The item list is swapped for a new one-element list only when there are two or
                // more items. For example, items [a, b, c] become [a], and a group with one or
                // zero items is left as it is.
                if (singleItem && menu.items != null && menu.items.size() > 1) {
                    ArrayList<MenuItemModel> first = new ArrayList<>();
                    first.add(menu.items.get(0));
                    menu.items = first;
                }
                if (cleanSecondary && menu.items != null) {
                    for (MenuItemModel item : menu.items) {
                        // This writes to the item objects themselves, so the caller's input items
                        // lose their secondary entries too.
                        item.secondary = null;
                    }
                }
                // A spacer goes before every kept group except the first, so none leads or trails.
                // For example, groups A, B, C become A, space, B, space, C.
                if (groupDivider && !result.isEmpty()) {
                    result.add(new NewMenuModel(NewMenuModel.TYPE_SPACE));
                }
                result.add(menu);
            }
            return result;
        }
    }
}
