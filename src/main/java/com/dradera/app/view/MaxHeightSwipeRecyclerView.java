/*
 * Gives the swipe-menu RecyclerView the same height cap: maxHeight comes from its own styleable
 * attribute, and onMeasure measures against an AT_MOST spec of that value when it is positive.
 * There is no setter, so outside the attribute the cap changes only through the public field.
 */
package com.dradera.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.llgic.huiyou.R;

public class MaxHeightSwipeRecyclerView extends SwipeRecyclerView {
    public float maxHeight = 0;

    public MaxHeightSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public final void parseAttributes(Context context, AttributeSet attrs) {
        // Without attributes, maxHeight stays 0 and no cap applies.
        if (attrs == null)
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightSwipeRecyclerView);
        maxHeight = typedArray.getDimensionPixelSize(0, (int) maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The cast drops any fraction, so 250.7 becomes 250 px.
            heightSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
