/*
 * Load-more footer for the pet card list, inflated from view_pet_card_load_more. After inflating
 * the root, the library looks up the four state views by id and toggles them as loading, end,
 * complete or failure occurs.
 */
package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;

public class PetCardLoadMoreView extends BaseLoadMoreView {
    @Override
    public View getRootView(ViewGroup parent) {
        // Not attached to parent here; the adapter places the footer view.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pet_card_load_more, parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // This id and the three below must be present in view_pet_card_load_more for the lookups
        // to find the state views.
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
