/*
 * Binds images for a moment post grid. A local path is preferred over a remote URL. An item with
 * neither is shown as the "add photo" tile. showDelete controls whether delete icons are visible,
 * and taps on them surface as child clicks.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.DingPhotoModel;

import app.manager.ImageLoaderHelper;
import app.util.EmptyUtils;
import imageloader.ImageLoader;

/**
 * 动态图片
 */

public class MomentPhotoAdapter extends BaseQuickAdapter<DingPhotoModel, BaseViewHolder> {

    /**
     * Read during each bind. Changing it through setShowDelete affects only rows bound afterwards,
     * since no refresh is triggered.
     */
    public boolean showDelete=true;

    public MomentPhotoAdapter() {
        super(R.layout.item_moment_photo);
        addChildClickViewIds(R.id.ivDel);
    }

    @Override
    public void convert(BaseViewHolder helper, DingPhotoModel item) {
        helper.setVisible(R.id.ivDel,showDelete);
        ImageView imageView = helper.getView(R.id.ivPhoto);

        // A non-empty local path wins even if a URL is also present.
        if (EmptyUtils.isNotEmpty(item.path)) {
            ImageLoaderHelper.getInstance().loadImage(imageView, item.path, 90);
        } else if (EmptyUtils.isNotEmpty(item.url)) {
            ImageLoaderHelper.getInstance().loadImage(imageView, item.url, 90);
        } else {
            //无图片时显示添加图
            helper.setVisible(R.id.ivDel,false);
            ImageLoader.getLoader().load(R.drawable.icon_diary_add, imageView, null);
        }
    }

    public void setShowDelete(boolean showDelete){
        this.showDelete=showDelete;
    }
}
