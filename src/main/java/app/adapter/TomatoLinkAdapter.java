/*
 * Lists linked tags in two modes. In mode 0 the check view shows, the delete and edit buttons are
 * hidden, and the row at selectedIndex gets a shaded background. Any other mode shows the delete
 * and edit buttons, hides the check view and draws no selection. The setters ending in
 * "AndRefresh" redraw every row, while setSelectedIndex only stores the value.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TomatoLinkTargetModel;

public class TomatoLinkAdapter extends BaseQuickAdapter<TomatoLinkTargetModel.Data, BaseViewHolder> {

    public int mode = 0;
    public int selectedIndex = -1;

    public TomatoLinkAdapter() {
        super(R.layout.item_tomato_history_link);
        addChildClickViewIds(R.id.ivDel, R.id.tvEdit);
    }

    @Override
    public void convert(BaseViewHolder helper, TomatoLinkTargetModel.Data item) {
        // Mode 0 hides ivDel and tvEdit and keeps ivCheck. Every other mode does the reverse.
        helper.setGone(R.id.ivDel, mode == 0 ? true : false);
        helper.setGone(R.id.ivCheck, mode == 0 ? false : true);
        helper.setGone(R.id.tvEdit, mode == 0 ? true : false);

        helper.setText(R.id.tvTitle, item.getTag_name());
        // Selection is drawn only in mode 0, so in other modes even the selected row shows
        // unchecked on white.
        helper.getView(R.id.ivCheck).setSelected(mode == 0 && selectedIndex == getItemPosition(item));
        helper.getView(R.id.fvContainer).setBackgroundResource(mode == 0 && selectedIndex == getItemPosition(item) ? R.color.color_F5F5F5 : R.color.white);
    }

    public void setModeAndRefresh(int mode) {
        this.mode = mode;
        notifyItemRangeChanged(0, getData().size());
    }

    public void setSelectedIndexAndRefresh(int index) {
        this.selectedIndex = index;
        notifyItemRangeChanged(0, getData().size());
    }

    public int getMode() {
        return mode;
    }

    public void clearSelection() {
        int currentSelectedIndex = selectedIndex;
        this.selectedIndex = -1;
        // Only the previously selected row is redrawn, because it is the only row whose look
        // depended on the selection.
        notifyItemChanged(currentSelectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
