/*
 * Lists report types as selectable text rows. The row whose position equals selectedIndex is drawn
 * selected in white, and all other rows are grey.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.ReportTypeModel;

import java.util.List;

public class ReportTypeAdapter extends BaseQuickAdapter<ReportTypeModel.Data, BaseViewHolder> {

    /**
     * -1 matches no row, so nothing starts out selected.
     */
    public int selectedIndex = -1;

    public ReportTypeAdapter(List<ReportTypeModel.Data> dataList) {
        super(R.layout.item_report_type, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, ReportTypeModel.Data item) {
        TextView tvBackground = helper.getView(R.id.tvText);

        tvBackground.setText(item.getReport_type_name());
        tvBackground.setTextColor(Color.WHITE);

        // getItemPosition gives the item's index in the data list, which is compared with
        // selectedIndex.
        int index = getItemPosition(item);
        if (index == selectedIndex) {
            tvBackground.setSelected(true);
            tvBackground.setTextColor(Color.WHITE);
        } else {
            tvBackground.setSelected(false);
            tvBackground.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setSelectedIndex(int index) {
        // Only stores the index; the rows show the change when they are next bound.
        this.selectedIndex = index;
    }

}
