/*
 * Binds each pet that can be chosen for an expedition to one row of item_pet_expedition_choose.
 * Each row gets a rarity background that PetShowManager picks from the pet's class, the cover
 * photo, the nickname, an "Lv." level and a shell count.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetExpeditionDataModel;

import app.manager.PetShowManager;
import imageloader.ImageLoader;

/**
 * 探险选择宠物
 */
public class PetChoosePetAdapter extends BaseQuickAdapter<PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO, BaseViewHolder> {

    public PetChoosePetAdapter() {
        super(R.layout.item_pet_expedition_choose);
    }

    @Override
    public void convert(BaseViewHolder helper, PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO item) {
        //稀有装饰物
        ImageLoader.getLoader().load(PetShowManager.getInstance().getRarityIcon(item.getClassX()), (ImageView) helper.getView(R.id.ivBackground), null);

        //宠物
        ImageLoader.getLoader().load(item.getCover_url(), (ImageView) helper.getView(R.id.ivPhoto), null);

        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvLevel, "Lv." + item.getLevel());
        // Appending "" turns the number into a String, so setText shows it as text rather than
        // reading it as a string resource id.
        helper.setText(R.id.tvShellNum, item.getLevel_shell_num() + "");

    }
}
