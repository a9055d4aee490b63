/*
 * Shows each emoticon as an image cell, loading the item's image URL into the cell's single photo
 * view; no child click targets are registered.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.IMEmoticonsModel;
import imageloader.ImageLoader;

public class EmoticonAdapter extends BaseQuickAdapter<IMEmoticonsModel.Data, BaseViewHolder> {

    public EmoticonAdapter() {
        super(R.layout.item_im_emoticon);
    }

    @Override
    public void convert(BaseViewHolder helper, IMEmoticonsModel.Data item) {
        ImageLoader.getLoader().load(item.getImg_url(), (ImageView) helper.getView(R.id.ivPhoto), null);
    }
}
