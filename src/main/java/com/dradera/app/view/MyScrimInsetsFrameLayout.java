/*
 * A root frame layout that records the system window insets and paints a foreground drawable over
 * the top inset band after its children draw. The constructor turns drawing off.
 * onApplyWindowInsets stores the insets and turns drawing back on when a foreground exists. draw
 * then fills a rect spanning the full width from the top edge down to insets.top.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 透明状态栏下的根布局：按系统窗口边距留出内边距，并在状态栏区域绘制遮罩色
 */
public class MyScrimInsetsFrameLayout extends FrameLayout {

    /**
     * Starts as a fully transparent colour, so the band is invisible until setInsetForeground
     * supplies another drawable; null stops the band from being drawn.
     */
    private Drawable insetForeground = new ColorDrawable(0x00000000);
    private Rect insets;
    private final Rect tempRect = new Rect();

    public MyScrimInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public MyScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
    }

    /**
     * 状态栏区域的遮罩
     */
    public void setInsetForeground(Drawable drawable) {
        insetForeground = drawable;
        invalidate();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        insets = new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        setWillNotDraw(insetForeground == null);
        return super.onApplyWindowInsets(windowInsets);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Nothing is painted before the first inset pass, because insets stays null until then.
        if (insets != null && insetForeground != null) {
            int width = getWidth();
            int sc = canvas.save();
            // Undoing the scroll offset pins the band to the visible top edge however far the
            // content has scrolled; the save and restore keep this shift from leaking into later
            // drawing.
            canvas.translate(getScrollX(), getScrollY());
            tempRect.set(0, 0, width, insets.top);
            insetForeground.setBounds(tempRect);
            insetForeground.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }
}
