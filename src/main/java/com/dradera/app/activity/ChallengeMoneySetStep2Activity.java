/*
 * Shows the second step of setting a challenge amount. It reads the target, the chosen amount
 * model and the day settings from the launching intent, then fills the reward labels from the
 * remote config entry CHALLENGE_RULE_TEXT. loadRuleConfig parses that JSON once per key into
 * ChallengeRewardModel lists. applyRewardValue stores the matched values in the day and count
 * fields, which refreshDayLabels and refreshAll turn into text with fixed fallbacks. Tapping pay
 * opens step three under request code 10018, and a result from there is passed back to this
 * screen's caller before this screen closes.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.llgic.huiyou.R;
import com.dradera.app.model.ChallengeMoneySetModel;
import com.dradera.app.model.ChallengePercentModel;
import com.dradera.app.model.ChallengeRewardModel;

import app.widget.BaseLayoutActivity;
import app.manager.WebUrlManager;
import app.util.UrlRouter;
import app.menu.OmcConfigStore;
import app.prefs.JsonUtils;
import app.prefs.CollectionUtils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ChallengeMoneySetStep2Activity extends BaseLayoutActivity implements View.OnClickListener {

    public TextView tipView;
    public TextView cashView, successVipView, successWaterView, failVipView, failWaterView, targetRemindView;
    public TextView payView;

    /**
     * These are raw intent values. money comes from selectedModel and must be an integer string
     * for the range and water calculations; otherwise those calculations fall back to defaults.
     */
    public String targetId, money, completeDay, cycle;

    public boolean todayIsPunch;
    public int chooseMode;

    /**
     * Reward values are filled by applyRewardList. refreshDayLabels shows empty or unset day
     * strings as defaults. failWaterCount stays 0 until a fail_water entry matches, and while it
     * is 0 the fail water label shows 6.
     */
    public String successVipDays;
    public String successWaterDays;
    public String failVipDays;
    public int failWaterCount;

    /**
     * These are keys of the CHALLENGE_RULE_TEXT JSON object and also the tags on reward entries.
     * Being compile-time constants lets applyRewardValue use them as switch case labels.
     */
    public final String successVipKey = "success_vip";
    public final String successWaterKey = "success_water";
    public final String failVipKey = "fail_vip";
    public final String failWaterKey = "fail_water";
    public final String moneyTextKey = "money_text";

    // 各挑战金额对应的说明文案
    public List<ChallengeMoneySetModel> moneySetModels;
    public List<ChallengePercentModel> percentModels = new ArrayList<>();
    // 失败VIP奖励区间
    public List<ChallengeRewardModel> rewardModels = new ArrayList<>();

    /**
     * The amount model is decoded from the intent extra. initViews reads it without a null check,
     * so the extra must be present.
     */
    public ChallengeMoneySetModel selectedModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_challenge_money_step2;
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
            // chooseMode defaults to 1 and is only forwarded to step three, where 0 turns the flow
            // into saving without payment.
            chooseMode = intent.getIntExtra("chooseMode", 1);
            todayIsPunch = intent.getBooleanExtra("todayIsPunch", false);
            String strMoney = intent.getStringExtra("selMoneySetModel");
            if (!TextUtils.isEmpty(strMoney)) {
                selectedModel = JsonUtils.getInstance().fromJson(strMoney, ChallengeMoneySetModel.class);
                money = selectedModel.getMoney();
            }
        }

        // Views must be bound before loadRuleConfig, which writes tipView, and before the label
        // methods. refreshAll runs last so the cash label and the amount-matched fail VIP label
        // reflect the loaded config.
        initViews();
        loadRuleConfig();
        showTargetRemind();
        refreshDayLabels();
        refreshAll();
    }

    public final void initViews() {
        TextView confirmView = findViewById(R.id.tv_confirm);
        tipView = findViewById(R.id.tvTip);

        TextView tvMoney = findViewById(R.id.tvChallengeMoney);
        View backView = findViewById(R.id.iv_back);

        cashView = findViewById(R.id.tvCash);
        successVipView = findViewById(R.id.tvSucVip);
        successWaterView = findViewById(R.id.tvSucWater);
        failVipView = findViewById(R.id.tvFailVip);
        failWaterView = findViewById(R.id.tvFailWater);
        targetRemindView = findViewById(R.id.tvTargetRemind);
        payView = findViewById(R.id.tvPay);

        tvMoney.setText(selectedModel.getMoney());

        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this::onBackClick);

        confirmView.setText("规则");
        confirmView.setBackground(null);
        confirmView.setTextColor(ContextCompat.getColor(this, R.color.color_67B39F));
        confirmView.setTextSize(16);
        confirmView.setVisibility(View.VISIBLE);
        payView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    // 目标提醒文案，高亮周期和完成天数
    public final void showTargetRemind() {
        // Returns early once the activity is no longer alive, because resources and views are used
        // below.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        // The template holds the literal placeholders "cycle" and "completeDay". Their positions
        // before replacement only tell whether each placeholder exists.
        String remindText = getResources().getString(todayIsPunch ? R.string.challenge_target_remind_v3 : R.string.challenge_target_remind);
        int cycleStart = remindText.indexOf("cycle");
        int completeDayStart = remindText.indexOf("completeDay");
        if (!TextUtils.isEmpty(cycle) && cycleStart >= 0) {
            // The start is searched again in the replaced text because the value's length differs
            // from the placeholder's. cycle uses the first occurrence of its value, while
            // completeDay below uses the last.
            remindText = remindText.replace("cycle", cycle);
            cycleStart = remindText.indexOf(cycle);
        }
        if (!TextUtils.isEmpty(completeDay) && completeDayStart >= 0) {
            remindText = remindText.replace("completeDay", completeDay);
            completeDayStart = remindText.lastIndexOf(completeDay);
        }
        // The label 当前目标： is five characters long, so its darker span covers target to target + 5.
        int target = remindText.indexOf("当前目标：");
        SpannableString spannableString = new SpannableString(remindText);
        ForegroundColorSpan daySpan1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        ForegroundColorSpan daySpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        ForegroundColorSpan hintSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3C3C3C));
        spannableString.setSpan(hintSpan, target, target + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A value is colored only when it ends strictly before the end of the text, so a value at
        // the very end stays plain. Example: cycle "21" starting at index 10 in a 30-character
        // text gets a span from 10 to 12.
        if (!TextUtils.isEmpty(cycle) && cycleStart >= 0 && cycleStart + cycle.length() < remindText.length()) {
            spannableString.setSpan(daySpan1, cycleStart, cycleStart + cycle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(completeDay) && completeDayStart >= 0 && completeDayStart + completeDay.length() < remindText.length()) {
            spannableString.setSpan(daySpan2, completeDayStart, completeDayStart + completeDay.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        targetRemindView.setText(spannableString);
    }

    // 按完成天数匹配奖励并记录
    public final void applyRewardList(List<ChallengeRewardModel> rewardList) {
        // An empty list leaves every reward field unchanged.
        if (CollectionUtils.isEmpty(rewardList)) {
            return;
        }
        // Only the first element carries a tag (set in buildRewardList), so that tag is used for
        // every entry in the list.
        String tag = rewardList.get(0).getTag();
        // A single entry is applied without any range check. This is the path taken by values that
        // buildRewardList wrapped into a one-entry list.
        if (rewardList.size() == 1) {
            applyRewardValue(tag, rewardList.get(0).getSend_num());
        } else {
            for (ChallengeRewardModel reward : rewardList) {
                try {
                    int start = Integer.parseInt(reward.getStart());
                    int end = Integer.parseInt(reward.getEnd());
                    int completeDayInt = Integer.parseInt(completeDay);
                    // The test is the inclusive range start <= completeDay <= end. Every matching
                    // entry is applied in turn, so the last match wins. Example: ranges 1-7 and
                    // 7-30 with completeDay 7 both match, and the second send_num is kept.
                    if ((start < completeDayInt && completeDayInt < end) ||
                            completeDayInt == start || completeDayInt == end) {
                        applyRewardValue(tag, reward.getSend_num());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 按挑战金额匹配失败VIP天数
    public final void applyRewardsForAmount(List<ChallengeRewardModel> rewardList) {
        // With no ranges, or with no range containing the amount, the fail VIP label shows 10
        // days.
        if (CollectionUtils.isEmpty(rewardList)) {
            String successVipText = "10";
            setSuccessVipText(successVipText);
            return;
        }
        for (ChallengeRewardModel reward : rewardList) {
            try {
                int start = Integer.parseInt(reward.getStart());
                int end = Integer.parseInt(reward.getEnd());
                int moneyInt = Integer.parseInt(money);
                // This is an inclusive amount range, and the first match wins. Example: money "20"
                // with ranges 1-10 → 3 and 11-50 → 7 shows 7天VIP.
                if ((start < moneyInt && moneyInt < end) ||
                        moneyInt == start || moneyInt == end) {
                    setSuccessVipText(reward.getSend_num());
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String successVipText = "10";
        setSuccessVipText(successVipText);
    }

    // 刷新奖励文案
    public final void refreshDayLabels() {
        // Empty or unset values fall back to 7 VIP days and 3 water drops. The fail water label is
        // recomputed from failWaterCount on every call.
        String vipDays = TextUtils.isEmpty(successVipDays) ? "7" : successVipDays;
        successVipView.setText(vipDays + "天VIP");
        String waterDays = TextUtils.isEmpty(successWaterDays) ? "3" : successWaterDays;
        successWaterView.setText(waterDays + "滴水滴");
        updateWaterFromCount(failWaterCount);
    }

    public final void updateWaterFromCount(int count) {
        // A count of zero or less, which is the state before any fail_water entry is applied,
        // shows 6 drops.
        if (count <= 0) {
            setFailWaterText("6");
            return;
        }
        try {
            int moneyInt = Integer.parseInt(money);
            // The drops shown are count times the amount. Example: count 2 and money "20" give
            // 40滴水滴. A non-numeric amount shows 6, and so does a product that is not positive,
            // such as one that wraps past Integer.MAX_VALUE.
            int water = count * moneyInt;
            if (water > 0) {
                setFailWaterText(String.valueOf(water));
            } else {
                setFailWaterText("6");
            }
        } catch (Exception e) {
            e.printStackTrace();
            setFailWaterText("6");
        }
    }

    public final void setSuccessVipText(String text) {
        String safeText = text;
        // Writes failVipView. Unlike setFailWaterText, it substitutes no default for empty text.
        failVipView.setText(safeText + "天VIP");
    }

    public final void setFailWaterText(String text) {
        String safeText = TextUtils.isEmpty(text) ? "6" : text;
        failWaterView.setText(safeText + "滴水滴");
    }

    public final void applyRewardValue(String tag, String value) {
        // Routes a matched value into the field named by the tag. An unknown tag is ignored.
        switch (tag) {
            case successVipKey:
                successVipDays = value;
                break;
            case successWaterKey:
                successWaterDays = value;
                break;
            case failVipKey:
                failVipDays = value;
                break;
            case failWaterKey:
                // A fail_water value that is not an integer counts as 1.
                int count = 1;
                try {
                    count = Integer.parseInt(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                failWaterCount = count;
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes every amount-dependent label: the cash text, the amount-matched fail VIP days
     * from rewardModels, and the water labels.
     */
    public final void refreshAll() {
        cashView.setText(money + "元现金");
        applyRewardsForAmount(rewardModels);
        updateWaterFromCount(failWaterCount);
        refreshDayLabels();
    }

    public final List<ChallengeRewardModel> parseRewardList(String json) {
        List<ChallengeRewardModel> rewards = JsonUtils.getInstance().fromJson(json,
                new TypeToken<ArrayList<ChallengeRewardModel>>() {
                }.getType());
        // When parsing yields no entries, an empty list is returned, so callers never receive null
        // from here.
        if (CollectionUtils.isNotEmpty(rewards)) {
            return rewards;
        }
        return new ArrayList<>();
    }

    public final List<ChallengeRewardModel> buildRewardList(String json, String key) {
        List<ChallengeRewardModel> rewards = JsonUtils.getInstance().fromJson(json,
                new TypeToken<ArrayList<ChallengeRewardModel>>() {
                }.getType());
        // For a non-empty array only the first element is tagged, and applyRewardList reads the
        // tag from there.
        if (CollectionUtils.isNotEmpty(rewards)) {
            rewards.get(0).setTag(key);
            return rewards;
        }
        // When parsing yields no entries, the raw text becomes the send_num of one tagged entry.
        // It then reaches applyRewardValue through the single-entry path of applyRewardList.
        List<ChallengeRewardModel> list = new ArrayList<>();
        ChallengeRewardModel model = new ChallengeRewardModel();
        model.setSend_num(json);
        model.setTag(key);
        list.add(model);
        return list;
    }

    public final String buildMoneyText() {
        // Picks the config text whose amount equals the selected one and fills in its "money"
        // placeholder. With no config or no match, a built-in sentence containing the amount is
        // used.
        if (moneySetModels != null) {
            for (int i = 0; i < moneySetModels.size(); i++) {
                if (TextUtils.equals(money, moneySetModels.get(i).getMoney())) {
                    return moneySetModels.get(i).getMoneyText().replace("money", money);
                }
            }
        }
        String challengeText = "厉害呀，竟敢以" + money + "元来挑战打卡目标，祝你成功！";
        return challengeText;
    }

    public final void loadFailVipRewards(String jsonText) {
        // rewardModels is parsed only while it is empty, so the first non-empty parse is kept and
        // reused by refreshAll.
        if (CollectionUtils.isEmpty(rewardModels)) {
            rewardModels = parseRewardList(jsonText);
        }
        applyRewardsForAmount(rewardModels);
    }

    public final void loadRuleConfig() {
        // The config JSON is fetched once but parsed again in each block. Each key has its own
        // try, so a bad value skips only that key.
        String json = OmcConfigStore.getOmcParam("CHALLENGE_RULE_TEXT");
        List<String> keys = Arrays.asList(successVipKey, successWaterKey, failVipKey, failWaterKey);
        for (String key : keys) {
            try {
                String field = new JSONObject(json).optString(key);
                applyRewardList(buildRewardList(field, key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // fail_vip is read a second time, now as amount ranges. The first pass matched it by
        // completeDay into failVipDays; this pass sets the visible fail VIP label by money.
        try {
            String moneyValue = new JSONObject(json).optString(failVipKey);
            loadFailVipRewards(moneyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String moneyValue = new JSONObject(json).optString(moneyTextKey);
            moneySetModels = JsonUtils.getInstance().fromJson(moneyValue,
                    new TypeToken<ArrayList<ChallengeMoneySetModel>>() {
                    }.getType());
            // The tip text is set on both paths, so an unparsable money_text still shows the
            // default sentence.
            tipView.setText(buildMoneyText());
        } catch (Exception e) {
            e.printStackTrace();
            tipView.setText(buildMoneyText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPay:
                // Step three receives the same extras, and its result comes back under request
                // code 10018.
                ActivityUtils.startActivityForResult(this,
                        ChallengeMoneySetStep3Activity.createIntent(this, targetId, completeDay, cycle, chooseMode, selectedModel, todayIsPunch),
                        10018);
                break;
            case R.id.tv_confirm:
                UrlRouter.getInstance().openUrl(this,
                        WebUrlManager.getInstance().getChallengeRuleUrl(), null, "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from step three that carries data is forwarded with code 10018 to this
        // screen's caller, and this screen closes. Returning without data, as when step three
        // simply finishes, keeps this screen open.
        if (requestCode == 10018 && data != null) {
            setResult(10018, data);
            finish();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The string parameter is the target id. The amount model travels as JSON and is decoded again
     * in initPage.
     */
    public static Intent createIntent(Context context, String string, String completeDay, String cycle,
                                      int chooseMode, ChallengeMoneySetModel selectedMoneySetModel,
                                      boolean todayIsPunch) {
        Intent it = new Intent(context, ChallengeMoneySetStep2Activity.class);
        it.putExtra("targetId", string);
        it.putExtra("completeDay", completeDay);
        it.putExtra("cycle", cycle);
        it.putExtra("chooseMode", chooseMode);
        it.putExtra("todayIsPunch", todayIsPunch);
        it.putExtra("selMoneySetModel", JsonUtils.getInstance().toJson(selectedMoneySetModel));
        return it;
    }

}
