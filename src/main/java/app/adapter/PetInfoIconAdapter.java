/*
 * Shows a row of pet icons loaded from URL strings. Each icon is followed by a separator line, and
 * the line is hidden after the last item.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;

import imageloader.ImageLoader;

/**
 * 宠物信息图标
 */

public class PetInfoIconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PetInfoIconAdapter() {
        super(R.layout.item_pet_info_icon);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageViewPet = helper.getView(R.id.ivPet);
        ImageView imageViewLine = helper.getView(R.id.ivLine);

        // An empty string loads nothing, so a recycled view may keep its previous icon.
        if (!TextUtils.isEmpty(item)) {
            ImageLoader.getLoader().load(item, imageViewPet, null);
        }

        // indexOf returns the first matching string. If the last URL also appears earlier, for
        // example in [a, b, a], the final row gets index 0 and keeps its separator visible.
        int position = getData().indexOf(item);
        if(position == (getData().size() - 1) ){
            imageViewLine.setVisibility(View.GONE);
        } else {
            imageViewLine.setVisibility(View.VISIBLE);
        }
    }
}
