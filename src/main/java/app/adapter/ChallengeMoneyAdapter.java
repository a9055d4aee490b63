/*
 * Builds a grid of challenge amount choices: fixed amounts (item type 1) and a custom-amount cell
 * with an input field (item type 2). Each bind sizes the cell, marks it selected when its index
 * equals selectedIndex, then fills it by type. The custom input is trimmed as the user types and
 * reported to SelfDefineListener. defaultText prefills the input once: updateSelection reads it
 * and bindCustomInput then consumes it on the same bind, so their order in convert matters.
 */
package app.adapter;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.llgic.huiyou.R;
import com.dradera.app.model.ChallengeMoneySetModel;

import app.util.MathUtils;

import java.util.ArrayList;

/**
 * ClassName: ChallengeMoneyAdapter
 */
public class ChallengeMoneyAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Index into the adapter data of the chosen cell; 0 picks the first cell at start.
     */
    public int selectedIndex = 0;

    /**
     * One-shot prefill for the custom input; bindCustomInput resets it to "" after using it.
     */
    public String defaultText;

    public SelfDefineListener selfDefineListener;

    public ChallengeMoneyAdapter() {
        super(new ArrayList<MultiItemEntity>());
        addItemType(1, R.layout.item_challenge_money_omc);
        addItemType(2, R.layout.item_challenge_money_self);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        initItemLayout(helper);
        updateSelection(helper, item);
        // Type 1 rows must be ChallengeMoneySetModel because they are cast; rows of any other type
        // get only the layout and selection steps.
        switch (item.getItemType()) {
            case 1:
                bindMoney(helper, (ChallengeMoneySetModel) item);
                break;
            case 2:
                bindCustomInput(helper);
                break;
        }
    }

    public final void initItemLayout(BaseViewHolder helper) {
        View itemOuter = helper.getView(R.id.itemOuter);
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemOuter.getLayoutParams();
        // Cell width is MathUtils.divide of the app screen width less 87dp by 3. It is reapplied
        // on every bind because rows are recycled.
        itemParams.width = (int) MathUtils.divide(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(87.0F), 3);
        itemOuter.setLayoutParams(itemParams);
        itemOuter.setBackgroundResource(R.drawable.selector_challenge_money_white);
    }

    public final void updateSelection(BaseViewHolder helper, MultiItemEntity item) {
        // Selection compares list indexes; if the same item appears twice, only its first index
        // can match.
        boolean isSelected = getData().indexOf(item) == selectedIndex;
        helper.getView(R.id.itemOuter).setSelected(isSelected);
        if (item.getItemType() == 2) {
            TextView tvText = helper.getView(R.id.tvText);
            EditText etText = helper.getView(R.id.etSelfDefine);
            boolean defaultTex = !TextUtils.isEmpty(defaultText);
            tvText.setVisibility(isSelected ? View.GONE : View.VISIBLE);
            etText.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            // While a prefill is pending, the input never takes focus, so the keyboard is not
            // raised over a restored value. Otherwise, selecting the custom cell focuses it and
            // shows the keyboard, and deselecting it drops focus.
            if (defaultTex) {
                etText.clearFocus();
            } else {
                if (isSelected) {
                    etText.requestFocus();
                    KeyboardUtils.showSoftInput(etText);
                } else {
                    etText.clearFocus();
                }
            }
        }
    }

    public final void bindMoney(BaseViewHolder helper, ChallengeMoneySetModel item) {
        TextView tvMoney = helper.getView(R.id.tvMoney);
        TextView tvText = helper.getView(R.id.tvChallengeText);
        String money = item.getMoney();
        if (!TextUtils.isEmpty(money)) {
            SpannableString spannableString = new SpannableString("¥" + money);
            // Only the "¥" at index 0 is drawn at 13dp: for money "50" the text is "¥50" and the
            // digits keep the view's own size.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvMoney.setText(spannableString);
        }
        if (!TextUtils.isEmpty(item.getMoneyText())) {
            tvText.setText(item.getMoneyText());
        }
    }

    public final void bindCustomInput(BaseViewHolder helper) {
        TextView textView = helper.getView(R.id.tvText);
        EditText editText = helper.getView(R.id.etSelfDefine);
        // A recycled row still carries the watcher from its last bind under this tag; removing it
        // first keeps one watcher per field.
        Object oldWatcher = editText.getTag(R.id.etSelfDefine);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String content = s.toString();
                    // A leading zero is dropped when more digits follow, so "05" becomes "5" while
                    // a lone "0" stays; setText reruns this watcher on the new text.
                    if (content.length() > 1) {
                        if (content.startsWith("0")) {
                            // 截取除了第一个字符之外的部分
                            content = content.substring(1);
                            editText.setText(content);
                            // 将光标移动到文本末尾
                            editText.setSelection(editText.getText().length());
                        }
                    }
                    // Input is capped at five characters, so typing "0123456" becomes "123456" and
                    // then "12345".
                    if (content.length() > 5) {
                        // 截取只有前五个字符
                        content = content.substring(0, 5);
                        editText.setText(content);
                        // 将光标移动到文本末尾
                        editText.setSelection(editText.getText().length());
                    }


                    // Non-empty input is centered at 24sp, and empty input sits at the start at
                    // 13sp.
                    if (!TextUtils.isEmpty(s.toString())) {
                        editText.setGravity(Gravity.CENTER);
                        editText.setTextSize(24);
                    } else {
                        editText.setGravity(Gravity.START);
                        editText.setTextSize(13);
                    }
                    // The listener gets the trimmed content, and may be called more than once for
                    // one keystroke when a trim reruns the watcher.
                    if (selfDefineListener != null) {
                        selfDefineListener.onInputChanged(content);
                    }
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.etSelfDefine, watcher);

        // The prefill is set after the watcher is attached, so the listener also hears the
        // restored amount.
        if (!TextUtils.isEmpty(defaultText)) {
            editText.setText(defaultText);
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(24);
            defaultText = "";
        } else {
            // Without a prefill the label reads "自定义" (custom).
            textView.setText("自定义");
        }

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every row rebinds, so both the old and the new cell update their selected state.
        notifyDataSetChanged();
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    /**
     * Receives the custom input after each edit, already cut to at most five characters.
     */
    public interface SelfDefineListener {

        void onInputChanged(String content);
    }

    public void setSelfDefineListener(SelfDefineListener selfDefineListener) {
        this.selfDefineListener = selfDefineListener;
    }
}
