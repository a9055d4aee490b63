/*
 * Null-guarded checks on the current item of a MenuWrap; each returns false as soon as the wrap,
 * its current item or the needed field is missing.
 */
package app.util;

import android.text.TextUtils;

import com.dradera.menuwrap.bean.MenuWrap;

public class MenuWrapChecks {

    public static boolean hasSecondaryItem(MenuWrap menuWrap) {
        return menuWrap != null && menuWrap.getCurrentItem() != null
                && menuWrap.getCurrentItem().secondary != null;
    }

    /**
     * True only when the primary entry exists and its goto_url is neither null nor empty.
     */
    public static boolean hasPrimaryUrl(MenuWrap menuWrap) {
        return menuWrap != null && menuWrap.getCurrentItem() != null
                && menuWrap.getCurrentItem().primary != null
                && !TextUtils.isEmpty(menuWrap.getCurrentItem().primary.goto_url);
    }
}
