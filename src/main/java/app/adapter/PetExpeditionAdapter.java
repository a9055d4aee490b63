/*
 * Binds expedition slots in a multi-type list: type 0 uses a header layout, types 1 and 2 use left
 * and right slot layouts, and only the slot types get data. A slot is drawn as locked when it has
 * no pet_explore_user, as ready when it has no pet_explore_log, as finished when the log status is
 * 2 or no time is left, and as in progress when the status is 1. The in-progress state passes its
 * remaining time to CutPetExpeditionViewHolder.display, and onViewRecycled tells the holder when
 * its row is recycled.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.adapter.viewholder.CutPetExpeditionViewHolder;
import com.dradera.app.model.PetExpeditionDataModel;

import app.util.EmptyUtils;
import imageloader.ImageLoader;

import java.util.ArrayList;

public class PetExpeditionAdapter extends BaseMultiItemQuickAdapter<PetExpeditionDataModel.Data.ExploreListDTO, CutPetExpeditionViewHolder> {
    public PetExpeditionAdapter() {
        super(new ArrayList<PetExpeditionDataModel.Data.ExploreListDTO>());
        addItemType(0, R.layout.item_pet_expedition_header);
        addItemType(1, R.layout.item_pet_expedition_left);
        addItemType(2, R.layout.item_pet_expedition_right);
        // Registers fvContainer so that taps on it reach the adapter's item child click listener.
        addChildClickViewIds(R.id.fvContainer);
    }

    @Override
    public void convert(CutPetExpeditionViewHolder helper, PetExpeditionDataModel.Data.ExploreListDTO item) {
        if (item.getItemType() == 1 || item.getItemType() == 2) {
            TextView tvName = helper.getView(R.id.tvName);
            ImageLoader.getLoader().load(item.getShow_img(), (ImageView) helper.getView(R.id.ivPhoto), null);

            // indexOf returns the first equal item in the data list, so the index counts data rows
            // only, not header views; it is later passed to display together with the remaining
            // time.
            int index = getData().indexOf(item);

            long surplusTime = item.getSurplusTime();
            if (EmptyUtils.isEmpty(item.getPet_explore_user())) {
                //未解锁
                helper.setVisible(R.id.vShadow, true);
                helper.setVisible(R.id.ivLock, true);
                helper.setVisible(R.id.ivPet, false);
                helper.setVisible(R.id.ivTip, false);
                tvName.setSelected(false);
                tvName.setText("未解锁");
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_999999));
            } else {
                if (EmptyUtils.isEmpty(item.getPet_explore_log())) {
                    //可出发
                    helper.setVisible(R.id.vShadow, false);
                    helper.setVisible(R.id.ivLock, false);
                    helper.setVisible(R.id.ivPet, false);
                    helper.setVisible(R.id.ivTip, false);
                    tvName.setSelected(true);
                    tvName.setText(item.getExplore_name());
                    tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.white));
                } else if (EmptyUtils.isNotEmpty(item.getPet_explore_log())
                        && (item.getPet_explore_log().getLog_status() == 2 || surplusTime <= 0)) {//没有剩余时间视为探险完成
                    //探险完成
                    helper.setVisible(R.id.vShadow, false);
                    helper.setVisible(R.id.ivLock, false);
                    helper.setVisible(R.id.ivPet, false);
                    helper.setVisible(R.id.ivTip, true);
                    tvName.setSelected(true);
                    tvName.setText("探险完成");
                    tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.white));
                }else if (EmptyUtils.isNotEmpty(item.getPet_explore_log()) && item.getPet_explore_log().getLog_status() == 1) {//执行中
                    //探险中
                    helper.setVisible(R.id.vShadow, true);
                    helper.setVisible(R.id.ivLock, false);
                    helper.setVisible(R.id.ivPet, false);
                    helper.setVisible(R.id.ivTip, false);
                    // ivPet was hidden just above and is shown again only when the log carries pet
                    // info with a non-empty cover URL.
                    if (EmptyUtils.isNotEmpty(item.getPet_explore_log().getPet_explore_pet_info()) && EmptyUtils.isNotEmpty(item.getPet_explore_log().getPet_explore_pet_info().getCover_url())) {
                        helper.setVisible(R.id.ivPet, true);
                        //宠物头像
                        ImageLoader.getLoader().load(item.getPet_explore_log().getPet_explore_pet_info().getCover_url(), (ImageView) helper.getView(R.id.ivPet), null);
                    }
                    tvName.setSelected(true);
                    tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.white));
                    //剩余时间
                    helper.display(index, surplusTime);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(CutPetExpeditionViewHolder viewHolder) {
        // The base adapter's recycle handling runs first, and then the holder is told through
        // onRecycled.
        super.onViewRecycled(viewHolder);
        viewHolder.onRecycled();
    }
}
