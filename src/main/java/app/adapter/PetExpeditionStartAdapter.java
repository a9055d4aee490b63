/*
 * Binds the card slots of the start-expedition screen, showing either the image of a chosen card
 * or a default drawable.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetExpeditionDataModel;

import app.util.EmptyUtils;
import imageloader.ImageLoader;

/**
 * 启动探险卡片适配器
 */
public class PetExpeditionStartAdapter extends BaseQuickAdapter<PetExpeditionDataModel.Data.ExploreListDTO.PetExploreCardDTO, BaseViewHolder> {

    public PetExpeditionStartAdapter() {
        super(R.layout.item_pet_expedition_start);
    }

    @Override
    public void convert(BaseViewHolder helper, PetExpeditionDataModel.Data.ExploreListDTO.PetExploreCardDTO item) {
        // A slot counts as chosen when explore_card_id is not empty. With an empty id the slot
        // loads icon_pet_expedition_start_card, so a recycled row shows the default instead of an
        // earlier card.
        if (EmptyUtils.isNotEmpty(item.getExplore_card_id())) {
            //选择好了卡片
            ImageLoader.getLoader().load(item.getCard_img(), (ImageView) helper.getView(R.id.ivPhoto), null);
        } else {
            //未选择卡片
            ImageLoader.getLoader().load(R.drawable.icon_pet_expedition_start_card, (ImageView) helper.getView(R.id.ivPhoto), null);
        }
    }
}
