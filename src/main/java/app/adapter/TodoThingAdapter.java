/*
 * Renders to-do entries for one list section, chosen by the status string given at construction:
 * today, tomorrow, farther, not_date or success. convert clears the row highlight and then
 * dispatches to one bind method per status. Each bind method sets the check icon and a title cut
 * to 12 characters. Only farther and success also show a month-day date. highlightItem marks one
 * row as selected afterwards, and taps on ivCheck are reported as child clicks.
 */
package app.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.dradera.app.model.TodoThingBaseModel;

public class TodoThingAdapter extends BaseQuickAdapter<TodoThingBaseModel.Data, BaseViewHolder> {

    public BaseViewHolder firstHolder;

    public String status;


    public TodoThingAdapter(String status) {
        super(R.layout.item_todo_thing);
        this.status = status;
        addChildClickViewIds(R.id.ivCheck);
    }

    @Override
    public void convert(BaseViewHolder helper, TodoThingBaseModel.Data item) {
        // Keeps the first holder ever bound and never resets it. After recycling, that holder may
        // be showing a different item.
        if (firstHolder == null) firstHolder = helper;

        // 初始化取消选中
        View todoItem = helper.getView(R.id.todoItem);
        // Holders are reused, and highlightItem may have selected an earlier row, so each bind
        // starts unselected.
        todoItem.setSelected(false);

        // A status that matches no case leaves the check icon, title and date as the reused holder
        // last had them.
        switch (status) {
            case "today": // 今日
                bindToday(helper, item);
                break;
            case "tomorrow": // 明日
                bindTomorrow(helper, item);
                break;
            case "farther": // 更往后
                bindFarther(helper, item);
                break;
            case "not_date": // 不限日期
                bindNotDate(helper, item);
                break;
            case "success": // 已完成
                bindSuccess(helper, item);
                break;
        }
    }

    public final void bindToday(BaseViewHolder helper, TodoThingBaseModel.Data item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        ((TextView) helper.getView(R.id.tvTitle)).setText(shortenTitle(item.getTitle()));
        helper.setGone(R.id.tvDate, true);
    }

    public final void bindTomorrow(BaseViewHolder helper, TodoThingBaseModel.Data item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        ((TextView) helper.getView(R.id.tvTitle)).setText(shortenTitle(item.getTitle()));
        helper.setGone(R.id.tvDate, true);
    }

    public final void bindFarther(BaseViewHolder helper, TodoThingBaseModel.Data item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);

        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(shortenTitle(item.getTitle()));
        // The title color is set only while the top activity is alive, using the list's context.
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity()))
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));

        ((TextView) helper.getView(R.id.tvDate)).setText(formatDate(item.getDatetime()));
        helper.setGone(R.id.tvDate, false);
    }

    public final void bindNotDate(BaseViewHolder helper, TodoThingBaseModel.Data item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_uncheck);
        ((TextView) helper.getView(R.id.tvTitle)).setText(shortenTitle(item.getTitle()));
        helper.setGone(R.id.tvDate, true);
    }

    public final void bindSuccess(BaseViewHolder helper, TodoThingBaseModel.Data item) {
        ((ImageView) helper.getView(R.id.ivCheck)).setImageResource(R.drawable.icon_todo_check);

        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(shortenTitle(item.getTitle()));
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity()))
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        // ORs strike-through into the title's paint flags and keeps any flags already set.
        tvTitle.getPaint().setFlags(tvTitle.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ((TextView) helper.getView(R.id.tvDate)).setText(formatDate(item.getDatetime()));
        helper.setGone(R.id.tvDate, false);
    }

    /**
     * Expects at least two characters after the first and the last dash. The two after the first
     * dash give the month and the two after the last dash give the day. A leading zero is dropped,
     * so "03" and "07" become 3月7日.
     */
    public final String formatDate(String dateTime) {
        if (!TextUtils.isEmpty(dateTime) && dateTime.contains("-")) {
            String month = dateTime.substring(
                    dateTime.indexOf("-") + 1, dateTime.indexOf("-") + 3);
            String day = dateTime.substring(
                    dateTime.lastIndexOf("-") + 1, dateTime.lastIndexOf("-") + 3);

            return (month.startsWith("0") ? month.substring(1) : month)
                    + "月" +
                    (day.startsWith("0") ? day.substring(1) : day) + "日";
        }

        // Null, empty or dash-free input gives empty date text.
        return "";
    }

    public final String shortenTitle(String title) {
        // Titles longer than 12 characters keep the first 12 plus an ellipsis, so a 15-character
        // title shows 12 characters and "…".
        if (title.length() > 12) {
            return title.substring(0, 12) + "…";
        }
        return title;
    }

    /**
     * 选中指定位置的条目
     */
    public void highlightItem(SwipeRecyclerView recyclerView, int defaultPosition) {
        // getViewByPosition returns null when that row isn't laid out, and then nothing is
        // highlighted. The next convert of the row clears the highlight again.
        View todoItem = getViewByPosition(defaultPosition, R.id.todoItem);
        if (todoItem != null) {
            todoItem.setSelected(true);
        }
    }
}
