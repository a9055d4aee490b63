/*
 * A frame that hosts one arbitrary content view as a pager tab title and passes the indicator's
 * page callbacks to a single optional listener under other names: enter becomes onSelected, leave
 * becomes onDeselected, and the scroll variants become onEnter and onLeave with their percent and
 * direction. It also reports the bounds of its padded content area in parent coordinates through
 * PageContentBounds, so an indicator can size itself to the content rather than the whole tab.
 */
package app.pager.title;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.pager.base.PageContentBounds;

/**
 * A tab title made of any content view; selection changes are reported to its listener.
 */
public class PagerTitleView extends FrameLayout implements PageContentBounds {
    public OnPagerTitleChangeListener onPagerTitleChangeListener;

    public PagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        // Old content is always dropped first, and passing null leaves the title empty.
        removeAllViews();
        if (contentView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(contentView, lp);
        }
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.onPagerTitleChangeListener = listener;
    }

    @Override
    public void onPageEnter(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onPageScrollEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onPageLeave(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onPageScrollLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    /**
     * Left edge plus left padding, in the parent's coordinates; for example a title at left 100
     * with padding 8 gives a content left of 108. The other three getters follow the same rule.
     */
    @Override
    public int getContentLeft() {
        return getLeft() + getPaddingLeft();
    }

    @Override
    public int getContentTop() {
        return getTop() + getPaddingTop();
    }

    @Override
    public int getContentRight() {
        return getRight() - getPaddingRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom() - getPaddingBottom();
    }

    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
