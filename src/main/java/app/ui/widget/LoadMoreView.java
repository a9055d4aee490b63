package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

/**
 * Uses the same ids as CommentLoadMoreView but reads them from view_comment_load_more, so each id
 * must exist there.
 */
public class LoadMoreView extends g.j.a.a.a.e.b_2 {

    @Override
    public View f(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params and the view is not added
        // here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_load_more, parent, false);
    }

    @Override
    public View e(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_loading_view);
    }

    @Override
    public View c(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_end_view);
    }

    @Override
    public View b(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_complete_view);
    }

    @Override
    public View d(BaseViewHolder holder) {
        return holder.findView(R.id.load_more_load_fail_view);
    }
}
