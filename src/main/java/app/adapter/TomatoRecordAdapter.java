/*
 * Lists focus session records with a title, a formatted start time, a number of minutes and a
 * status label whose selected state marks status 1.
 */
package app.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TomatoRecordListModel;

public class TomatoRecordAdapter extends BaseQuickAdapter<TomatoRecordListModel.Data.DataDTO, BaseViewHolder> implements LoadMoreModule {
    public TomatoRecordAdapter() {
        super(R.layout.item_tomato_record);
    }

    @Override
    public void convert(BaseViewHolder helper, TomatoRecordListModel.Data.DataDTO item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // The start time string is parsed with TimeUtils' default pattern and re-rendered as
        // yyyy-MM-dd HH:mm, which drops the seconds.
        helper.setText(R.id.tvStartTime, "开始时间：" + TimeUtils.date2String(TimeUtils.string2Date(item.getStart_time()), "yyyy-MM-dd HH:mm"));
        // Type 1 records show their target time, and every other type shows the recorded duration.
        helper.setText(R.id.tvDuration, (item.getType() == 1 ? item.getTarget_time(): item.getDuration()) + "分钟");
        helper.setText(R.id.tvStatus, item.getStatus_text());
        helper.getView(R.id.tvStatus).setSelected(item.getStatus() == 1);
    }
}
