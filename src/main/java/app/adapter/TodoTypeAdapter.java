/*
 * Binds a strip of to-do categories. Valid items show a title and a more button, and an invalid
 * item shows an add button. convert calls bindVisibility first and bindSelection second, so the
 * selection can override whether ivMore shows. setSelectedPosition only stores the index, and the
 * caller must notify the adapter for rows to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.TodoTypeModel;

public class TodoTypeAdapter extends BaseQuickAdapter<TodoTypeModel.Data, BaseViewHolder> {

    public Context context;

    /**
     * 小于 0 时默认第一项选中
     */
    public int selectedPosition = -1;


    public TodoTypeAdapter(Context context) {
        super(R.layout.item_todo_title);
        this.context = context;
        addChildClickViewIds(R.id.ivMore, R.id.tvAdd, R.id.item_todo_type);
    }

    /**
     * An invalid item shows only tvAdd, and a valid one shows its title and the more button.
     */
    public final void bindVisibility(final BaseViewHolder helper, boolean isValid) {
        helper.setGone(R.id.ivMore, !isValid);
        helper.setGone(R.id.tvTitle, !isValid);
        helper.setGone(R.id.tvAdd, isValid);
    }


    @Override
    public void convert(BaseViewHolder helper, TodoTypeModel.Data item) {
        bindVisibility(helper, item.isValid());
        // The position is looked up from the item in the data list rather than taken from the
        // holder.
        bindSelection(helper, getItemPosition(item));

        ((TextView) helper.getView(R.id.tvTitle)).setText(item.getClass_name());
    }

    public final void bindSelection(BaseViewHolder helper, int position) {
        View ll = helper.getView(R.id.item_todo_type);
        TextView title = helper.getView(R.id.tvTitle);
        // 未指定时默认选中第一项
        if (selectedPosition < 0) {
            ll.setSelected(position == 0);
            title.setTextColor(position == 0 ? ContextCompat.getColor(context, R.color.color_67B39F)
                    : ContextCompat.getColor(context, R.color.color_999999));
            helper.setGone(R.id.ivMore, position != 0);
        }
        // 选中指定位置
        else {
            ll.setSelected(selectedPosition == position);
            title.setTextColor(selectedPosition == position ? ContextCompat.getColor(context, R.color.color_67B39F)
                    : ContextCompat.getColor(context, R.color.color_999999));
            // The more button appears only on the selected row, overriding what bindVisibility
            // set.
            helper.setGone(R.id.ivMore, selectedPosition != position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Once this runs, convert must not run again, because bindSelection passes context to
     * ContextCompat.getColor.
     */
    public void clearContext() {
        context = null;
    }
}
