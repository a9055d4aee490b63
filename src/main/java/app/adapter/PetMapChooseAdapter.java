/*
 * Lists pet levels to choose from, with each cell showing the level's icon and "Lv." plus its
 * number. selected and source are plain values kept for the host. convert never reads them, so
 * calling setSelected changes nothing on screen and triggers no refresh.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetDetailModel;
import imageloader.ImageLoader;

public class PetMapChooseAdapter extends BaseQuickAdapter<PetDetailModel.Data.Pet.Level, BaseViewHolder> {

    public String selected;

    public String source;


    public PetMapChooseAdapter(String source) {
        super(R.layout.item_pet_map_choose);
        this.source = source;
    }

    @Override
    public void convert(BaseViewHolder helper, PetDetailModel.Data.Pet.Level item) {
        ImageLoader.getLoader().load(item.getIcon(), (ImageView) helper.getView(R.id.ivPhoto), null);
        helper.setText(R.id.tvLevel, "Lv." + item.getLevel());
    }

    public String getSelected() {
        return selected;
    }

    public String getSource() {
        return source;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
