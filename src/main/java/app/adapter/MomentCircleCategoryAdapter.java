/*
 * Lists moment circle categories with icon, title and heat text, paged through LoadMoreModule.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MomentCircleCategoryModel;

import imageloader.ImageLoader;

public class MomentCircleCategoryAdapter extends BaseQuickAdapter<MomentCircleCategoryModel.Data, BaseViewHolder>
        implements LoadMoreModule {

    public MomentCircleCategoryAdapter() {
        super(R.layout.item_moment_circle_category);
    }

    @Override
    public void convert(BaseViewHolder helper, MomentCircleCategoryModel.Data item) {
        ImageLoader.getLoader().load(item.getIcon_url(),(ImageView)helper.getView(R.id.ivPhoto),null);
        helper.setText(R.id.tvTitle, item.getTitle());
        // The heat line reads "热度:" (heat), followed by getHotTx as returned, with no formatting
        // here.
        helper.setText(R.id.tvHot, "热度:" +item.getHotTx());
    }
}
