/*
 * Shows a medal's levels as a strip of icons, lit up to the user's current level and dark above
 * it. The model passed to the constructor must be non-null, because it supplies both icon urls and
 * the user's level.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.MedalModel;

import app.util.EmptyUtils;
import app.util.MathUtils;
import imageloader.ImageLoader;

/**
 * ClassName: MedalBannerAdapter
 * Description: 勋章顶部栏
 */
public class MedalBannerAdapter extends BaseQuickAdapter<MedalModel.LevelsDTO, BaseViewHolder> {

    public String selectedLevel;

    public MedalModel medalModel;
    public MedalBannerAdapter(MedalModel model) {
        super(R.layout.item_medal_banner);
        this.medalModel = model;
        // A user with no medal gets level "-1".
        selectedLevel = EmptyUtils.isNotEmpty(medalModel.getUser_medal())?medalModel.getUser_medal().getLevel() : "-1";
    }

    @Override
    public void convert(BaseViewHolder helper, MedalModel.LevelsDTO item) {
        ImageLoader.getLoader()
                .load( MathUtils.isGreater(item.getLevel(),selectedLevel) ? medalModel.getDark_icon_url(): medalModel.getIcon_url(),
                (ImageView) helper.getView(R.id.ivPhoto), null);
        helper.setText(R.id.tvLevel, "Lv." + item.getLevel());
    }
}
