/*
 * Shows targets that a focus session can be linked to, with a single selection tracked in
 * selectedPosition (-1 means none). Each bound row compares its own position with it to set the
 * check mark and to choose the F5F5F5 colour or white as its background.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TomatoRelateTargetModel;

public class TomatoRelateTargetAdapter extends BaseQuickAdapter<TomatoRelateTargetModel.Data, BaseViewHolder> {

    public int selectedPosition = -1;
    public TomatoRelateTargetAdapter() {
        super(R.layout.item_tomato_relate_target);
    }

    /**
     * Resets the selection to none and redraws only the row that was selected.
     */
    public void clearSelection() {
        int old = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(old);
    }

    @Override
    public void convert(BaseViewHolder helper, TomatoRelateTargetModel.Data item) {
        View layoutContainer = helper.getView(R.id.fvContainer);
        helper.setText(R.id.tvTitle, item.getTarget_name());
        // Missing group target info counts as 0 minutes.
        helper.setText(R.id.tvTime, (item.getGroup_target_info() != null ? item.getGroup_target_info().getNum() : 0) + "分钟");

        // getItemPosition looks the item up in the data, so the position comes from the data list
        // rather than the holder.
        int position = getItemPosition(item);
        helper.getView(R.id.ivCheck).setSelected(selectedPosition == position);
        layoutContainer.setBackgroundResource(selectedPosition == position ?
                R.color.color_F5F5F5 :
                R.color.white);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index without redrawing, so the caller must refresh the rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Redraws every row, so the previously selected row also loses its check mark and background.
     */
    public void setSelectedPositionAndNotify(int position) {
        selectedPosition = position;
        notifyItemRangeChanged(0, getData().size());
    }
}
