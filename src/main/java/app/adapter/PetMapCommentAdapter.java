/*
 * Binds pet map entries. Each row gets a rarity background from the item's class, then either the
 * owned pet's cover, nickname and level, or, when there is no user_pet, the dark icon and a locked
 * label.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.CutePetMapModel;

import app.manager.PetShowManager;
import app.util.EmptyUtils;
import imageloader.ImageLoader;

public class PetMapCommentAdapter extends BaseQuickAdapter<CutePetMapModel.Data, BaseViewHolder> {
    public PetMapCommentAdapter() {
        super(R.layout.item_pet_map_comment);
    }

    @Override
    public void convert(BaseViewHolder helper, CutePetMapModel.Data item) {
        //稀有装饰物
        ImageLoader.getLoader().load(PetShowManager.getInstance().getRarityIcon(item.getClassX()), (ImageView) helper.getView(R.id.ivBackground), null);

        //宠物
        ImageLoader.getLoader().load(EmptyUtils.isNotEmpty(item.getUser_pet()) ? item.getUser_pet().getCover_url() : item.getDark_icon(), (ImageView) helper.getView(R.id.ivPhoto), null);

        helper.setText(R.id.tvName, EmptyUtils.isNotEmpty(item.getUser_pet()) ? item.getUser_pet().getNickname() : "未解锁");
        // Without user_pet the level is set to an empty string, so a recycled row does not keep
        // another pet's "Lv." text.
        helper.setText(R.id.tvLevel, EmptyUtils.isNotEmpty(item.getUser_pet()) ? "Lv." + item.getUser_pet().getLevel() : "");
    }
}
