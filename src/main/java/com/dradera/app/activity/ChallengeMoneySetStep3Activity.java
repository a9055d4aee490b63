/*
 * Shows the confirmation and payment step of a challenge amount. The bottom button acts only after
 * all four check boxes are ticked, and the user picks one of two payment options. With chooseMode
 * 0 the button reads 保存 and returns the chosen amount model to the caller without paying.
 * Otherwise it validates the amount and starts the "challenge_money" payment through PayManager.
 * On success it refreshes the punch list through FlutterBridge and returns the model the same way,
 * with result code 10018, which ChallengeMoneySetStep2Activity forwards.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ThreadUtils;
import com.llgic.huiyou.R;
import com.dradera.app.model.ChallengeMoneySetModel;

import app.widget.BaseLayoutActivity;
import app.manager.PayManager;
import app.manager.WebUrlManager;
import app.manager.FlutterBridge;
import app.util.ClickUtils;
import app.util.ErrorHandler;
import app.util.UrlRouter;
import app.util.ToastHelper;
import app.prefs.JsonUtils;
import com.blankj.utilcode.util.ActivityUtils;

public class ChallengeMoneySetStep3Activity extends BaseLayoutActivity implements View.OnClickListener {

    public TextView payView;
    public ImageView wxCheckIcon, aliCheckIcon;
    public ImageView checkIcon1, checkIcon2, checkIcon3, checkIcon4;
    public TextView checkText1, targetRemindView, checkText3, checkText4;
    /**
     * tipMessage is built in initPage and shown again whenever pay is tapped before every box is
     * ticked.
     */
    public String targetId, money, completeDay, cycle, tipMessage;
    /**
     * Set when a payment starts, and cleared by a failed amount check or 2 seconds later. While it
     * is set, further pay taps only show a message.
     */
    public boolean submitting;
    public int chooseMode;
    public boolean todayIsPunch;
    public ChallengeMoneySetModel selectedModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_challenge_money_step3;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            completeDay = intent.getStringExtra("completeDay");
            cycle = intent.getStringExtra("cycle");
            chooseMode = intent.getIntExtra("chooseMode", 1);
            todayIsPunch = intent.getBooleanExtra("todayIsPunch", false);
            String selMoneySetModel = intent.getStringExtra("selMoneySetModel");
            if (!TextUtils.isEmpty(selMoneySetModel)) {
                selectedModel = JsonUtils.getInstance().fromJson(selMoneySetModel, ChallengeMoneySetModel.class);
                money = selectedModel.getMoney();
            }
        }

        initViews();
        showTargetRemind();
        // In chooseMode 0, setPayButtonText shows 保存 instead of this text, and onClick checks for
        // 保存 to take the save path.
        setPayButtonText("充值挑战金，开始打卡");
        // Mode 0 ends the message with 继续; every other mode ends it with 支付.
        tipMessage = "请先确认全部选项再" + (chooseMode == 0 ? "继续" : "支付");
        ToastHelper.showCenteredToast(tipMessage);
    }

    public final void initViews() {
        TextView confirmView = findViewById(R.id.tv_confirm);
        TextView tipView = findViewById(R.id.tvTip);
        TextView tvMoney = findViewById(R.id.tvChallengeMoney);
        View backView = findViewById(R.id.iv_back);
        RelativeLayout aliCheck = findViewById(R.id.rvAliCheck);
        RelativeLayout wxCheck = findViewById(R.id.rvWxCheck);
        LinearLayout chooseLayout = findViewById(R.id.lvPayChoose);

        aliCheckIcon = findViewById(R.id.ivAliCheck);
        wxCheckIcon = findViewById(R.id.ivWxCheck);
        payView = findViewById(R.id.tvPay);

        checkIcon1 = findViewById(R.id.ivCheck_1);
        checkText1 = findViewById(R.id.tv_check1);
        checkIcon2 = findViewById(R.id.ivCheck_2);
        // The second check box's text view also serves as the target reminder filled by
        // showTargetRemind.
        targetRemindView = findViewById(R.id.tv_check2);
        checkIcon3 = findViewById(R.id.ivCheck_3);
        checkText3 = findViewById(R.id.tv_check3);
        checkIcon4 = findViewById(R.id.ivCheck_4);
        checkText4 = findViewById(R.id.tv_check4);

        checkText1.setText("您选择了充值" + money + "元");
        tvMoney.setText(money);
        String tipText = "*到期完成挑战，获得<span style=\"color:#67B39F;\">" +
                "等额奖励</span><br/> &nbsp;未完成挑战，<span style=\"color:#67B39F;\">不可退款</span>";

        tipView.setText(Html.fromHtml(tipText));

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this::onBackClick);
        confirmView.setText("规则");
        confirmView.setBackground(null);
        confirmView.setTextColor(ContextCompat.getColor(this, R.color.color_67B39F));
        confirmView.setTextSize(16);
        confirmView.setVisibility(View.VISIBLE);

        // The ali option starts selected, so payType stays 2 unless the user switches.
        aliCheckIcon.setSelected(true);
        wxCheckIcon.setSelected(false);

        payView.setOnClickListener(this);
        checkIcon4.setOnClickListener(this);
        checkIcon2.setOnClickListener(this);
        checkIcon1.setOnClickListener(this);
        checkIcon3.setOnClickListener(this);
        aliCheck.setOnClickListener(this);
        wxCheck.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // The payment choices are hidden in chooseMode 0, where no payment is started.
        chooseLayout.setVisibility(chooseMode == 0 ? View.GONE : View.VISIBLE);
    }

    // 显示目标提醒，高亮周期和完成天数
    public final void showTargetRemind() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // Same placeholder replacement as in step two, but without coloring the 当前目标： label. A
        // value that ends at the very end of the text is not colored.
        String remindText = getResources().getString(todayIsPunch ? R.string.challenge_target_remind_v3 : R.string.challenge_target_remind);
        int cycleStart = remindText.indexOf("cycle");
        int completeDayStart = remindText.indexOf("completeDay");
        if (!TextUtils.isEmpty(cycle) && cycleStart >= 0) {
            remindText = remindText.replace("cycle", cycle);
            cycleStart = remindText.indexOf(cycle);
        }
        if (!TextUtils.isEmpty(completeDay) && completeDayStart >= 0) {
            remindText = remindText.replace("completeDay", completeDay);
            completeDayStart = remindText.lastIndexOf(completeDay);
        }

        SpannableString spannableString = new SpannableString(remindText);
        ForegroundColorSpan daySpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        ForegroundColorSpan daySpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        if (!TextUtils.isEmpty(cycle) && cycleStart >= 0 && cycleStart + cycle.length() < remindText.length()) {
            spannableString.setSpan(daySpan1, cycleStart, cycleStart + cycle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(completeDay) && completeDayStart >= 0 && completeDayStart + completeDay.length() < remindText.length()) {
            spannableString.setSpan(daySpan2, completeDayStart, completeDayStart + completeDay.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        targetRemindView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickUtils.isFastClick judges too fast within a 500 ms window are
        // ignored.
        if (ClickUtils.isFastClick(v, 500)) {
            return;
        }
        // Only the four check-box cases fall through to the toggle after the switch; every other
        // case returns.
        ImageView selectedIcon;
        switch (v.getId()) {
            case R.id.ivCheck_1:
                selectedIcon = checkIcon1;
                break;
            case R.id.ivCheck_2:
                selectedIcon = checkIcon2;
                break;
            case R.id.ivCheck_3:
                selectedIcon = checkIcon3;
                break;
            case R.id.ivCheck_4:
                selectedIcon = checkIcon4;
                break;
            case R.id.rvAliCheck:
                selectPayMethod(false);
                return;
            case R.id.rvWxCheck:
                selectPayMethod(true);
                return;
            case R.id.tvPay:
                if (submitting) {
                    ToastHelper.showMessage("请勿频繁操作");
                    return;
                }
                // The button's selected state is the enabled flag that updatePayEnabled sets.
                if (payView.isSelected()) {
                    // 保存 only appears in chooseMode 0, so that mode returns the model without
                    // paying.
                    if (TextUtils.equals(payView.getText().toString(), "保存")) {
                        finishWithModel();
                        return;
                    }
                    // 提交挑战
                    submitting = true;
                    submitChallenge();
                } else {
                    ToastHelper.showCenteredToast(tipMessage);
                }
                return;
            case R.id.tv_confirm:
                UrlRouter.getInstance().openUrl(this,
                        WebUrlManager.getInstance().getChallengeRuleUrl(), null, "");
                return;
            default:
                return;
        }
        selectedIcon.setSelected(!selectedIcon.isSelected());
        updatePayEnabled();
    }

    // 更新支付按钮是否可用
    public final void updatePayEnabled() {
        // All four boxes must be ticked; unticking any one of them disables the button again.
        boolean isSelected = checkIcon1.isSelected() && checkIcon2.isSelected() && checkIcon3.isSelected() && checkIcon4.isSelected();
        payView.setSelected(isSelected);
    }

    private void resetSubmitting() {
        submitting = false;
    }

    // 提交打卡挑战
    public final void submitChallenge() {
        // Empty amounts and the placeholder text 设置挑战金 stop here without a message.
        if (TextUtils.isEmpty(money) || TextUtils.equals(money, "¥ 设置挑战金")) {
            submitting = false;
            return;
        }
        // The ¥ sign is stripped. Text that still fails to parse keeps -1 and is caught by the
        // minimum check. Example: "¥50" becomes 50 and passes, while "1" shows the minimum
        // message.
        String moneyValue = money.replace("¥", "");
        int moneyInt = -1;
        try {
            moneyInt = Integer.parseInt(moneyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (moneyInt < 2) {
            submitting = false;
            ToastHelper.showMessage("挑战金额不能小于2");
            return;
        }
        // Accepted amounts are 2 to 10000 inclusive.
        if (moneyInt > 10000) {
            submitting = false;
            ToastHelper.showMessage("挑战金额不能大于10000");
            return;
        }
        // Payment type is 1 when the wx option is selected and 2 otherwise.
        int payType = 2;
        if (wxCheckIcon.isSelected()) {
            payType = 1;
        }
        PayManager.getInstance().startPay("challenge_money", payType, targetId, moneyValue, this, new PayManager.PayCallback() {
            @Override
            public void success() {
                // On success the payment state is reset and the punch list refreshed.
                // finishWithModel then hands the model back with code 10018.
                PayManager.getInstance().reset();
                FlutterBridge.getInstance().refreshPunchList(null);
                finishFromCallback(ChallengeMoneySetStep3Activity.this);
            }

            @Override
            public void onError(Exception error) {
                if (error == null) {
                    ToastHelper.showMessage("支付失败");
                } else {
                    ErrorHandler.handleException(error);
                }
                // On error the screen stays open, so the user can try again.
                PayManager.getInstance().reset();
            }
        });
        // The submitting flag clears after 2 seconds whatever the payment outcome. After that, pay
        // can be tapped again even if no callback has arrived.
        ThreadUtils.runOnUiThreadDelayed(() -> resetSubmitting(), 2000);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void finishWithModel() {
        Intent intent = new Intent();
        // The selected amount model goes back as JSON under "model", and step two forwards this
        // intent unchanged.
        intent.putExtra("model", JsonUtils.getInstance().toJson(selectedModel));
        setResult(10018, intent);
        finish();
    }

    public final void setPayButtonText(String text) {
        if (chooseMode == 0) {
            if (!TextUtils.equals(payView.getText().toString(), "保存")) {
                payView.setText("保存");
            }
        } else {
            payView.setText(text);
        }
    }

    /**
     * Lets the anonymous payment callback finish the activity through finishWithModel.
     */
    public static void finishFromCallback(ChallengeMoneySetStep3Activity activity) {
        activity.finishWithModel();
    }

    public final void selectPayMethod(boolean isWxSelected) {
        // After each call exactly one of the two payment options is selected.
        wxCheckIcon.setSelected(isWxSelected);
        aliCheckIcon.setSelected(!isWxSelected);
    }

    /**
     * Uses the same extras as step two; the string parameter is the target id.
     */
    public static Intent createIntent(Context context, String string, String completeDay, String cycle,
                                      int chooseMode, ChallengeMoneySetModel selModel,
                                      boolean todayIsPunch) {
        Intent it = new Intent(context, ChallengeMoneySetStep3Activity.class);
        it.putExtra("targetId", string);
        it.putExtra("completeDay", completeDay);
        it.putExtra("cycle", cycle);
        it.putExtra("chooseMode", chooseMode);
        it.putExtra("todayIsPunch", todayIsPunch);
        it.putExtra("selMoneySetModel", JsonUtils.getInstance().toJson(selModel));
        return it;
    }

}
