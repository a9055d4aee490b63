/*
 * Shows tomato clock statistics as tabbed pages in a ViewPager linked to a DslTabLayout, starting
 * on the page passed to startWithPage. Every touch is also broadcast as raw screen coordinates on
 * EventBus before normal dispatch.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.llgic.huiyou.R;

import app.adapter.TomatoStatsPagerAdapter;
import app.payload.IntPair;
import app.ui.widget.DebouncedClickListener;
import app.widget.BaseLayoutActivity;

public class TomatoRecordActivity extends BaseLayoutActivity {
    public DslTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView moreView;

    public int initialPage;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are relative to the screen, not to a view. They are cut to int and
        // posted as an IntPair for each motion event, and dispatch always goes on to super so
        // touches still reach the views.
        IntPair intPair = new IntPair((int) ev.getRawX(), (int) ev.getRawY());
        org.greenrobot.eventbus.EventBus.getDefault().post(intPair);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getPageName() {
        return "番茄钟统计页";
    }

    /**
     * The page goes into the extras under "page", the key initPage reads with a default of 0.
     */
    public static void startWithPage(int page) {
        Bundle data = new Bundle();
        data.putInt("page", page);
        com.blankj.utilcode.util.ActivityUtils.startActivity(data, TomatoRecordActivity.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // Read before setupViewPager, which selects this page last.
        initialPage = getIntent().getIntExtra("page", 0);
        initViews();
        setupViewPager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_record;
    }


    public final void initViews() {
        moreView = findViewById(R.id.iv_more);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        View ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        moreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // 暂无操作
            }
        });
    }

    public final void setupViewPager() {
        TomatoStatsPagerAdapter pagerAdapter = new TomatoStatsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side alive, so switching among nearby pages does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // 仅第一页显示更多按钮
                moreView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Connects tabLayout to viewPager so tab selection and page position follow each other.
        com.angcyo.tablayout.delegate.ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
        // Set after the listener is added, so starting on a page other than 0 goes through
        // onPageSelected and hides the more button.
        viewPager.setCurrentItem(initialPage);
    }
}
