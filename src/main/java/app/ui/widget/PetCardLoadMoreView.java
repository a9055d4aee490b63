package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

public class PetCardLoadMoreView extends g.j.a.a.a.e.b_2 {
    @Override
    public View f(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pet_card_load_more, parent, false);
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
