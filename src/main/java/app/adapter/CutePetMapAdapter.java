/*
 * Binds each slot of a pet map grid to one of three looks picked by the item's type. Type 2 shows
 * a lock image, type 1 shows an add image, and any other type shows a rarity background with the
 * pet's photo, name and level. Holders are reused between slots of different types, so each branch
 * sets the visibility of the delete, photo and level views itself. Only taps on the delete icon
 * are reported as child clicks.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.CutePetMapModel;
import app.manager.PetShowManager;
import app.util.EmptyUtils;
import imageloader.ImageLoader;

public class CutePetMapAdapter extends BaseQuickAdapter<CutePetMapModel.Data, BaseViewHolder> {

    public CutePetMapAdapter() {
        super(R.layout.item_pet_map_user);
        // Taps on ivDel go to the host's child click listener. The icon is hidden for types 1 and
        // 2, so only slots of other types can trigger it.
        addChildClickViewIds(R.id.ivDel);
    }

    @Override
    public void convert(BaseViewHolder helper, CutePetMapModel.Data item) {
        final ImageView iv = (ImageView) helper.getView(R.id.ivBackground);
        final int type = item.getType();
        // When there is no user pet, the name falls back to the branch's placeholder text instead
        // of a nickname.
        if (type == 2) { // 未解锁
            ImageLoader.getLoader().load(R.drawable.icon_pet_map_lock, iv, null);
            helper.setVisible(R.id.ivDel, false);
            helper.setVisible(R.id.ivPhoto, false);
            helper.setVisible(R.id.tvLevel, false);
            helper.setText(R.id.tvName,
                    EmptyUtils.isNotEmpty(item.getUser_pet()) ? item.getUser_pet().getNickname() : "未解锁");
            helper.setTextColor(R.id.tvName,
                    ContextCompat.getColor(helper.itemView.getContext(), R.color.color_F5F5F5));
        } else if (type == 1) { // 添加按钮
            ImageLoader.getLoader().load(R.drawable.icon_pet_map_add, iv, null);
            helper.setVisible(R.id.ivDel, false);
            helper.setVisible(R.id.ivPhoto, false);
            helper.setVisible(R.id.tvLevel, false);
            helper.setText(R.id.tvName,
                    EmptyUtils.isNotEmpty(item.getUser_pet()) ? item.getUser_pet().getNickname() : "添加展览");
            helper.setTextColor(R.id.tvName,
                    ContextCompat.getColor(helper.itemView.getContext(), R.color.color_F1F3EC));
        } else {
            helper.setVisible(R.id.ivDel, true);
            helper.setVisible(R.id.ivPhoto, true);
            helper.setVisible(R.id.tvName, true);
            helper.setVisible(R.id.tvLevel, true);
            // 展台背景
            ImageLoader.getLoader().load(PetShowManager.getInstance().getRarityIcon(item.getClassX()), iv, null);
            // 宠物头像
            ImageLoader.getLoader().load(
                    EmptyUtils.isNotEmpty(item.getUser_pet()) ? item.getUser_pet().getCover_url() : item.getDark_icon(),
                    (ImageView) helper.getView(R.id.ivPhoto), null);
            // 宠物昵称
            helper.setText(R.id.tvName,
                    EmptyUtils.isNotEmpty(item.getUser_pet()) ? item.getUser_pet().getNickname() : "未解锁");
            helper.setTextColor(R.id.tvName,
                    ContextCompat.getColor(helper.itemView.getContext(), R.color.color_3C3C3C));
            // 宠物等级
            helper.setText(R.id.tvLevel,
                    EmptyUtils.isNotEmpty(item.getUser_pet()) ? "Lv." + item.getUser_pet().getLevel() : "");
        }
    }
}
