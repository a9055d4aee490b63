// Stand-in for DslTabLayout's ViewPager1Delegate (com.angcyo.tablayout; JitPack only, not served by a registry):
// binds a DslTabLayout to a ViewPager, so a page change selects its tab and a tapped tab shows its page.
// Kotlin callers reach install through the companion object, so Java calls ViewPager1Delegate.Companion.install.
package com.angcyo.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager1Delegate {

    public static final Companion Companion = new Companion();

    public final ViewPager viewPager;
    public final DslTabLayout dslTabLayout;
    public final Boolean forceSmoothScroll;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout dslTabLayout, Boolean forceSmoothScroll) {
        this.viewPager = viewPager;
        this.dslTabLayout = dslTabLayout;
        this.forceSmoothScroll = forceSmoothScroll;
        if (dslTabLayout != null) {
            dslTabLayout.setCurrentItem(viewPager.getCurrentItem());
            dslTabLayout.addOnTabSelectListener(index -> {
                // forceSmoothScroll null lets the pager animate only between neighbouring pages.
                boolean smooth = forceSmoothScroll != null ? forceSmoothScroll
                        : Math.abs(viewPager.getCurrentItem() - index) <= 1;
                viewPager.setCurrentItem(index, smooth);
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (dslTabLayout != null) {
                    dslTabLayout.setCurrentItem(position);
                }
            }
        });
    }

    public static final class Companion {

        private Companion() {
        }

        public ViewPager1Delegate install(ViewPager viewPager, DslTabLayout dslTabLayout, Boolean forceSmoothScroll) {
            return new ViewPager1Delegate(viewPager, dslTabLayout, forceSmoothScroll);
        }
    }
}
