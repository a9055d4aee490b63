/*
 * Hosts the tomato clock screen: two mode tabs in a view pager, plus buttons for records,
 * settings, orientation, white noise and pause. Screen state lives in the TomatoManager singleton,
 * which initPage marks active. On first entry the skin list is fetched before the pager is built;
 * on re-entry the pager is built at once from the stored state. A flag listener registered on the
 * manager switches the buttons as a session ticks or stops. While its flag state is set, tab
 * switching, leaving and opening records or settings are refused with a toast, and back resets the
 * manager only when it is not set.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.llgic.huiyou.R;
import com.dradera.app.model.TomatoInfoModel;
import com.dradera.app.view.CustomViewPager;
import com.dradera.app.view.tablayout.MagicIndicator;

import com.blankj.utilcode.util.SizeUtils;

import app.pager.ViewPagerHelper;
import app.pager.PagerNavigator;
import app.adapter.PetPagerAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.manager.WhiteNoisePlayer;
import app.network.UrlConfig;
import app.pager.base.PageAdapter;
import app.pager.base.PageChangeListener;
import app.pager.base.PageScrollListener;
import app.payload.PositionHolder;
import app.util.EmptyUtils;
import app.util.FontUtils;
import app.util.ToastHelper;
import app.util.TrackUtils;
import app.util.TypefaceUtils;
import app.widget.BaseLayoutActivity;

import app.pager.title.PagerTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 番茄时钟
 */

public class TomatoClockActivity extends BaseLayoutActivity {

    public ImageView settingsView;
    public ImageView backView;
    public com.dradera.app.view.tablayout.MagicIndicator tabIndicator;
    public ImageView recordView;
    public CustomViewPager viewPager;
    public ImageView whiteNoiseView;
    public ImageView pauseView;
    public ImageView orientationView;
    /**
     * Passed unchanged from the launching intent to PetPagerAdapter; stays null when the intent
     * has no extras or no such key.
     */
    public String relateTargetData; // 关联目标数据

