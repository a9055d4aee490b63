// Stand-in for ViewPagerLayoutManager (com.leochuan, rouchuan; JitPack/JCenter only, not served by a
// registry): a horizontal list whose pages are reported as the list settles.
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays pages out as a plain horizontal linear list that starts at the left edge, with itemSpace
 * added between pages by an item decoration. The library's manager instead keeps the current page
 * in the middle of the list and can also run vertically. Here, the page reported when scrolling
 * settles is simply the child whose centre lies nearest the list's centre.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Told the scroll state of the list and the page that settles in the middle.
     */
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    protected int itemSpace;
    private OnPageChangeListener onPageChangeListener;
    private int currentPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        super(context, RecyclerView.HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(child) > 0) {
                outRect.left = itemSpace;
            }
        }
    };

    /**
     * Keeps itemSpace between neighbouring pages.
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(spacing);
        view.addItemDecoration(spacing);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = findCenterPosition();
            if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                currentPosition = position;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (currentPosition == RecyclerView.NO_POSITION && getItemCount() > 0) {
            currentPosition = findCenterPosition();
        }
        applyItemTransform();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyItemTransform();
        return scrolled;
    }

    /**
     * The child whose centre is nearest to the list's centre.
     */
    protected int findCenterPosition() {
        int center = getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }

    /**
     * Hook for subclasses to change each child as it moves; by default nothing changes.
     */
    protected void applyItemTransform() {
    }
}
