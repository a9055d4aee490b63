package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.BlackListModel;

import imageloader.ImageLoader;

/**
 * Blocked users list: avatar, nickname and description per row, plus a confirm button.
 */
public class BlackListAdapter extends BaseQuickAdapter<BlackListModel.Data, BaseViewHolder>
        implements g.j.a.a.a.f.d_2 {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
        // Taps on tvConfirm go to the child click listener.
        this.addChildClickViewIds(R.ResId.tvConfirm);
    }

    @Override
    public void convert(BaseViewHolder helper, BlackListModel.Data item) {
        ImageLoader.getLoader().loadImage(item.getAvatar(), (ImageView) helper.getView(R.ResId.ivAvatar),
                null);
        helper.setText(R.ResId.tvName, item.getNickname());
        helper.setText(R.ResId.tvSign, item.getDescribe());
    }
}
