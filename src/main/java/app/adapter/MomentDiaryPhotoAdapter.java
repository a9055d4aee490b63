/*
 * Shows a diary's photos from a list of image urls, one url per row. A single ImageOptions built
 * in the constructor is reused for every row and shows img_load_fail both while loading and on
 * error. Clicks and long clicks on ivPhoto go to the host's child listeners.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

import app.manager.ImageLoaderManager;
import imageloader.callback.ImageOptions;

public class MomentDiaryPhotoAdapter  extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageOptions imageOptions;

    public MomentDiaryPhotoAdapter() {
        super(R.layout.item_moment_diary_photo);
        imageOptions = new ImageOptions();
        imageOptions.getParams().setPlaceholder(R.drawable.img_load_fail);
        imageOptions.getParams().setError(R.drawable.img_load_fail);
        addChildClickViewIds(R.id.ivPhoto);
        addChildLongClickViewIds(R.id.ivPhoto);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageLoaderManager.getInstance().loadImage(item, helper.getView(R.id.ivPhoto),imageOptions);
    }

}