    @Override
    public void initPage(Bundle savedInstanceState) {
        // 接收传入的关联目标数据
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                relateTargetData = bundle.getString("relateTargetData");
            }
        }

        // 根据当前屏幕方向设置锁定状态
        int orientation = getResources().getConfiguration().orientation;
        // The manager's portrait lock flag is set to true when the screen is currently in
        // landscape and false otherwise.
        TomatoManager.getInstance().setPortraitLocked(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE);

        initViews();
        TrackUtils.trackEventNow("app_functional_penetration", "应用一级功能渗透", "番茄钟");
        // On first entry the manager is marked active, skins are fetched before the pager is
        // built, and the white noise list is loaded. When the manager is already active, the
        // listeners it holds are cleared before this instance registers, so only the current views
        // receive flag changes.
        if (!TomatoManager.getInstance().isActive()) {
            TomatoManager.getInstance().setActive(true);
            fetchTomatoInfo();
            observeOrientationChanges();
            WhiteNoisePlayer.getInstance().loadNoiseList();
        } else {
            TomatoManager.getInstance().clearFlagListeners();
            observeOrientationChanges();
            setupViewPager();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_clock;
    }

    public final void fetchTomatoInfo() {
        // With a stored skin model, no request is sent and the pager is built at once.
        if (EmptyUtils.isNotEmpty(TomatoManager.getInstance().getSkinModel())) {
            setupViewPager();
            return;
        }
        Map<String, Object> paramsInfo = new HashMap<>();
        paramsInfo.put("uid", FlutterDataManager.getInstance().getUid());
        paramsInfo.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.ApiEndpoints.getTomatoInfoUrl()).params(paramsInfo).parser(TomatoInfoModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TomatoInfoModel>() {
                    @Override
                    public void onSuccess(TomatoInfoModel tomatoInfoModel) {
                        if (EmptyUtils.isNotEmpty(tomatoInfoModel) && EmptyUtils.isNotEmpty(tomatoInfoModel.getData())) {
                            TomatoManager.getInstance().setSkinModel(tomatoInfoModel.getData().getPomodoro_skins());
                        }
                        // The pager is built on both success and error, so a failed request still
                        // shows the page, only without new skins.
                        setupViewPager();
                    }

                    @Override
                    public void onError(Exception e) {
                        setupViewPager();
                    }
                });
    }

    public final void setupViewPager() {
        PetPagerAdapter petPagerAdapter = new PetPagerAdapter(getSupportFragmentManager(), relateTargetData);
        viewPager.setAdapter(petPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setScanScroll(false);
        // Saving is off, so the pager does not restore its own page after recreation; the page is
        // set from the manager's count status at the end of this method.
        viewPager.setSaveEnabled(false);
        PagerNavigator commonNavigator = new PagerNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        String[] modeNames = new String[]{"正计时", "番茄钟"};
        commonNavigator.setAdapter(new PageAdapter() {
            @Override
            public PageChangeListener createPageChangeListener(Context context) {
                return null;
            }


            @Override
            public int getCount() {
                return modeNames.length;
            }

            @Override
            public PageScrollListener createPageView(Context context, int index) {
                // Each tab wraps an inflated layout holding the mode name and an underline view.
                PagerTitleView simplePagerTitleView = new PagerTitleView(context);
                View rootView = LayoutInflater.from(context).inflate(R.layout.item_tabs_clock_mode, null);
                TextView tvTitle = rootView.findViewById(R.id.tvClockMode);
                View vTab = rootView.findViewById(R.id.vTabs);
                TypefaceUtils.applyTypeface(tvTitle, FontUtils.loadFont());
                String title = modeNames[index];
                tvTitle.setText(title);
                simplePagerTitleView.setContentView(rootView);
                simplePagerTitleView.setPadding(SizeUtils.dp2px(12.0F), 0, SizeUtils.dp2px(12.0F), 0);
                simplePagerTitleView.setOnPagerTitleChangeListener(new PagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // Selected tabs get dark text and a visible underline. Deselected tabs get
                        // grey text and an INVISIBLE underline, which keeps its space so the tab
                        // does not change size.
                        tvTitle.setTextColor(ContextCompat.getColor(TomatoClockActivity.this, R.color.color_3C3C3C));
                        tvTitle.setSelected(true);
                        vTab.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tvTitle.setTextColor(ContextCompat.getColor(TomatoClockActivity.this, R.color.color_999999));
                        tvTitle.setSelected(false);
                        vTab.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }


                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectMode(title);
                        // While the manager's flag state is set, the tap only shows a toast and
                        // the page stays.
                        if (!TomatoManager.getInstance().isFlagState()) {
                            viewPager.setCurrentItem(index, true);
                        } else {
                            ToastHelper.showMessageWithLength("别点啦，要注意力集中哟~", false);
                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's page changes.
        ViewPagerHelper.bind(tabIndicator, viewPager);
        int countStatus = TomatoManager.getInstance().getCountStatus();
        // Starts on the page given by the manager's count status, used as an index into modeNames.
        viewPager.setCurrentItem(countStatus);
    }

    public final void initViews() {
        settingsView = findViewById(R.id.ivSet);
        tabIndicator = findViewById(R.id.tabLayout);
        recordView = findViewById(R.id.ivRecordWeb);
        backView = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.viewPager);
        orientationView = findViewById(R.id.ivChangeOrientation);

        backView.setVisibility(View.VISIBLE);
        whiteNoiseView = findViewById(R.id.ivWhiteNoise);
        pauseView = findViewById(R.id.ivPause);
        // All six views share clickListener; onClick2 has one case for each of their ids.
        backView.setOnClickListener(clickListener);
        recordView.setOnClickListener(clickListener);
        settingsView.setOnClickListener(clickListener);
        orientationView.setOnClickListener(clickListener);
        whiteNoiseView.setOnClickListener(clickListener);
        pauseView.setOnClickListener(clickListener);
    }

    /**
     * 点击
     */
    @Override
    public void onClick2(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                onBackPressed();
                break;
            // 数据统计
            case R.id.ivRecordWeb:
                selectMode("数据统计");
                // Records and settings are blocked the same way as tab taps while the flag state
                // is set; orientation, white noise and pause have no such check.
                if (TomatoManager.getInstance().isFlagState()) {
                    ToastHelper.showMessageWithLength("别点啦，要注意力集中哟~", false);
                    return;
                }
                TomatoRecordActivity.startWithPage(0);
                break;
            //设置
            case R.id.ivSet:
                selectMode("设置");
                if (TomatoManager.getInstance().isFlagState()) {
                    ToastHelper.showMessageWithLength("别点啦，要注意力集中哟~", false);
                    return;
                }
                com.blankj.utilcode.util.ActivityUtils.startActivity(new Intent(this, TomatoSetActivity.class));
                break;
            //更改屏幕方向
            case R.id.ivChangeOrientation:
                TomatoManager.getInstance().lockOrientationTemporarily(this);
                break;
            //白噪音
            case R.id.ivWhiteNoise:
                // The chooser starts from the manager's current noise, gets "clock" as its second
                // argument, and writes the picked noise back to the manager.
                WhiteNoisePlayer.getInstance().showChooser(
                        TomatoManager.getInstance().getWhiteNoise(),
                        "clock",
                    noise -> TomatoManager.getInstance().setWhiteNoise(noise)
                );

                break;
            //暂停
            case R.id.ivPause:
                // The visible page index is posted on the default EventBus rather than handled
                // here.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PositionHolder(viewPager.getCurrentItem()));
                break;
        }
    }

    @Override
    public String getPageName() {
        return "番茄钟首页";
    }

    public final void selectMode(String pagerTitle) {
    }

    public void observeOrientationChanges() {
        // The listener receives the ticking flag and passes it to updateControlVisibility.
        TomatoManager.getInstance().addFlagListener(isTicking -> updateControlVisibility(isTicking));
    }

    private void updateControlVisibility(boolean isTicking) {
        // Ticking hides settings, records and the tabs and shows orientation and pause; white
        // noise shows only when ticking and the noise list is not empty. When stopped this is
        // reversed, and all three session buttons are GONE.
        settingsView.setVisibility(!isTicking ? View.VISIBLE : View.GONE);
        recordView.setVisibility(!isTicking ? View.VISIBLE : View.GONE);
        tabIndicator.setVisibility(!isTicking ? View.VISIBLE : View.GONE);

        orientationView.setVisibility(isTicking ? View.VISIBLE : View.GONE);
        whiteNoiseView.setVisibility(isTicking && !WhiteNoisePlayer.getInstance().isNoiseListEmpty() ? View.VISIBLE : View.GONE);
        pauseView.setVisibility(!isTicking ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // During the flag state back only shows a toast. Otherwise the manager is reset before the
        // page finishes.
        if (TomatoManager.getInstance().isFlagState()) {
            ToastHelper.showMessage("别点啦，注意力要集中呦~");
        } else {
            TomatoManager.getInstance().reset();
            finish();
        }
    }
}
