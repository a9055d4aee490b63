// Stand-in for ShadowLayout (com.lihang, lihangleo2; JitPack only, not served by a registry):
// a container around its child whose layout background colour can be set.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the colour drawn behind the child.
     */
    public void setLayoutBackground(int color) {
        setBackgroundColor(color);
    }
}
