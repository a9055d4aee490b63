/*
 * Shows to-do categories as a row of titles with one highlighted entry, whose class id the caller
 * reads back. convert hides the titles of invalid entries and recolors each row through
 * updateItemState from the shared selectedPosition. getSelectedClassId reads the same field, so a
 * negative value means the first row in both places. setSelectedPosition only stores the value, so
 * the caller must refresh the adapter for the highlight to move.
 */
package app.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.dradera.app.model.TodoTypeModel;

import app.util.EmptyUtils;

/**
 * ClassName: BacklogClassifyAdapter
 */
public class BacklogClassifyAdapter extends BaseQuickAdapter<TodoTypeModel.Data, BaseViewHolder> {

    /**
     * Index of the chosen row; any negative value stands for the default selection of row 0.
     */
    public int selectedPosition = -1;

    public boolean defaultSelected = true;

    public BacklogClassifyAdapter() {
        super(R.layout.item_backlog_classify);
    }

    @Override
    public void convert(BaseViewHolder helper, TodoTypeModel.Data item) {
        setTitleVisible(helper, item.isValid());
        // The index is looked up from the item itself, so the highlight follows where the item
        // sits in the current data.
        int position = getItemPosition(item);
        helper.setText(R.id.tvTitle, item.getClass_name());
        updateItemState(helper, position);
    }

    public final void setTitleVisible(BaseViewHolder helper, boolean isShowTitle) {
        // Invalid entries lose their title with GONE, so it takes no space in the row.
        helper.setGone(R.id.tvTitle, !isShowTitle);
    }

    public final void updateItemState(BaseViewHolder helper, int position) {
        View itemView = helper.getView(R.id.item_todo);
        int textColor;
        // With no selection, only position 0 is selected and gets color_67B39F. Other rows get
        // color_999999.
        if (selectedPosition < 0) {
            itemView.setSelected(position == 0);
            if (position == 0) {
                textColor = ContextCompat.getColor(ReflectionUtils.getActivity(), R.color.color_67B39F);
            } else {
                textColor = ContextCompat.getColor(ReflectionUtils.getActivity(), R.color.color_999999);
            }
        } else {
            // With an explicit selection, only the row at selectedPosition is marked and colored;
            // an index past the end marks no row.
            boolean isSelected = (selectedPosition == position);
            itemView.setSelected(isSelected);
            if (!isSelected) {
                textColor = ContextCompat.getColor(ReflectionUtils.getActivity(), R.color.color_999999);
            } else {
                textColor = ContextCompat.getColor(ReflectionUtils.getActivity(), R.color.color_67B39F);
            }
        }
        helper.setTextColor(R.id.tvTitle, textColor);
    }

    /**
     * 返回选中的类id
     */
    public String getSelectedClassId() {
        if (EmptyUtils.isEmpty(getData())) {
            return "";
        }
        // For example, selectedPosition 5 with three categories gets null from getItemOrNull and
        // so returns an empty id.
        TodoTypeModel.Data typeClass = getItemOrNull(selectedPosition < 0 ? 0 : selectedPosition);
        if (typeClass == null) {
            return "";
        }
        return typeClass.getClass_id();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
