/*
 * Renders each string item as a color swatch. A plain color string is painted as a solid
 * background through Color.parseColor. A string with an underscore is split into two colors and
 * drawn as a diagonal two-color gradient. One selected index, kept in selectedPosition and changed
 * through setSelectedPosition, decides which row shows its stroke frame; every other row hides it.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;

/**
 * 颜色选择
 */

public class ColorChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at -1, which matches no layout position, so no swatch shows its stroke until a
     * position is chosen.
     */
    public int selectedPosition = -1;

    public ColorChooseAdapter() {
        super(R.layout.item_color_choose);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // When the top activity is no longer alive, binding stops here, and the row keeps whatever
        // a recycled view last displayed.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {
            return;
        }
        int position = helper.getLayoutPosition();
        ShadowLayout shadowLayoutStroke = helper.getView(R.id.slStroke);
        View viewColor = helper.getView(R.id.vColor);

        if (!TextUtils.isEmpty(item)) {
            if (isSolidColor(item)) {
                // The existing background is cleared before the solid color is applied, so a
                // gradient left over from a recycled row is replaced.
                viewColor.setBackground(null);
                viewColor.setBackgroundColor(Color.parseColor(item));
            } else {
                viewColor.setBackground(createGradientDrawable(item));
            }
        }

        // INVISIBLE rather than GONE keeps the stroke's space reserved, so swatches do not shift
        // when the selection moves.
        shadowLayoutStroke.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取第一个颜色
     */
    public String getFirstColor() {
        // Throws if the list is empty, so call it only after data has been set.
        return getData().get(0);
    }

    public Drawable createGradientDrawable(String strColor) {
        // Only the first underscore splits the string. For example, "#FF0000_#0000FF" gives start
        // "#FF0000" and end "#0000FF". Any later underscore stays in the end part and is handed to
        // Color.parseColor.
        int index = strColor.indexOf("_");
        if (index < 0) {
            // A string without an underscore yields null. convert only calls this when
            // isSolidColor has returned false, so that case does not arise from binding.
            return null;
        }

        String strStartColor = strColor.substring(0, index);
        String strEndColor = strColor.substring(index + 1);

        int[] colors;
        GradientDrawable.Orientation orientation;

        colors = new int[]{Color.parseColor(strStartColor), Color.parseColor(strEndColor)};
        orientation = GradientDrawable.Orientation.TL_BR;

        GradientDrawable drawable = new GradientDrawable();
        // 绘制线性渐变,亦可径向/环形渐变,本处为线性渐变
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 设置渐变颜色，此处为双色渐变
        drawable.setColors(colors);
        // 此处为斜向渐变, TL_BR 从左上角到右下角
        drawable.setOrientation(orientation);
        return drawable;
    }

    /**
     * 是否纯色彩
     */
    public boolean isSolidColor(String strColor) {
        if (TextUtils.isEmpty(strColor)) {
            // Null or empty strings count as solid, although convert already skips empty items
            // before asking.
            return true;
        }

        int index = strColor.indexOf("_");
        return index < 0;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is refreshed because the previously selected row must also redraw to hide
        // its stroke.
        notifyDataSetChanged();
    }
}
