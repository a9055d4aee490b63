/*
 * Converts dp to pixels using the system display density and rounds half up: at density 2.75, 10dp
 * becomes 28.
 */
package common.util;

import android.content.res.Resources;

/**
 * dp 与 px 换算（按系统显示密度，四舍五入）
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
