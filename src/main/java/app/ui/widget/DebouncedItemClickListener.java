package app.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.util.ClickUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public abstract class DebouncedItemClickListener implements OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Calls onDebouncedItemClick only when isFastClick on the tapped row with 500L is false.
        if (!ClickUtils.isFastClick(view, 500L)) {
            onDebouncedItemClick(adapter, view, position);
        }
    }

    public abstract void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position);
}
