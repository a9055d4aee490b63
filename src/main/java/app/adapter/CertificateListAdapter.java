/*
 * Shows certificate card images in a load-more list, requesting each image at one target width
 * derived from the screen.
 */
package app.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.CertificateListModel;

import app.image.ImageLoader;
import app.util.MathUtils;

public class CertificateListAdapter extends BaseQuickAdapter<CertificateListModel.Data, BaseViewHolder>
        implements LoadMoreModule {

    public CertificateListAdapter() {
        super(R.layout.item_certificate_list);
    }

    @Override
    public void convert(BaseViewHolder helper, CertificateListModel.Data item) {
        // The target width is MathUtils.divide of the screen width less 55dp by 2, cast to int, so
        // every card is requested at the same width; the top activity serves as the loading
        // context.
        ImageLoader.loadWithWidth(
                ActivityUtils.getTopActivity(),
                (ImageView)helper.getView(R.id.ivCertificate),
                item.getCard_img(),
                (int) MathUtils.divide(ScreenUtils.getScreenWidth()- SizeUtils.dp2px(55.0F),2));
    }
}
