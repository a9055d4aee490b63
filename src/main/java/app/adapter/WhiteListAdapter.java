/*
 * Shows each white-listed app's icon; the icon is the only thing bound per row.
 */
package app.adapter;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.WhiteListModel;

/**
 * ClassName: WhiteListAdapter
 */
public class WhiteListAdapter extends BaseQuickAdapter<WhiteListModel, BaseViewHolder> {
    public WhiteListAdapter() {
        super(R.layout.item_white_list);
    }

    @Override
    public void convert(BaseViewHolder helper, WhiteListModel item) {
        Drawable drawable = item.appIcon;
        // A null appIcon leaves ivIcon without a new image.
        if (null != drawable) {
            helper.setImageDrawable(R.id.ivIcon, drawable);
        }
    }
}
