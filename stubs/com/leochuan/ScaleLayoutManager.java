// Stand-in for ScaleLayoutManager (com.leochuan, rouchuan; JitPack/JCenter only, not served by a
// registry): the pager list that fades the pages away from the middle between max and min alpha.
package com.leochuan;

import android.content.Context;
import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private float maxAlpha = 1f;
    private float minAlpha = 1f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = Math.max(0f, Math.min(1f, maxAlpha));
        requestLayout();
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = Math.max(0f, Math.min(1f, minAlpha));
        requestLayout();
    }

    @Override
    protected void applyItemTransform() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        float center = width / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / width);
            child.setAlpha(maxAlpha - (maxAlpha - minAlpha) * fraction);
        }
    }
}
