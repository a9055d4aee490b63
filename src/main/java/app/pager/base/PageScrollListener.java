/*
 * Per-page callbacks for entering or leaving a page, either at once or during a scroll with an
 * offset.
 */
package app.pager.base;

public interface PageScrollListener {
    void onPageEnter(int oldPos, int pos);

    void onPageScrollEnter(int oldPos, int pos, float offset, boolean fade);

    void onPageLeave(int oldPos, int pos);

    void onPageScrollLeave(int oldPos, int pos, float offset, boolean fade);
}
