/*
 * Callback for ViewPager scrolling that also reports its current scroll state.
 */
package app.pager.scroll;

import androidx.viewpager.widget.ViewPager;

// ViewPager滚动监听器。
public interface PageScrollListener {
    void onPageScrolled(ViewPager viewPager, boolean scrollable, int position, float offsetPlusPosition);

    int getScrollState();
}
