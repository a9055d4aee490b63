/*
 * Binds a list of users into vertical rows, each showing the user's avatar and nickname, with
 * load-more paging through LoadMoreModule. The caller hands the starting list to the constructor,
 * and convert fills one row per bind.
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

public class AtUserAdapter2 extends BaseQuickAdapter<AtUserModel.Data, BaseViewHolder>
        implements LoadMoreModule {

    public AtUserAdapter2(List<AtUserModel.Data> list) {
        super(R.layout.item_at_vertical, list);
    }

    @Override
    public void convert(BaseViewHolder holder, AtUserModel.Data item) {
        // A new default ImageOptions is built on every bind, so no options object is shared
        // between rows.
        ImageOptions imageOptions = new ImageOptions();
        ImageLoaderManager.getInstance().loadImage(item.getAvatar(), (ImageView) holder.getView(R.id.ivAvatar),
                imageOptions);
        TextView tvName = holder.getView(R.id.tvName);
        tvName.setText(item.getNickname());
    }
}
