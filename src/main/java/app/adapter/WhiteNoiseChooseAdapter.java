/*
 * Lists white noise options with a name and a choice marker. The caller passes the row layout,
 * which must hold tvName and ivChoose.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.WhiteNoiseChooseModel;

public class WhiteNoiseChooseAdapter extends BaseQuickAdapter<WhiteNoiseChooseModel, BaseViewHolder> {

    public WhiteNoiseChooseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, WhiteNoiseChooseModel item) {
        TextView textView = helper.getView(R.id.tvName);
        textView.setText(item.getName());
        ImageView imageView = helper.getView(R.id.ivChoose);
        // The marker's selected state follows isSelect, so a state-based drawable can show the
        // pick.
        imageView.setSelected(item.isSelect());
    }
}
