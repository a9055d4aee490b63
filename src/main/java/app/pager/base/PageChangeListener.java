/*
 * Callbacks for pager scrolling, selection and scroll-state changes, plus a notice that carries
 * the new PageInfo list.
 */
package app.pager.base;

import java.util.List;

import app.pager.model.PageInfo;

public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPageListChanged(List<PageInfo> pageInfoList);
}
