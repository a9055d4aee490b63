/*
 * Lists link targets with a single-choice check mark. selectedPosition holds the chosen row index,
 * with -1 for none, and each bound row compares its own index with it.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.LinkTargetModel;

public class LinkTargetAdapter extends BaseQuickAdapter<LinkTargetModel.Data, BaseViewHolder> implements LoadMoreModule {

    public int selectedPosition = -1;
    public LinkTargetAdapter() {
        super(R.layout.item_link_target);
    }

    @Override
    public void convert(BaseViewHolder helper, LinkTargetModel.Data item) {
        helper.setText(R.id.tvTitle, item.getTarget_name());
        // indexOf matches by equals and returns the first match, so the row index comes from the
        // data list rather than the holder.
        int position = getData().indexOf(item);
        helper.getView(R.id.ivCheck).setSelected(position == selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Rows already on screen keep their old check state until the caller
     * refreshes the list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Stores the index and redraws every row, so both the old and the new check mark update.
     */
    public void setSelectedPositionAndNotify(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
