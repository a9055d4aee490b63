/*
 * Binds a list of user entries into horizontal rows, loading each avatar through the shared image
 * loader and showing the nickname. LoadMoreModule lets the list append further pages at the
 * bottom.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.AtUserModel;

import app.manager.ImageLoaderManager;

import imageloader.callback.ImageOptions;

import java.util.List;

public class AtUserAdapter extends BaseQuickAdapter<AtUserModel.Data, BaseViewHolder> implements LoadMoreModule {
    public AtUserAdapter(List<AtUserModel.Data> data) {
        // Each row uses the item_at_horizontal layout, and the passed list is handed to the base
        // class as the starting data.
        super(R.layout.item_at_horizontal, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AtUserModel.Data item) {
        ImageLoaderManager.getInstance().loadImage(item.getAvatar(), (ImageView) helper.
                getView(R.id.ivAvatar), new ImageOptions());
        TextView tvName = (TextView) helper.getView(R.id.tvName);
        tvName.setText(item.getNickname());
    }
}
