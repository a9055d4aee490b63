/*
 * First screen of a two-step flow for choosing a challenge deposit amount. It builds a
 * three-column grid from up to five preset amounts in remote config plus a trailing custom-input
 * cell, and shows a "determination beats X% of people" line looked up from percent ranges in
 * another config entry. The chosen amount is kept in `selectedMoney` and `selectedMoneyText`;
 * these are written by the grid callbacks and read by the percent lookup and the pay button.
 * Paying checks the range 2 to 10000 and starts step 2 for a result, and a returned "model" string
 * is handed to `FlutterBridge` before this screen closes.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.llgic.huiyou.R;
import com.dradera.app.model.ChallengeMoneySetModel;
import com.dradera.app.model.ChallengePercentModel;

import com.blankj.utilcode.util.ActivityUtils;
import app.widget.BaseLayoutActivity;
import app.adapter.ChallengeMoneyAdapter;
import app.manager.FlutterBridge;
import app.manager.WebUrlManager;
import app.menu.OmcConfigStore;
import app.util.TrackUtils;
import app.util.UrlRouter;
import app.util.ToastHelper;
import app.ui.widget.DebouncedItemClickListener;
import app.recycler.spacing.UniformSpacingDecoration;
import app.prefs.CollectionUtils;
import common.util.DensityUtils;
import app.prefs.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class  ChallengeMoneySetStep1Activity  extends BaseLayoutActivity implements View.OnClickListener
{
    /**
     * Passed unchanged, with `completeDay`, `cycle`, `chooseMode` and `todayIsPunch`, to step 2
     * when paying.
     */
    private String targetId;

    private String completeDay;

    private String cycle;

    private String eventParam;

    /**
     * Chooses which reminder string resource `showTargetRemind` fills in.
     */
    private boolean todayIsPunch;

    private int chooseMode;

    private TextView remindText;

    private TextView percentText;

    private RecyclerView moneyList;

    private TextView payButton;

    /**
     * Amount without the "¥" prefix as typed or picked; `parseInputMoney` turns it into an int for
     * range checks and percent lookup.
     */
    private String selectedMoney;

    /**
     * Display text of a preset gear; cleared to empty whenever the custom cell supplies the
     * amount.
     */
    private String selectedMoneyText;

    private final String failVipKey = "fail_vip";

    /**
     * Field inside the `CHALLENGE_RULE_TEXT` JSON object whose value is itself a JSON array string
     * of percent ranges.
     */
    private final String percentGearKey = "percent_gear";

    /**
     * Parsed once by `applyPercentGear` and then reused for every amount change.
     */
    private List<ChallengePercentModel> percentModels = new ArrayList<>();

    private ChallengeMoneyAdapter moneyAdapter;

    /**
     * Preselection restored from the `selMoneySetModel` extra, later reused as the payload sent to
     * step 2.
     */
    private ChallengeMoneySetModel selectedModel;

    @Override
    public String getPageName()
    {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 10018 is the request code used when starting step 2; the result is forwarded whenever
        // data is present, whatever the result code.
        if (requestCode == 10018 && data != null)
        {
            String money = data.getStringExtra("model");
            FlutterBridge.getInstance().setChallengeMoney(money);
            finish();
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                targetId = bundle.getString("targetId");
                completeDay = bundle.getString("completeDay");
                eventParam = intent.getStringExtra("eventParam");
                cycle = bundle.getString("cycle");
                todayIsPunch = bundle.getBoolean("todayIsPunch");
                chooseMode = bundle.getInt("chooseMode", 1);
                String json = bundle.getString("selMoneySetModel");
                if (!TextUtils.isEmpty(json))
                {
                    selectedModel = JsonUtils.getGson().fromJson(json, ChallengeMoneySetModel.class);
                }
            }
        }

        // Without a cycle the page closes before any view is bound, so none of the later steps
        // run.
        if (TextUtils.isEmpty(cycle))
        {
            finish();
            return;
        }

        // Views must be bound first because every later step writes to them. `loadPercentGear`
        // runs while `selectedMoney` is still null, so its multi-range lookup fails to parse and
        // shows "80%". `updatePercentText` then recomputes once `setupMoneyList` has set the
        // amount, showing "-" when it is outside 2..10000.
        bindViews();
        loadPercentGear();
        setupMoneyList();
        showTargetRemind();
        updatePercentText();
        TrackUtils.trackEventNow("page_show", "挑战金", eventParam);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_set_challenge_money_step1;
    }

    private void bindViews()
    {
        TextView titleText = findViewById(R.id.tv_title);
        TextView rightText = findViewById(R.id.tv_confirm);
        TextView helpText = findViewById(R.id.tvTip);
        View backButton = findViewById(R.id.iv_back);

        percentText = findViewById(R.id.tvChallengePercent);
        moneyList = findViewById(R.id.rvMoney);
        remindText = findViewById(R.id.tvTargetRemind);
        payButton = findViewById(R.id.tvPay);

        helpText.setText(Html.fromHtml("*到期完成挑战，获得<span style=\"color:#67B39F;\">等额奖励</span><br/> &nbsp;未完成挑战，<span style=\"color:#67B39F;\">不可退款</span>"));
        titleText.setText("挑战金");

        backButton.setVisibility(View.VISIBLE);
        // Back only finishes; no result is set.
        backButton.setOnClickListener(this::onBackClick);

        rightText.setText("规则");
        rightText.setBackground(null);
        rightText.setTextColor(ContextCompat.getColor(this, R.color.color_67B39F));
        rightText.setTextSize(16);
        rightText.setVisibility(View.VISIBLE);

        payButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    private void onBackClick(View v)
    {
        finish();
    }

    // At most five preset gears, followed by one entry for a custom amount
    private List<ChallengeMoneySetModel> loadMoneyGears()
    {
        String gearJson = OmcConfigStore.getOmcParam("CHALLENGE_MONEY_GEAR");
        List<ChallengeMoneySetModel> moneyGears = new ArrayList<>();
        if (gearJson != null)
        {
            moneyGears = JsonUtils.getGson().fromJson(gearJson, new TypeToken<ArrayList<ChallengeMoneySetModel>>()
            {
            }.getType());
        }
        // Gson gives null when the config string parses to nothing, so an empty mutable list
        // replaces it before the custom cell is appended.
        if (CollectionUtils.isEmpty(moneyGears))
        {
            moneyGears = new ArrayList<>();
        }
        if (moneyGears.size() > 5)
        {
            // Adding to this sublist inserts into the backing list right after the fifth gear. For
            // example, seven configured gears become five plus the custom cell, six cells in two
            // grid rows.
            moneyGears = moneyGears.subList(0, 5);
        }
        // The blank model is the custom-input cell; `getMoneyLabel` and `selectCurrentGear` treat
        // the last index as this cell.
        moneyGears.add(new ChallengeMoneySetModel());
        return moneyGears;
    }

    private void setupMoneyList()
    {
        List<MultiItemEntity> entities = toAdapterList(loadMoneyGears());
        // The adapter is created and filled only once, but listeners, layout manager and
        // decoration are applied on every call.
        if (moneyAdapter == null)
        {
            moneyAdapter = new ChallengeMoneyAdapter();
            moneyAdapter.setList(entities);
        }
        moneyAdapter.setSelfDefineListener(new ChallengeMoneyAdapter.SelfDefineListener()
        {
            @Override
            public void onInputChanged(String money)
            {
                // Typing in the custom cell bypasses `getMoneyLabel`, so the raw input becomes the
                // amount directly.
                selectedMoney = money;
                selectedMoneyText = "";
                updatePercentText();
            }
        });
        moneyAdapter.setOnItemClickListener(new DebouncedItemClickListener()
        {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                moneyAdapter.setSelectedIndex(position);
                selectedMoney = getMoneyLabel().replace("¥", "");
                updatePercentText();
                // View type 1 is the type `selectCurrentGear` matches against preset gears;
                // picking a preset dismisses the keyboard left open by the custom cell.
                if (adapter.getItemViewType(position) == 1)
                {
                    KeyboardUtils.hideSoftInput(ChallengeMoneySetStep1Activity.this);
                }
            }
        });
        moneyList.setLayoutManager(new GridLayoutManager(this, 3));
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(3, DensityUtils.dp2px(10));
        moneyList.addItemDecoration(decoration);
        moneyList.setAdapter(moneyAdapter);
        // The preselection must be applied before reading the label. If no valid index is selected
        // the label is empty, `selectedMoney` becomes "", and it parses to 0.
        selectCurrentGear();
        selectedMoney = getMoneyLabel().replace("¥", "");
    }

    private void selectCurrentGear()
    {
        // Item type 1 is matched by money string against every cell except the last; with no match
        // the adapter's selection is left as is. Item type 2 prefills the custom cell and selects
        // it.
        if (selectedModel == null || moneyAdapter == null)
        {
            return;
        }
        int itemType = selectedModel.getItemType();
        String money = selectedModel.getMoney();
        if (itemType == 1)
        {
            for (int i = 0; i < moneyAdapter.getItemCount() - 1; i++)
            {
                ChallengeMoneySetModel item = (ChallengeMoneySetModel) moneyAdapter.getItem(i);
                if (TextUtils.equals(item.getMoney(), money))
                {
                    moneyAdapter.setSelectedIndex(i);
                    return;
                }
            }
        } else if (itemType == 2)
        {
            moneyAdapter.setDefaultText(money);
            moneyAdapter.setSelectedIndex(moneyAdapter.getItemCount() - 1);
        }
    }

    /**
     * Returns the amount prefixed with "¥" and, as a side effect, sets `selectedMoneyText`. A
     * preset with money "50" yields "¥50", which callers strip back to "50". If the custom cell's
     * `EditText` view is not found, it falls through and returns "".
     */
    private String getMoneyLabel()
    {
        int itemCount = moneyAdapter.getItemCount();
        int selected = moneyAdapter.getSelectedIndex();
        // The last item holds the custom amount input
        if (selected == itemCount - 1)
        {
            EditText editText = (EditText) moneyAdapter.getViewByPosition(selected, R.id.etSelfDefine);
            if (editText != null)
            {
                selectedMoneyText = "";
                return "¥" + editText.getText().toString();
            }
        } else if (selected >= 0 && selected < itemCount)
        {
            ChallengeMoneySetModel item = (ChallengeMoneySetModel) moneyAdapter.getData().get(selected);
            selectedMoneyText = item.getMoneyText();
            return "¥" + item.getMoney();
        }
        return "";
    }

    private List<MultiItemEntity> toAdapterList(List<ChallengeMoneySetModel> gears)
    {
        List<MultiItemEntity> list = new ArrayList<>();
        list.addAll(gears);
        return list;
    }

    /**
     * -1 passes without a toast, while a failed parse gives 0 and shows the "not less than 2"
     * toast. For example, 1 and 10001 each toast and return false, and 500 returns true.
     */
    private boolean isAmountValid(int number)
    {
        if (number < 2 && number != -1)
        {
            ToastHelper.showMessage("挑战金金额不得小于2");
        }
        if (number > 10000)
        {
            ToastHelper.showMessage("挑战金金额不得大于10000");
        }
        return (number >= 2 && number <= 10000) || number == -1;
    }

    /**
     * Out-of-range amounts, including unparsable input read as 0, show "-" instead of a percent.
     */
    private void updatePercentText()
    {
        int number = parseInputMoney();
        if (number >= 2 && number <= 10000)
        {
            updatePercentFor(percentModels);
        } else
        {
            percentText.setText("-");
        }
    }

    /**
     * Null, empty, non-numeric or decimal input such as "9.9" all yield 0.
     */
    private int parseInputMoney()
    {
        int money = 0;
        try
        {
            money = Integer.parseInt(selectedMoney);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * Any failure while reading the config is swallowed, leaving `percentModels` empty, so
     * `updatePercentFor` later shows "80%".
     */
    private void loadPercentGear()
    {
        String percentGearsJson = OmcConfigStore.getOmcParam("CHALLENGE_RULE_TEXT");
        try
        {
            JSONObject json = new JSONObject(percentGearsJson);
            String file = json.optString(percentGearKey);
            applyPercentGear(file);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void applyPercentGear(String json)
    {
        // Parsing happens only while the cached list is empty; later calls just redo the lookup.
        if (CollectionUtils.isEmpty(percentModels))
        {
            percentModels = parsePercentList(json);
        }
        updatePercentFor(percentModels);
    }

    private List<ChallengePercentModel> parsePercentList(String json)
    {
        List<ChallengePercentModel> models = JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<ChallengePercentModel>>()
        {
        }.getType());
        // A null result, such as from an empty string, falls back to a single model whose percent
        // already contains "%".
        if (CollectionUtils.isNotEmpty(models))
        {
            return models;
        }
        List<ChallengePercentModel> defaults = new ArrayList<>();
        ChallengePercentModel model = new ChallengePercentModel();
        model.setPercent("99%");
        defaults.add(model);
        return defaults;
    }

    /**
     * A single model's percent is shown as stored, with no "%" appended. With several models, the
     * first whose inclusive start..end range holds the amount wins and gets "%" appended. For
     * example, start "1", end "100" and amount 100 show that model's percent. Entries whose
     * numbers fail to parse are skipped, and with no match the text is "80%".
     */
    private void updatePercentFor(List<ChallengePercentModel> models)
    {
        if (CollectionUtils.isEmpty(models))
        {
            showPercentText("80%");
            return;
        }
        if (models.size() == 1)
        {
            showPercentText(models.get(0).getPercent());
            return;
        }
        for (ChallengePercentModel model : models)
        {
            try
            {
                int gearMin = Integer.parseInt(model.getStart());
                int gearMax = Integer.parseInt(model.getEnd());
                int money = Integer.parseInt(selectedMoney);
                if ((gearMin < money && money < gearMax) || money == gearMin || money == gearMax)
                {
                    showPercentText(model.getPercent() + "%");
                    return;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        showPercentText("80%");
    }

    /**
     * Skips the update once the activity is no longer alive.
     */
    private void showPercentText(String percent)
    {
        if (!ActivityUtils.isActivityAlive(this))
        {
            return;
        }
        String content = "您的挑战决心超越了" + percent + "的人";
        int percentIndex = content.indexOf(percent);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan color = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(24, true);
        // The span is set only when the percent ends before the final character. For "80%", it
        // starts at 9 and ends at 12, within a 14-character sentence, so it is highlighted in
        // green at 24dp.
        if (percentIndex >= 0 && percentIndex < content.length() - 1 && percentIndex + percent.length() < content.length() - 1)
        {
            spannableString.setSpan(color, percentIndex, percentIndex + percent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(size, percentIndex, percentIndex + percent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        percentText.setText(spannableString);
    }

    /**
     * The string resource contains literal "cycle" and "completeDay" placeholders that are
     * replaced with the extras. Their positions are then searched again in the new text to place
     * the colour spans.
     */
    private void showTargetRemind()
    {
        if (!ActivityUtils.isActivityAlive(this))
        {
            return;
        }
        String text = getResources().getString(todayIsPunch ? R.string.challenge_target_remind_v3 : R.string.challenge_target_remind);
        int cycleIndex = text.indexOf("cycle");
        int dayIndex = text.indexOf("completeDay");
        if (!TextUtils.isEmpty(cycle) && cycleIndex >= 0)
        {
            text = text.replace("cycle", cycle);
            cycleIndex = text.indexOf(cycle);
        }
        if (!TextUtils.isEmpty(completeDay) && dayIndex >= 0)
        {
            text = text.replace("completeDay", completeDay);
            // The day value is located with `lastIndexOf`, so an earlier identical substring, such
            // as the same digits inside the cycle text, is not highlighted instead.
            dayIndex = text.lastIndexOf(completeDay);
        }
        int targetIndex = text.indexOf("当前目标：");
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan greenColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        // A separate span object is needed for the day, because setting the same span object twice
        // on one Spannable moves it instead of adding a second highlight.
        ForegroundColorSpan greenDayColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
        ForegroundColorSpan darkColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3C3C3C));
        spannableString.setSpan(darkColor, targetIndex, targetIndex + "当前目标：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // `cycle` is non-empty here because `initPage` finishes early otherwise; an index of -1
        // means the placeholder was absent and no span is set.
        if (cycleIndex >= 0 && cycleIndex + cycle.length() < text.length())
        {
            spannableString.setSpan(greenColor, cycleIndex, cycleIndex + cycle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(completeDay) && dayIndex >= 0 && dayIndex + completeDay.length() < text.length())
        {
            spannableString.setSpan(greenDayColor, dayIndex, dayIndex + completeDay.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        remindText.setText(spannableString);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tvPay)
        {
            // The keyboard is hidden whether or not validation passes, so the toast stays visible.
            int money = parseInputMoney();
            boolean valid = isAmountValid(money);
            KeyboardUtils.hideSoftInput(this);
            if (!valid)
            {
                return;
            }
            if (selectedModel == null)
            {
                selectedModel = new ChallengeMoneySetModel();
            }
            // For a custom amount `selectedMoneyText` is empty, so step 2 receives only the
            // number.
            selectedModel.setMoney(selectedMoney);
            selectedModel.setMoneyText(selectedMoneyText);
            Intent intent = ChallengeMoneySetStep2Activity.createIntent(this, targetId, completeDay, cycle, chooseMode, selectedModel, todayIsPunch);
            ActivityUtils.startActivityForResult(this, intent, 10018);
        } else if (id == R.id.tv_confirm)
        {
            // `tv_confirm` is the "规则" (rules) label set in `bindViews`; it opens the rules web
            // page instead of confirming anything.
            UrlRouter.getInstance().openUrl(this, WebUrlManager.getInstance().getChallengeRuleUrl(), null, "");
        }
    }
}
