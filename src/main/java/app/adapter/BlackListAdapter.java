/*
 * Lists blocked users with avatar, nickname and self description, paged through LoadMoreModule.
 * Taps on each row's tvConfirm reach the adapter's child click listener, where the host handles
 * the row's action.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.BlackListModel;

import imageloader.ImageLoader;

public class BlackListAdapter extends BaseQuickAdapter<BlackListModel.Data, BaseViewHolder>
        implements LoadMoreModule {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
        // Registering tvConfirm once here makes every bound row forward its clicks; convert
        // attaches no listener.
        this.addChildClickViewIds(R.id.tvConfirm);
    }

    @Override
    public void convert(BaseViewHolder helper, BlackListModel.Data item) {
        ImageLoader.getLoader().load(item.getAvatar(), (ImageView) helper.getView(R.id.ivAvatar),
                null);
        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvSign, item.getDescribe());
    }
}
