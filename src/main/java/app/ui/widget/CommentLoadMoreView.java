package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

/**
 * Each state view is looked up by id in view_comment_load_more2, so all four ids must exist in
 * that layout.
 */
public class CommentLoadMoreView extends g.j.a.a.a.e.b_2 {
    @Override
    public View f(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params and the view is not added
        // here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment_load_more2, parent, false);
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
