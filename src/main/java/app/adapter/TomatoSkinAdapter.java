/*
 * Lays out skin cards in a two-column grid. Each card loads its preview sized to the column width
 * and shows a name, a price line, a lock icon and an action button. The price line and button
 * first follow skin_type: 1 is exchangeable, 2 and 4 are special, and other values are blank. The
 * purchase and in-use flags then override the button for skins that are already bought. Taps on
 * the button arrive as child clicks.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TomatoSkinModel;

import app.image.ImageLoader;
import app.util.EmptyUtils;

public class TomatoSkinAdapter extends BaseQuickAdapter<TomatoSkinModel, BaseViewHolder> implements LoadMoreModule {
    /**
     * Holds the width in pixels of one grid column, computed once in the constructor.
     */
    public int itemWidth;

    public TomatoSkinAdapter() {
        super(R.layout.item_tomato_skin);
        addChildClickViewIds(R.id.tvSelect);
        // Two columns share the screen width minus 45 dp of spacing. For example, a 1080 px screen
        // at density 3 gives (1080 - 135) / 2 = 472 after integer division.
        itemWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(45)) / 2;
    }

    @Override
    public void convert(BaseViewHolder helper, TomatoSkinModel item) {
        // Passing the column width lets the loader size the preview to a single column.
        ImageLoader.loadWithWidth(ActivityUtils.getTopActivity(), (ImageView) helper.getView(R.id.ivGlass), item.getShow_img(),
                itemWidth);
        TextView tvSelect = (TextView) helper.getView(R.id.tvSelect);
        ImageView ivLock = (ImageView) helper.getView(R.id.ivLock);
        helper.setText(R.id.tvName, item.getSkin_name());
        // Clickability is reset on every bind because a recycled card may have been made
        // unclickable by the in-use branch below.
        tvSelect.setClickable(true);

        if (item.getSkin_type() == 1) { // 水滴兑换
            // A coin price of exactly "0" shows the free label. Any other value shows the coin
            // count with its suffix.
            helper.setText(R.id.tvPrice, TextUtils.equals(item.getSkin_coin(), "0") ? "免费" : item.getSkin_coin() + "水滴");
            // Only the unbought case is styled here. Bought skins are styled by the block that
            // follows this chain.
            if (item.getHas_buy() == 0) {
                ivLock.setVisibility(View.VISIBLE);
                tvSelect.setText("兑换");
                tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn1));
                tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.color_67B39F));
            }
        } else if (item.getSkin_type() == 2) {
            helper.setText(R.id.tvPrice, item.getSpecial_name());
            ivLock.setVisibility(View.VISIBLE);
            // Button text supplied by the server is used when present. Otherwise a fixed fallback
            // label is shown.
            tvSelect.setText(EmptyUtils.isNotEmpty(item.getSpecial_btn()) ? item.getSpecial_btn() : "去开通");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn2));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
        } else if (item.getSkin_type() == 4) {
            helper.setText(R.id.tvPrice, item.getSpecial_name());
            ivLock.setVisibility(View.VISIBLE);
            tvSelect.setText(EmptyUtils.isNotEmpty(item.getSpecial_btn()) ? item.getSpecial_btn() : "去参加");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn1));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.color_67B39F));
        } else {
            // Unknown types show no price and a blank button without a background, and the card
            // stays locked.
            helper.setText(R.id.tvPrice, "");
            ivLock.setVisibility(View.VISIBLE);
            tvSelect.setText("");
            tvSelect.setBackground(null);
        }

        // Runs after the type chain and overrides it for bought skins. A bought skin not in use
        // gets an unlocked use button. A skin in use gets the in-use label and the button stops
        // taking taps.
        if (item.getHas_buy() == 1 && item.getUse_ing() == 0) { // 已获取，未使用
            ivLock.setVisibility(View.GONE);
            tvSelect.setText("使用");
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn2));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
        } else if (item.getHas_buy() == 1 && item.getUse_ing() == 1) { // 使用中
            tvSelect.setText("使用中");
            ivLock.setVisibility(View.GONE);
            tvSelect.setBackground(ContextCompat.getDrawable(tvSelect.getContext(), R.drawable.shape_glass_btn3));
            tvSelect.setTextColor(ContextCompat.getColor(tvSelect.getContext(), R.color.white));
            // Taps on the skin already in use are blocked until the card is bound again.
            tvSelect.setClickable(false);
        }
    }
}
