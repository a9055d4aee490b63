package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.CertificateListModel;

import app.image.ImageLoader;
import app.util.MathUtils;

public class CertificateListAdapter extends BaseQuickAdapter<CertificateListModel.Data, BaseViewHolder>
        implements g.j.a.a.a.f.d_2 {

    public CertificateListAdapter() {
        super(R.layout.item_certificate_list);
    }

    @Override
    public void convert(BaseViewHolder helper, CertificateListModel.Data item) {
        // Loads at a width of (p_2.a() - r_2.a(55)) / 2, truncated to int. For example, 1080 and
        // 165 give 915 / 2 = 457.
        ImageLoader.loadWithWidth(
                g.h.a.b.a.i(),
                (ImageView)helper.getView(R.ResId.ivCertificate),
                item.getCard_img(),
                (int) MathUtils.divide(g.h.a.b.p_2.a()- g.h.a.b.r_2.a(55.0F),2));
    }
}
