// Stand-in for PanelSwitchHelper (com.effective.android.panel; JitPack only, not served by a registry):
// the system bar sizes that the panel layout allows for.
package com.effective.android.panel.utils;

import android.content.Context;

public class DisplayUtil {

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
