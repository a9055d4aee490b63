/*
 * Binds exchange-shop entries with a title, water and shell costs, and an image. The exchange flag
 * decides which of two mutually exclusive exchange views is shown.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetShopModel;

import imageloader.ImageLoader;

/**
 * 兑换商店列表
 */

public class PetShopAdapter extends BaseQuickAdapter<PetShopModel.Data, BaseViewHolder> {

    public PetShopAdapter() {
        super(R.layout.item_pet_shop);
    }

    @Override
    public void convert(BaseViewHolder helper, PetShopModel.Data item) {
        // The two views are exact opposites. An is_exchange of 1 shows tvExchange and hides
        // lvExchange; any other value does the reverse.
        helper.setVisible(R.id.lvExchange, item.getIs_exchange() != 1);
        helper.setVisible(R.id.tvExchange, item.getIs_exchange() == 1);
        helper.setText(R.id.tvTitle, item.getBack_name());
        // Concatenating with an empty string turns the number into text before it reaches setText.
        helper.setText(R.id.tvWaterNum, "" + item.getWater_num());
        helper.setText(R.id.tvShellNum, "" + item.getShell_num());
        ImageLoader.getLoader().load(item.getImg_show(), (ImageView) helper.getView(R.id.ivPhoto), null);
    }

}
