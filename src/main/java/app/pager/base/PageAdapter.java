/*
 * Abstract source of pages for a pager. Subclasses report the page count, build a page-change
 * listener and one scroll-aware view per position, and may size each page. Registered
 * DataSetObservers hear about data changes through the shared observable whenever
 * notifyDataSetChanged runs.
 */
package app.pager.base;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class PageAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract PageChangeListener createPageChangeListener(Context context);

    public abstract PageScrollListener createPageView(Context context, int position);

    public float getPageWidth(Context context, int position) {
        return 1;
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
