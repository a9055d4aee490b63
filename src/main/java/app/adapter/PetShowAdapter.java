/*
 * Binds pets as a selectable list. Each row gets a rarity background and an icon, a selector mark
 * when its position equals selectedIndex, and a show mark when its position equals showIndex.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.CutePetSimpleLevelResModel;

import app.manager.PetShowManager;
import imageloader.ImageLoader;

public class PetShowAdapter extends BaseQuickAdapter<CutePetSimpleLevelResModel, BaseViewHolder> {

    public PetShowAdapter() {
        super(R.layout.item_pet_show);
    }

    @Override
    public void convert(BaseViewHolder helper, CutePetSimpleLevelResModel item) {
        ImageLoader.getLoader().load(PetShowManager.getInstance().getRarityIcon(item.classX),
                (ImageView) helper.getView(R.id.ivBackground), null);

        ImageView ivPet = helper.getView(R.id.ivPet);
        if (!TextUtils.isEmpty(item.icon)) {
            ImageLoader.getLoader().load(item.icon, ivPet, null);
        }

        // The position comes from indexOf on the data list, so it counts data rows only and
        // matches the first equal item.
        int position = getData().indexOf(item);

        if (position == selectedIndex) {
            helper.setVisible(R.id.vSelector, true);
        } else {
            helper.setVisible(R.id.vSelector, false);
        }

        if (position == showIndex) {
            helper.setVisible(R.id.ivShow, true);
        } else {
            helper.setVisible(R.id.ivShow, false);
        }
    }

    /**
     * Both indexes are int fields that start at 0, so the first row shows both marks until they
     * are set.
     */
    public int selectedIndex;

    public int showIndex;

    public void setSelectedIndex(int index) {
        // Setting the same index again returns early; any other value redraws every row through
        // notifyDataSetChanged.
        if (selectedIndex == index) {
            return;
        }
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setShowIndex(int showIndex) {
        // Only stores the index; the show mark moves when the rows are next bound.
        this.showIndex = showIndex;
    }
}
