/*
 * Shows a grid of background image choices with four item types. Type 1 is a fixed limit icon,
 * type 2 is a user-defined image slot, and types 3 and 4 are remote images in small or big
 * layouts. One selectedPosition, read by convert and by the getters, decides which cell draws the
 * stroke border. It also decides which item's path or URL is returned. updateSelfDefine assumes
 * the user-defined slot is at index 1.
 */
package app.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;
import com.dradera.app.model.WidgetImgBgModel;
import imageloader.ImageLoader;

import java.util.ArrayList;

public class ImageChooseAdapter extends BaseMultiItemQuickAdapter<WidgetImgBgModel, BaseViewHolder> {


    /**
     * Index into getData(). It starts at 0, so the first item is selected before the user picks
     * anything.
     */
    public int selectedPosition = 0;

    public ImageChooseAdapter() {
        super(new ArrayList<>());
        // Types 1 and 2 share one layout, and the bind method for each type chooses which of its
        // views to fill.
        addItemType(1, R.layout.item_pic_choose_normal);
        addItemType(2, R.layout.item_pic_choose_normal);
        addItemType(3, R.layout.item_pic_choose_small);
        addItemType(4, R.layout.item_pic_choose_big);
    }

    @Override
    public void convert(BaseViewHolder helper, WidgetImgBgModel item) {
        // When the top activity is not alive, binding stops here and the holder keeps whatever it
        // showed before.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) return;
        //显示选中边框
        int position = helper.getLayoutPosition();
        ShadowLayout slStroke = helper.getView(R.id.slStroke);
        // INVISIBLE keeps the border's space, so cells don't shift when the selection moves.
        slStroke.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        switch (item.getItemType()) {
            case 1:
                bindIconLimit(helper);
                break;
            case 2:
                bindSelfDefine(helper, item);
                break;
            case 3:
            case 4:
                bindPhoto(helper, item);
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedPath() {
        // Guards an index past the end. For example, selectedPosition 5 with 3 items returns an
        // empty string instead of throwing.
        if (selectedPosition > getItemCount() - 1) return "";
        // Reads the path of the item at the selected position.
        return getData().get(selectedPosition).path;
    }

    public String getSelectedUrl() {
        if (selectedPosition > getItemCount() - 1) return "";
        return getData().get(selectedPosition).imgUrl;
    }

    /**
     * 限制 icon
     */
    public final void bindIconLimit(BaseViewHolder helper) {
        ((ImageView) helper.getView(R.id.ivIcon)).setImageResource(R.drawable.icon_limit);
    }

    /**
     * 载入图片
     */
    public final void bindPhoto(BaseViewHolder helper, WidgetImgBgModel item) {
        ImageView ivPhoto = helper.getView(R.id.ivPhoto);
        ImageLoader.getLoader().load(item.imgUrl, ivPhoto, null);
    }

    /**
     * 自定义图片设置 icon
     */
    public final void bindSelfDefine(BaseViewHolder helper, WidgetImgBgModel item) {
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        ImageView ivSelfDefine = helper.getView(R.id.ivSelfDefine);
        View vShadow = helper.getView(R.id.vShadow);

        // When a uri is set, the shadow and custom image are shown and the icon turns white.
        // Without one, only the black album icon shows.
        boolean hasImage = !TextUtils.isEmpty(item.uri);

        vShadow.setVisibility(hasImage ? View.VISIBLE : View.INVISIBLE);
        ivSelfDefine.setVisibility(!hasImage ? View.INVISIBLE : View.VISIBLE);
        ivIcon.setImageResource(hasImage ? R.drawable.icon_album_white : R.drawable.icon_album_black);
        if (!TextUtils.isEmpty(item.uri)) {
            ImageLoader.getLoader().load(Uri.parse(item.uri), ivSelfDefine, null);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh lets both the old and the new selected cells redraw their borders.
        notifyDataSetChanged();
    }

    /**
     * 修改自定义的 URL
     */
    public void updateSelfDefine(String uri, String path) {
        // The user-defined slot is fixed at index 1. With fewer than two items there is no slot,
        // so the call does nothing.
        if (getItemCount() < 2) return;
        this.getData().get(1).uri = uri;
        this.getData().get(1).path = path;
        notifyItemChanged(1);
    }
}
