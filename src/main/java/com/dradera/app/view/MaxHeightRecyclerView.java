/*
 * A RecyclerView that caps its measured height at a maximum taken from its layout attribute or set
 * in code. onMeasure replaces the height spec with an AT_MOST spec of maxHeight when it is
 * positive, so the list may be shorter but not taller; zero leaves measuring unchanged.
 */
package com.dradera.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.llgic.huiyou.R;

/**
 * 可限制最大高度的Recyclerview
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public float maxHeight = 0;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public final void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 is the styleable's first attribute; when it is absent the current value, 0, is
        // kept.
        maxHeight = typedArray.getDimensionPixelSize(0, (int) maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The parent's spec is replaced, not combined: a 300 px cap yields AT_MOST 300 even if
            // the parent demanded EXACTLY 500.
            heightSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Takes effect at the next measure pass; no new layout is requested here.
     */
    public void setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
    }

}
