/*
 * Shows certificate template images and sizes each view from its decoded bitmap, so every image
 * keeps its own aspect ratio at a shared width. convert tags the image view with the url and asks
 * the loader for a bitmap through a callback. The result is applied only if the tag still matches
 * when it arrives.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.CertificateListModel;

import app.util.MathUtils;
import imageloader.ImageLoader;
import imageloader.callback.ImageOptions;
import imageloader.callback.LoadCallback;

public class CertificateMouldAdapter extends BaseQuickAdapter<CertificateListModel.Data, BaseViewHolder> {

    public CertificateMouldAdapter() {
        super(R.layout.item_certificate_mould);
    }

    @Override
    public void convert(final BaseViewHolder helper, CertificateListModel.Data item) {
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.getParams().setContext(ActivityUtils.getTopActivity());
        // Bitmap mode is needed because onSuccess reads the pixel dimensions; a result that is not
        // a Bitmap is ignored.
        imageOptions.getParams().setAsBitmap(true);
        // The row keeps the url it was last bound to; a late load for another url is dropped.
        helper.getView(R.id.ivCertificate).setTag(item.getCard_floor_img());
        ImageLoader.getLoader().loadWithCallback(item.getCard_floor_img(), imageOptions, new LoadCallback() {
            @Override
            public void onSuccess(Object arg) {
                if (arg instanceof Bitmap && TextUtils.equals(item.getCard_floor_img(), (String) helper.getView(R.id.ivCertificate).getTag())) {
                    ImageView imageView = helper.getView(R.id.ivCertificate);
                    Bitmap bitmap = (Bitmap) arg;
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    // Every template shares one width: MathUtils.divide of the screen width less
                    // 76dp by 4.
                    int width = (int) MathUtils.divide(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(76.0F), 4);
                    // keep the bitmap's aspect ratio at the computed width
                    int height = bmpHeight * width / bmpWidth;
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }
}
