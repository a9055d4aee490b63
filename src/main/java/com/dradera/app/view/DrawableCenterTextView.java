/*
 * Draws a TextView's text and its left and/or right compound drawable as one block centered
 * horizontally, by translating the canvas before the normal draw. The drawables come from
 * getCompoundDrawables(), whose slots 0 and 2 are left and right.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // drawableLeft
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // Left-only case: with width 300, text 100, drawable 40 and padding 10, the block is
            // 150 wide and the canvas moves right by 75.
            if (drawableLeft != null && drawables[2] == null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;
                drawableWidth = drawableRight.getIntrinsicWidth();
                if (drawableLeft != null) {
                    drawableWidth += drawableLeft.getIntrinsicWidth() + drawablePadding;
                }
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Sets the right padding to the view width minus the block width minus the left
                // padding, which pulls the right drawable next to the text; the canvas then shifts
                // by half the free width.
                setPadding(getPaddingLeft(),0,(int)(getWidth() - bodyWidth) - getPaddingLeft(),0);
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);

    }
}
