/*
 * Shows installed apps as rows with an icon, a name and a check mark whose selected state mirrors
 * the app's whitelist flag. The adapter starts empty, and convert fills each row.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.InstallAppInfo;

public class InstallAppAdapter extends BaseQuickAdapter<InstallAppInfo, BaseViewHolder> {

    public InstallAppAdapter() {
        super(R.layout.item_app_list);
    }

    @Override
    public void convert(BaseViewHolder helper, InstallAppInfo item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setSelected(item.isWhiteList());
        helper.setImageDrawable(R.id.ivAppIcon, item.getAppIcon());
        helper.setText(R.id.tvAppName, item.getAppName());
    }
}
