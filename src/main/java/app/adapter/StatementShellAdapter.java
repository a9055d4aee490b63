/*
 * Lists shell income and expense records, each with its remark, creation time and signed amount.
 */
package app.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.StatementShellModel;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * 个人贝壳收支记录
 */
public class StatementShellAdapter extends BaseQuickAdapter<StatementShellModel.Data.DataDTO, BaseViewHolder> implements LoadMoreModule {

    public StatementShellAdapter() {
        super(R.layout.item_statement_shell);
    }

    @Override
    public void convert(BaseViewHolder helper, StatementShellModel.Data.DataDTO item) {
        helper.setText(R.id.tvTitle, item.getRemark());
        helper.setText(R.id.tvTime, item.getCreated_at());

        // Positive amounts get a "+" prefix and color_67B39F; zero and negative amounts use
        // color_3C3C3C, so -5 shows as "-5" and 0 shows as "0".
        if (item.getAmount() > 0) {
            helper.setTextColor(R.id.tvAmount, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_67B39F));
            helper.setText(R.id.tvAmount, "+" + item.getAmount());
        } else {
            helper.setTextColor(R.id.tvAmount, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_3C3C3C));
            // Appending "" makes a String, so setText does not read the number as a string
            // resource id.
            helper.setText(R.id.tvAmount, item.getAmount() + "");
        }
    }
}
