/*
 * Static checks on menu data. A secondary style counts as valid when it is non-empty, and a group
 * counts as valid when its first item exists and has a primary entry.
 */
package menu.list;

import android.text.TextUtils;

import com.dradera.menu.model.NewMenuModel;

/**
 * 菜单校验
 */
public class MenuValidator {

    /**
     * 二级菜单样式是否有效：非空即有效
     */
    public static boolean isValidStyle(String style) {
        return !TextUtils.isEmpty(style);
    }

    /**
     * 菜单组是否可用：至少有一项且第一项有一级菜单
     */
    public static boolean isValid(NewMenuModel menu) {
        // Short-circuit order makes sure get(0) is only reached after the null and emptiness
        // checks.
        return menu != null && menu.items != null && !menu.items.isEmpty()
                && menu.items.get(0) != null && menu.items.get(0).primary != null;
    }
}
