/*
 * Shows a drawable resource at the start of a TextView, with a gap between icon and text that is
 * given in dp and converted to pixels.
 */
package lib.app.core.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 文字左侧的图标
 */
public class DrawableHelper {

    /**
     * 把图标放在文字左边，图文间距 paddingDp
     */
    public static void setTextDrawable(TextView textView, int drawableRes, int paddingDp) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        // The drawable keeps its own size, and passing null for the other three sides clears any
        // icon already set there.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(SizeUtils.dp2px(paddingDp));
    }
}
