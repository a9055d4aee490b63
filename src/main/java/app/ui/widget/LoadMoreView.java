/*
 * Default load-more footer for BaseQuickAdapter lists, built from view_comment_load_more. The
 * library inflates the root once and then fetches the loading, end, complete and fail views from
 * it to show the current load state.
 */
package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;

public class LoadMoreView extends BaseLoadMoreView {

    @Override
    public View getRootView(ViewGroup parent) {
        // Inflates without attaching to parent, because the adapter adds the footer itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_load_more, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // This id and the three below must exist in view_comment_load_more for the lookups to find
        // the state views.
        return holder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_end_view);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }
}
