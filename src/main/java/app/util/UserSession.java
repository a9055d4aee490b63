/*
 * Measures a View with MeasureSpecs built from its LayoutParams and returns the resulting measured
 * size. The call has the side effect of updating the view's own measured dimensions.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 测量未显示的 View 的尺寸（按 wrap_content 测量，已给定的具体宽高照用）
 */
public class UserSession {

    /**
     * Each getter runs a full measure pass, so reading both width and height measures the view
     * twice.
     */
    public static int getMeasuredWidth(View view) {
        return measureView(view)[0];
    }

    public static int getMeasuredHeight(View view) {
        return measureView(view)[1];
    }

    public static int[] measureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only a positive size counts as fixed. MATCH_PARENT, WRAP_CONTENT and 0 all become
        // UNSPECIFIED, so width 200 gives EXACTLY 200 and match_parent measures as content size.
        int widthSpec = lp.width > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
