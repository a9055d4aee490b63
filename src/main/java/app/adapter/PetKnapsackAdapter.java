/*
 * Binds pet backpack entries. Each entry shows a name and an image taken from its nested store
 * record, plus a tag that appears only when the entry's show flag is 1.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetKnapsackModel;

import imageloader.ImageLoader;

/**
 * 宠物背包
 */

public class PetKnapsackAdapter extends BaseQuickAdapter<PetKnapsackModel.Data, BaseViewHolder> {

    public PetKnapsackAdapter() {
        super(R.layout.item_pet_knapsack);
    }

    @Override
    public void convert(BaseViewHolder helper, PetKnapsackModel.Data item) {
        // Both the tag background and its text appear together only when is_show equals 1.
        helper.setVisible(R.id.vTag, item.getIs_show() == 1);
        helper.setVisible(R.id.tvTag, item.getIs_show() == 1);
        // When the store record is null, the title and image are left unchanged, so a recycled row
        // can show another item's data.
        if (item.getPet_store() != null) {
            helper.setText(R.id.tvTitle, item.getPet_store().getBack_name());
            ImageLoader.getLoader().load(item.getPet_store().getImg_show(), (ImageView) helper.getView(R.id.ivPhoto), null);
        }
    }

}
