/*
 * Binds each expedition reward card row: a quantity label made of "x" and reward_num, plus the
 * card image.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetExpeditionCardModel;

import com.chad.library.adapter.base.module.LoadMoreModule;
import imageloader.ImageLoader;

public class PetExpeditionCardAdapter extends BaseQuickAdapter<PetExpeditionCardModel.Data, BaseViewHolder> implements LoadMoreModule {
    public PetExpeditionCardAdapter() {
        super(R.layout.item_pet_expedition_card);
    }

    @Override
    public void convert(BaseViewHolder helper, PetExpeditionCardModel.Data item) {
        helper.setText(R.id.tvNum, "x" + item.getReward_num());
        // The quantity label is shown only for counts above 1, so a single reward with reward_num
        // 1 shows no "x1".
        helper.setVisible(R.id.tvNum, item.getReward_num() > 1 ? true : false);

        // The image load is skipped when the item has no card object.
        if (item.getPet_explore_card() != null) {
            ImageLoader.getLoader().load(item.getPet_explore_card().getCard_img(), (ImageView) helper.getView(R.id.ivPhoto), null);
        }
    }
}
