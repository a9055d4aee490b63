/*
 * Shows certificates on two tabbed pages, one per topic type, with a back button that closes the
 * page. initViews runs before initPager because the pager setup uses the bound tabLayout and
 * viewPager.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.llgic.huiyou.R;

import app.widget.BaseLayoutActivity;
import app.adapter.TopicPagerAdapter;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CertificateListActivity extends BaseLayoutActivity {
    public DslTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public String getPageName() {
        return "证书列表页";
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        initViews();
        initPager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate_list;
    }

    public final void initPager() {
        // Types "1" and "2" each become one page of TopicPagerAdapter.
        List<String> topicTypes = new ArrayList<>(Arrays.asList("1", "2"));
        tabLayout.getTabIndicator().p0(false);
        TopicPagerAdapter adapter = new TopicPagerAdapter(getSupportFragmentManager(), topicTypes);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so both pages stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(topicTypes.size());
        // Links tab selection and pager swipes so each follows the other.
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
    }

    public final void initViews() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        tabLayout = (DslTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateListActivity.this.finish();
            }
        });
    }

}
