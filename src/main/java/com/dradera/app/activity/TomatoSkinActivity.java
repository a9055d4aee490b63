/*
 * Shows skin categories as tabs over a ViewPager, with the user's coin count in a header text view
 * that opens the task center when tapped. initPage wires the views before loading, so coinTextView
 * exists before updateCoinCount writes to it. loadSkinClasses refreshes the coin count, fetches
 * the category list over HTTP and hands it to setupViewPager, which builds the adapter and tabs
 * only once. Later reloads from onRestart therefore refresh just the coin count. EventBus
 * registration spans onStart to onDestroy, and during that time IntHolder events recompute the
 * displayed coins.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.SkinClassPagerAdapter;
import app.constants.AppConstants;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.manager.PropCache;
import app.network.UrlConfig;
import app.payload.EmptyPayloadF;
import app.payload.IntHolder;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.FontUtils;
import app.util.TypefaceUtils;
import app.util.UrlRouter;
import app.widget.BaseLayoutActivity;

import com.angcyo.tablayout.DslTabLayout;
import com.llgic.huiyou.R;
import com.dradera.app.model.TomatoSkinTypeModel;

import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TomatoSkinActivity extends BaseLayoutActivity {

    /**
     * Coin count label; it also acts as a button through onClick2's tv_water case.
     */
    public TextView coinTextView;
    public DslTabLayout tabLayout;
    public ViewPager viewPager;
    public int coinCount;
    /**
     * Stays null until the first non-empty category list arrives; setupViewPager uses it as a
     * build-once guard.
     */
    public SkinClassPagerAdapter pagerAdapter;

    @Override
    public String getPageName() {
        return "番茄钟皮肤页";
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // Views must be bound first, because loadSkinClasses immediately writes to coinTextView
        // through updateCoinCount.
        initViews();
        loadSkinClasses();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_skin;
    }

    @Override
    public void onClick2(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_water:
                // Builds a router URL for the task center page and opens it, passing this page's
                // name as the source label.
                UrlRouter.getInstance().openUrl(this, UrlRouter.buildRouterUrl("task_center", "",
                        "flutter"), null, "番茄钟皮肤页");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that was never registered, for example when
        // the activity is destroyed before onStart ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 刷新数据
        loadSkinClasses();
        // The reload above only enqueues its request, so this event is posted before any new
        // category data arrives.
        EventBus.getDefault().post(new EmptyPayloadF());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but registration lasts until onDestroy,
        // so the guard prevents a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The shown coins are the stored setting value minus the event's amount; for example, 120 - 30
     * displays 90. The same amount is passed to PropCache under AppConstants.code.
     */
    @Subscribe
    public void onWaterCoinChange(IntHolder holder) {
        coinCount = FlutterDataManager.getInstance().getSettingValue() - holder.value;
        PropCache.getInstance().syncProp(AppConstants.code, holder.value, false);
        if(coinTextView != null) {
            coinTextView.setText(coinCount + "");
        }
    }

    public final void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        ImageView backBtn = findViewById(R.id.iv_back);
        coinTextView = findViewById(R.id.tv_water);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        titleView.setText("自定义时钟");

        backBtn.setVisibility(View.VISIBLE);
        // Both views share the inherited clickListener; onClick2 tells them apart by view id.
        backBtn.setOnClickListener(clickListener);
        coinTextView.setOnClickListener(clickListener);
    }

    public final void loadSkinClasses() {
        // 更新用户金币数
        updateCoinCount();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2023020601())
                .params(params)
                .parser(TomatoSkinTypeModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TomatoSkinTypeModel>() {
                    @Override
                    public void onSuccess(TomatoSkinTypeModel tomatoSkinTypeModel) {
                        // The model and its data are both checked, so an empty response leaves the
                        // existing tabs untouched.
                        if (EmptyUtils.isNotEmpty(tomatoSkinTypeModel) && EmptyUtils.isNotEmpty(tomatoSkinTypeModel.getData())) {
                            setupViewPager(tomatoSkinTypeModel.getData().getSkin_class());
                        }
                    }
                    @Override
                    public void onError(Exception exception) {
                        // 异常处理
                        ErrorHandler.handleException(exception);
                    }
                });
    }

    public final void setupViewPager(List<TomatoSkinTypeModel.Data.SkinClassDTO> strings) {
        // Later calls are ignored once the adapter exists, which keeps tabs from being added
        // twice. An empty list builds nothing and leaves pagerAdapter null, so the next load can
        // try again.
        if (pagerAdapter == null && strings.size() > 0) {
            pagerAdapter = new SkinClassPagerAdapter(getSupportFragmentManager(), strings);
            viewPager.setAdapter(pagerAdapter);
            // The limit equals the category count, so every page stays alive; with 4 categories,
            // all 4 pages are kept.
            viewPager.setOffscreenPageLimit(strings.size());
            addTabs(strings);
            // Linking runs only after the tabs are added, so the tab layout and the pager pages
            // line up one to one.
            com.angcyo.tablayout.delegate.ViewPager1Delegate.Companion.install(viewPager, tabLayout, Boolean.FALSE);
        }
    }

    /**
     * Adds one text tab per category. The first tab gets a 10dp left margin and the last a 10dp
     * right margin, so a single category gets both.
     */
    public final void addTabs(List<TomatoSkinTypeModel.Data.SkinClassDTO> list) {
        for (int i = 0; i < list.size(); i++) {
            TextView textView = createTextView(list.get(i).getSkin_class_name());
            tabLayout.addView(textView);

            // Params exist only after addView, because the parent supplies defaults then; the cast
            // assumes the tab layout hands out MarginLayoutParams.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            if (i == 0) {
                // 设置左边距
                layoutParams.leftMargin = SizeUtils.dp2px(10.0F);
            }
            if (i == list.size() - 1) {
                // 设置右边距
                layoutParams.rightMargin = SizeUtils.dp2px(10.0F);
            }
        }
    }

    public final TextView createTextView(String str) {
        TextView textView = new TextView(this);
        TypefaceUtils.applyTypeface(textView, FontUtils.loadFont());
        int padding = SizeUtils.dp2px(5.0F);
        int paddingLR = SizeUtils.dp2px(10.0F);
        textView.setPadding(paddingLR, padding, paddingLR, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(str);
        textView.setTextSize(17);
        return textView;
    }

    /**
     * Shows the full setting value without any event subtraction; it requires initViews to have
     * run first.
     */
    public final void updateCoinCount() {
        coinCount = FlutterDataManager.getInstance().getSettingValue();
        coinTextView.setText(coinCount + "");
    }
}
