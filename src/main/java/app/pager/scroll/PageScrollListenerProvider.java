/*
 * Hands out a PageScrollListener through a single getter.
 */
package app.pager.scroll;

// ViewPager滚动监听提供者。
public interface PageScrollListenerProvider {
    PageScrollListener getListener();
}
