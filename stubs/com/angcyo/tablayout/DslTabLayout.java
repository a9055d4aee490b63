// Stand-in for DslTabLayout (com.angcyo.tablayout; JitPack only, not served by a registry): a horizontal tab strip.
// Its children are the tabs; tapping one selects it (View.setSelected) and reports the index to the listeners,
// and ViewPager1Delegate keeps it in step with a ViewPager.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DslTabLayout extends LinearLayout {

    /**
     * Told the index of a tab the user taps.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    private final List<OnTabSelectListener> listeners = new ArrayList<>();
    private final DslTabIndicator tabIndicator = new DslTabIndicator();
    private int currentIndex = -1;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            int index = indexOfChild(v);
            setCurrentItem(index);
            for (OnTabSelectListener l : new ArrayList<>(listeners)) {
                l.onTabSelected(index);
            }
        });
        if (currentIndex < 0 && getChildCount() == 1) {
            setCurrentItem(0);
        } else {
            child.setSelected(indexOfChild(child) == currentIndex);
        }
    }

    /**
     * Marks the tab at index as selected and the others as not selected.
     */
    public void setCurrentItem(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    /**
     * The indicator's settings; this strip marks the selected tab by its selected state and draws no indicator.
     */
    public DslTabIndicator getTabIndicator() {
        return tabIndicator;
    }

    public void addOnTabSelectListener(OnTabSelectListener listener) {
        listeners.add(listener);
    }
}
