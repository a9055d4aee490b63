/*
 * Shows the ways to unlock a training game: buy this one game, buy all training games, or open the
 * VIP page. initPage reads the game id and single price from the intent extras and parses a remote
 * config JSON into unlockModel. It then fills the price, discount and description views from those
 * values. Both purchase buttons go through pay(), which opens the PayManager dialog; on success
 * the page posts an AttentionUnlockEvent and closes. While registered on EventBus, an
 * EmptyPayloadG arriving for a VIP user closes the page the same way.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.llgic.huiyou.R;
import com.dradera.app.model.AttentionAdvanceUnlockModel;

import app.widget.BaseLayoutActivity;
import app.payload.EmptyPayloadG;
import app.payload.AttentionUnlockEvent;
import app.manager.FlutterDataManager;
import app.manager.PayManager;
import app.manager.WebUrlManager;
import app.menu.OmcConfigStore;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.SpanUtils2;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//专注力训练
public class AttentionUnlockActivity extends BaseLayoutActivity {

    /**
     * Filled by initViews; refreshAllViews and the click handling assume these are already bound.
     */
    public TextView attentionDescView, moneyAllGameView, discountView, payAllGameView, payVipView, moneySingleGameView,
            paySingleGameView;
    public RelativeLayout unlockAllLayout, unlockVipLayout, unlockSingleLayout;
    /**
     * Read from the intent extras and possibly null; when either is empty the page only shows a
     * toast and keeps loading.
     */
    public String gameId, singlePrice;
    /**
     * Stays null when the config string is empty, so every caller either checks it or is reached
     * only through a method that does.
     */
    public AttentionAdvanceUnlockModel unlockModel;

    @Override
    public String getPageName() {
        return "专注力训练解锁";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registration runs from onStart to onDestroy, so this also fires while the page is stopped in
     * the background. It re-checks VIP status on every event and does nothing for non-VIP users.
     */
    @Subscribe
    public void onRefreshUserData(EmptyPayloadG model) {
        if (FlutterDataManager.getInstance().isVip()) {
            postUnlockEventAndFinish();
        }
    }

    /**
     * Resets PayManager each time the page comes back from the stopped state, just as both payment
     * callbacks do.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        PayManager.getInstance().reset();
    }

    /**
     * onStart runs on every return to the foreground; the guard stops a second register call,
     * which EventBus rejects with an exception.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Order matters: the model must be loaded and the views bound before refreshAllViews reads
     * them.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
            singlePrice = bundle.getString("singlePrice");
        }
        // This does not return, so later steps must tolerate null values; for example,
        // showSingleGamePrice skips an empty price.
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(singlePrice)) {
            ToastHelper.showMessage("数据错误");
        }
        loadUnlockModel();
        initBackButton();
        initViews();
        refreshAllViews();
    }

    public final void loadUnlockModel() {
        // With an empty config the model stays null, and the discount, full price and description
        // are left as the layout defines them.
        String configJson = OmcConfigStore.getOmcParam("ATTENTION_ADVANCE_UNLOCK");
        if (EmptyUtils.isNotEmpty(configJson)) {
            unlockModel = JsonUtils.getInstance().fromJson(configJson, AttentionAdvanceUnlockModel.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_unlock;
    }

    public final void initBackButton() {
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
    }

    public final void initViews() {
        attentionDescView = findViewById(R.id.tvAttentionDesc);
        moneyAllGameView = findViewById(R.id.tvMoneyAllGame);
        moneySingleGameView = findViewById(R.id.tvMoneySingleGame);
        discountView = findViewById(R.id.tvDiscount);
        payAllGameView = findViewById(R.id.tvPayAllGame);
        payVipView = findViewById(R.id.tvPayVip);
        paySingleGameView = findViewById(R.id.tvPaySingleGame);
        unlockAllLayout = findViewById(R.id.rvUnlockAll);
        unlockSingleLayout = findViewById(R.id.rvUnlockSingle);
        unlockVipLayout = findViewById(R.id.rvUnlockVip);
        payAllGameView.setOnClickListener(clickListener);
        payVipView.setOnClickListener(clickListener);
        paySingleGameView.setOnClickListener(clickListener);
        unlockAllLayout.setOnClickListener(clickListener);
        unlockSingleLayout.setOnClickListener(clickListener);
        unlockVipLayout.setOnClickListener(clickListener);
    }

    /**
     * Returns null when there is no model or no description. Each keyword styles only its first
     * match, and keywords not found are skipped. Example: desc "daily focus", keyword "focus"
     * gives start 6 and end 11.
     */
    public final SpannableString buildDescSpan() {
        if (EmptyUtils.isEmpty(unlockModel) || EmptyUtils.isEmpty(unlockModel.getDesc())) {
            return null;
        }
        String descText = unlockModel.getDesc();
        SpannableString spannable = new SpannableString(descText);
        List<String> keywords = unlockModel.getKeyword();
        if (CollectionUtils.isNotEmpty(keywords)) {
            int startIndex;
            int endIndex;
            ForegroundColorSpan colorSpan;
            AbsoluteSizeSpan sizeSpan;
            for (String keyword : keywords) {
                startIndex = descText.indexOf(keyword);
                if (startIndex < 0) {
                    continue;
                }
                endIndex = startIndex + keyword.length();
                // New span objects are made per keyword because setting the same span instance
                // again would move it rather than add a second range.
                colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_67B39F));
                sizeSpan = new AbsoluteSizeSpan(18, true);
                spannable.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Prefixes the price with "¥" and asks SpanUtils2 to size that symbol at 14, so "6" becomes
     * "¥6". If the helper returns null, the plain string is shown instead.
     */
    public final void showSingleGamePrice() {
        if (TextUtils.isEmpty(singlePrice)) {
            return;
        }
        String priceText = "¥" + singlePrice;
        SpannableString spannableString = SpanUtils2.highlightSize(priceText, "¥", 14);
        if (spannableString != null) {
            moneySingleGameView.setText(spannableString);
        } else {
            moneySingleGameView.setText(priceText);
        }
    }

    /**
     * Reached only through showPrices, whose null check on unlockModel keeps this dereference from
     * failing.
     */
    public final void showDiscount() {
        if (TextUtils.isEmpty(unlockModel.getDiscount())) {
            return;
        }
        discountView.setText(unlockModel.getDiscount());
    }

    public final void showAllTrainPrice() {
        if (TextUtils.isEmpty(unlockModel.getAll_train_price())) {
            return;
        }
        String priceText = "¥" + unlockModel.getAll_train_price();
        SpannableString spannableString = SpanUtils2.highlightSize(priceText, "¥", 14);
        if (spannableString != null)
            moneyAllGameView.setText(spannableString);
        else
            moneyAllGameView.setText(priceText);
    }

    /**
     * Only the model-based prices are guarded here; the single price comes from the extras and is
     * shown separately.
     */
    public final void showPrices() {
        if (unlockModel == null) {
            return;
        }
        showDiscount();
        showAllTrainPrice();
    }

    /**
     * When buildDescSpan returns null, setText(null) leaves the description view empty.
     */
    public final void showDesc() {
        if (EmptyUtils.isEmpty(unlockModel)) {
            return;
        }
        SpannableString discountText = buildDescSpan();
        attentionDescView.setText(discountText);
    }

    /**
     * The three parts are independent, so the single price still shows even when the config failed
     * to load.
     */
    public final void refreshAllViews() {
        showSingleGamePrice();
        showPrices();
        showDesc();
    }

    /**
     * Without the config model nothing happens, even for a single-game purchase. The all-games
     * purchase sends "0" as the game id with the config's all-train price.
     */
    public final void pay(boolean single) {
        if (unlockModel == null) {
            return;
        }
        String gameId = single ? this.gameId : "0";
        String price = single ? singlePrice : unlockModel.getAll_train_price();
        PayManager.getInstance().showPayDialog(this, gameId, price,
                "attention_train", new PayManager.PayCallback() {
                    @Override
                    public void success() {
                        LogUtils.debug("PayManager-success");
                        releasePayAndFinish();
                    }

                    @Override
                    public void onError(Exception exception) {
                        LogUtils.debug("PayManager-fail");
                        if (exception == null) {
                            ToastHelper.showMessage("支付失败");
                        } else {
                            ErrorHandler.handleException(exception);
                        }
                        PayManager.getInstance().reset();
                    }
                });
    }

    public final void releasePayAndFinish() {
        PayManager.getInstance().reset();
        postUnlockEventAndFinish();
    }

    /**
     * The event is posted before finish() so listeners learn of the unlock while this page is
     * still closing.
     */
    public final void postUnlockEventAndFinish() {
        AttentionUnlockEvent event = new AttentionUnlockEvent();
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    /**
     * Each option's pay text and its surrounding row lead to the same action; the VIP option opens
     * the VIP web page instead of paying here.
     */
    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvPayAllGame:
            case R.id.rvUnlockAll:
                pay(false);
                break;
            case R.id.tvPayVip:
            case R.id.rvUnlockVip:
                UrlRouter.getInstance().openUrl(this, WebUrlManager.getInstance().getVipFlutterUrl(), null, "专注力训练解锁页");
                break;
            case R.id.rvUnlockSingle:
            case R.id.tvPaySingleGame:
                pay(true);
                break;
        }
    }

}
