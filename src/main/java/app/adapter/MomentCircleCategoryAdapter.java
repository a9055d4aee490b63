package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MomentCircleCategoryModel;

import imageloader.ImageLoader;

/**
 * Circle categories list: icon, title and heat text per row.
 */
public class MomentCircleCategoryAdapter extends BaseQuickAdapter<MomentCircleCategoryModel.Data, BaseViewHolder>
        implements g.j.a.a.a.f.d_2 {

    public MomentCircleCategoryAdapter() {
        super(R.layout.item_moment_circle_category);
    }

    @Override
    public void convert(BaseViewHolder helper, MomentCircleCategoryModel.Data item) {
        ImageLoader.getLoader().loadImage(item.getIcon_url(),(ImageView)helper.getView(R.ResId.ivPhoto),null);
        helper.setText(R.ResId.tvTitle, item.getTitle());
        // The heat text is shown exactly as getHotTx() returns it, after the "热度:" prefix.
        helper.setText(R.ResId.tvHot, "热度:" +item.getHotTx());
    }
}
