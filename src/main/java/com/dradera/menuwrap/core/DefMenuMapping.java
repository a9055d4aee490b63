/*
 * Picks the secondary style for a wrap by reading the style of the current item's secondary entry.
 * It yields null whenever any link in that chain is missing.
 */
package com.dradera.menuwrap.core;

import com.dradera.menu.model.MenuItemModel;
import com.dradera.menuwrap.bean.MenuWrap;
import com.dradera.menuwrap.core.base.MenuMapping;

/**
 * 默认映射：二级样式取自当前子菜单的 secondary.style
 */
public class DefMenuMapping implements MenuMapping {

    @Override
    public String getSecondaryStyle(MenuWrap wrap) {
        // Returns null for a null wrap or an empty items list before asking for the current item;
        // wrap.newMenuModel itself must be non-null.
        if (wrap == null || wrap.newMenuModel.items == null || wrap.newMenuModel.items.isEmpty()) {
            return null;
        }
        MenuItemModel item = wrap.getCurrentItem();
        return item != null && item.secondary != null ? item.secondary.style : null;
    }
}
