/*
 * Shows one square photo per path string, loading it through ImageLoaderHelper. ivPhoto is
 * registered for both child clicks and long clicks, so the owning list can react to taps on a
 * photo.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

import app.manager.ImageLoaderHelper;
import imageloader.callback.ImageOptions;

public class SquarePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageOptions imageOptions;

    public SquarePhotoAdapter() {
        super(R.layout.item_square_photo);

        imageOptions = new ImageOptions();
        // The placeholder and the error image are both img_load_fail.
        imageOptions.getParams().setPlaceholder(R.drawable.img_load_fail);
        imageOptions.getParams().setError(R.drawable.img_load_fail);
        addChildClickViewIds(R.id.ivPhoto);
        addChildLongClickViewIds(R.id.ivPhoto);
    }

    @Override
    public void convert(BaseViewHolder helper,  String item) {

        //每一张照片
        String path = item;
        ImageLoaderHelper.getInstance().loadImage((ImageView) helper.getView(R.id.ivPhoto),path,95);

    }
}
