/*
 * Item-child click listener for BaseQuickAdapter that drops repeated taps. It forwards a click to
 * onDebouncedItemChildClick only when ClickUtils does not report the child view as clicked within
 * 500 ms.
 */
package app.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.util.ClickUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public abstract class DebouncedItemChildClickListener implements OnItemChildClickListener {


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The check is made against the tapped child view, so rapid taps on different children are
        // judged separately by ClickUtils.
        if (!ClickUtils.isFastClick(view, 500L)) {
            onDebouncedItemChildClick(adapter, view, position);
        }
    }

    public abstract void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
