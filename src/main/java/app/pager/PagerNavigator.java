/*
 * Builds a row of title views from a PageAdapter, rebuilds the whole row whenever the adapter
 * changes, and keeps one title marked as selected. Pager events arrive through onPageScrolled,
 * onPageSelected and onPageScrollStateChanged. The first two drive the titles' enter and leave
 * callbacks, and all three are passed on to the adapter's change listener. After each rebuild, the
 * titles' laid-out bounds are collected and handed to that listener.
 */
package app.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.pager.base.PageAdapter;
import app.pager.base.PageChangeListener;
import app.pager.base.PageContentBounds;
import app.pager.base.PageScrollListener;
import app.pager.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's title views out in a row (scrollable, or sharing the width in adjust mode),
 * marks the selected one and forwards scroll events to the adapter's page-change listener.
 */
public class PagerNavigator extends FrameLayout {
    public PageAdapter adapter;
    public boolean adjustMode;
    public LinearLayout titleContainer;
    public HorizontalScrollView scrollView;
    public PageChangeListener changeListener;
    /**
     * -1 means no title is selected. rebuild keeps a still-valid index across rebuilds.
     */
    public int selectedIndex = -1;
    public final List<PageInfo> pageInfoList = new ArrayList<>();

    /**
     * Any adapter data change rebuilds every view rather than updating in place.
     */
    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public PagerNavigator(Context context) {
        super(context);
    }

    /**
     * Takes effect only at the next rebuild; the current views stay as they are.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(PageAdapter adapter) {
        // Setting the same adapter again does not rebuild.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregistering the old adapter stops its changes from rebuilding this navigator.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds even for a null adapter, which leaves an empty row.
        rebuild();
    }

    /**
     * Called when the navigator is put into a MagicIndicator.
     */
    public void onAttachToIndicator() {
        rebuild();
    }

    public final void rebuild() {
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (adjustMode) {
            scrollView = null;
            // In adjust mode the titles share the full width with no scrolling.
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Cleared before the null-adapter return, so no listener from an earlier adapter keeps
        // receiving events.
        changeListener = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            PageScrollListener title = adapter.createPageView(getContext(), i);
            // Titles that are not Views are skipped. After such an item, the container indexes
            // that titleAt uses no longer match adapter positions.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // A width of 0 with a weight splits the row by the adapter's page widths. For
                    // example, weights 1, 1 and 2 give a quarter, a quarter and a half.
                    lp.weight = adapter.getPageWidth(getContext(), i);
                } else {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView((View) title, lp);
            }
        }
        changeListener = adapter.createPageChangeListener(getContext());
        // Added after the title row, so it is drawn on top of it.
        if (changeListener instanceof View) {
            addView((View) changeListener, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Example: a previous selection of 3 with a new count of 2 falls back to 0.
        int selected = selectedIndex < 0 || selectedIndex >= count ? 0 : selectedIndex;
        // Reset so that onPageSelected does not treat the restored index as unchanged and return
        // early.
        selectedIndex = -1;
        if (count > 0) {
            onPageSelected(selected);
        }
        // Posted because the new titles are not laid out yet and would report zero bounds.
        post(this::providePageInfo);
    }

    public final void providePageInfo() {
        if (titleContainer == null) {
            return;
        }
        pageInfoList.clear();
        // Bounds are relative to the title row. The same list object is cleared and refilled on
        // each call.
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PageInfo info = new PageInfo();
            info.left = v.getLeft();
            info.top = v.getTop();
            info.right = v.getRight();
            info.bottom = v.getBottom();
            if (v instanceof PageContentBounds) {
                PageContentBounds bounds = (PageContentBounds) v;
                info.contentLeft = bounds.getContentLeft();
                info.contentTop = bounds.getContentTop();
                info.contentRight = bounds.getContentRight();
                info.contentBottom = bounds.getContentBottom();
            } else {
                info.contentLeft = info.left;
                info.contentTop = info.top;
                info.contentRight = info.right;
                info.contentBottom = info.bottom;
            }
            pageInfoList.add(info);
        }
        if (changeListener != null) {
            changeListener.onPageListChanged(pageInfoList);
        }
    }

    public final PageScrollListener titleAt(int index) {
        // Returns null for an index outside the row, or for a child that is not a
        // PageScrollListener.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        return v instanceof PageScrollListener ? (PageScrollListener) v : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        PageScrollListener current = titleAt(position);
        PageScrollListener next = titleAt(position + 1);
        // Title callbacks run only when the offset lies between two existing titles. Example:
        // position 1 with offset 0.3 makes title 1 leave and title 2 enter, both at 0.3.
        if (positionOffset > 0 && current != null && next != null) {
            current.onPageScrollLeave(position, count, positionOffset, true);
            next.onPageScrollEnter(position + 1, count, positionOffset, true);
        }
        // The listener gets every scroll event, including offset 0 and positions that have no
        // title.
        if (changeListener != null) {
            changeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        // Selecting the current index again changes nothing and is not forwarded.
        if (position == selectedIndex) {
            return;
        }
        PageScrollListener old = titleAt(selectedIndex);
        if (old != null) {
            old.onPageLeave(selectedIndex, count);
        }
        selectedIndex = position;
        PageScrollListener now = titleAt(position);
        if (now != null) {
            now.onPageEnter(position, count);
            if (scrollView != null) {
                View v = (View) now;
                // Posted so the scroll view has its width, then the title is centred and the
                // result clamped at 0. Example: a width of 1000, with the title at left 1200 and
                // 200 wide, scrolls to 800.
                scrollView.post(() -> scrollView.smoothScrollTo(
                        Math.max(0, v.getLeft() - (scrollView.getWidth() - v.getWidth()) / 2), 0));
            }
        }
        // Forwarded even when no title exists at this position.
        if (changeListener != null) {
            changeListener.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (changeListener != null) {
            changeListener.onPageScrollStateChanged(state);
        }
    }
}
