/*
 * Wraps any inflated View so BaseViewHolder's lookup helpers work outside a list adapter.
 */
package app.util;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 列表以外的布局（如头部）复用 BaseViewHolder 的按 id 取控件、设文字、显示隐藏
 */
public class ViewHelper extends BaseViewHolder {

    public ViewHelper(View view) {
        super(view);
    }

    public ViewHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        // An id absent from the layout is skipped instead of failing. Returning this allows
        // chained calls.
        View view = getViewOrNull(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
