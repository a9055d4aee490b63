/*
 * A container that holds at most one PagerNavigator, sized to fill it, and forwards the pager's
 * scroll, selection and state callbacks to it. The three callbacks do nothing while no navigator
 * is set.
 */
package com.dradera.app.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.pager.PagerNavigator;

/**
 * Tab strip container: shows one PagerNavigator and passes the pager's scroll events on to it.
 */
public class MagicIndicator extends FrameLayout {
    public PagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(PagerNavigator navigator) {
        // Setting the same navigator again is a no-op, so it is neither re-added nor attached a
        // second time.
        if (this.navigator == navigator) {
            return;
        }
        // Removes every child view, not just the previous navigator, and passing null leaves the
        // container empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Runs only after addView, so the navigator is already in the view hierarchy when it
            // is notified.
            navigator.onAttachToIndicator();
        }
    }

    public PagerNavigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
