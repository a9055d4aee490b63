/*
 * Applies a Typeface to a TextView, silently skipping a null view or typeface.
 */
package app.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtils {

    /**
     * 设置字体；view 或字体为空时不做处理
     */
    public static void applyTypeface(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
