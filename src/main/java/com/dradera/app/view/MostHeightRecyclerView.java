/*
 * A RecyclerView that reads a maxHeight dimension from its XML attributes and never measures
 * taller than it.
 */
package com.dradera.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.llgic.huiyou.R;

/**
 * RecyclerView whose height is capped at maxHeight (attribute maxHeight; 0 means no cap).
 */
public class MostHeightRecyclerView extends RecyclerView {
    public int maxHeight;

    public MostHeightRecyclerView(Context context) {
        super(context);
    }

    public MostHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
            // Defaults to 0 when the attribute is absent, and the one-argument constructor leaves
            // it at 0, meaning no cap.
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // Replaces the parent's height spec entirely. With maxHeight 300, an EXACTLY 500 spec
            // becomes AT_MOST 300.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
