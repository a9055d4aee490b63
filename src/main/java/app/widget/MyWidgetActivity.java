/*
 * Hosts the widget pages: a ViewPager of size tabs built by TabPagerAdapter and kept in sync with
 * a DslTabLayout. The widget size and id come from the launch extras, or later from a URL event
 * whose extra query parameter holds JSON. While started, the activity listens on EventBus. A
 * widget request event flags a pending refresh, and if the activity resumes within 100 ms of the
 * next pause, the request temp is cleared and the install guide is shown. When a fixed size is
 * known, only that tab is shown and the tab bar is hidden.
 */
package app.widget;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.JsonUtils;
import com.llgic.huiyou.R;

import app.adapter.TabPagerAdapter;
import app.payload.EmptyPayloadC;
import app.payload.StringValue;
import app.util.ActivityUtils;
import app.widget2.WidgetInstallGuide;
import app.widget2.WidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWidgetActivity extends BaseLayoutActivity {
    public ViewPager viewPager;
    /**
     * Stays -1 until a widget id arrives from the launch extras or from a URL event.
     */
    public int appWidgetId = -1;
    public DslTabLayout tabLayout;
    /**
     * A non-empty size limits the pages to that single size. selectSize only chooses the initial
     * tab when both sizes are listed.
     */
    public String size;
    public String selectSize;
    /**
     * Set by a widget request event and consumed on the next resume.
     */
    public boolean pendingWidgetRefresh = false;
    /**
     * Recorded on pause only while a refresh is pending, and read on resume to measure how long
     * the pause lasted.
     */
    public long lastPauseTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_widget;
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "我的组件页";
    }

    @Subscribe
    public void onAppWidgetRequest(EmptyPayloadC event) {
        pendingWidgetRefresh = true;
    }

    @Subscribe
    public void onAppWidgetRequest(StringValue stringValue) {
        // The value is a URL whose extra query parameter carries JSON with size and appWidgetId.
        // Any parse failure is dropped by the catch below.
        String url = stringValue.value;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            String extra = uri.getQueryParameter("extra");
            size = JsonUtils.getString(extra, "size");
            appWidgetId = JsonUtils.getInt(extra, "appWidgetId");
            // Only a positive id rebuilds the pages using the new size.
            if (appWidgetId > 0) {
                loadTabs();
            }
        } catch (Exception e) {
            // a malformed extra is ignored
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, so this check avoids unregistering an activity that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pendingWidgetRefresh) {
            lastPauseTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so one request triggers at most one check.
        if (pendingWidgetRefresh) {
            pendingWidgetRefresh = false;
            // Only a pause shorter than 100 ms counts. A pause at t followed by a resume at t + 40
            // ms shows the guide, but a resume at t + 500 ms does not. If no pause was recorded,
            // lastPauseTime is 0 and the difference is far above 100.
            if (System.currentTimeMillis() - lastPauseTime < 100) {
                WidgetManager.clearRequestTemp();
                WidgetInstallGuide.getInstance().showInstallGuide(getActivity());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times, and this check keeps the activity registered only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        needsRefresh = ActivityUtils.hasActivityNamed("AppWidgetSchemeActivity");
        // The extras are optional. Without them, size and selectSize stay null and appWidgetId
        // stays -1, which gives both size tabs.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                size = bundle.getString("size");
                selectSize = bundle.getString("selectSize");
                appWidgetId = bundle.getInt("appWidgetId", -1);
            }
        }

        // bindViews must run before loadTabs, because loadTabs uses tabLayout and viewPager.
        bindViews();
        loadTabs();
        ActivityUtils.finishSameActivities();
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public final void loadTabs() {
        List<String> types = new ArrayList<>();
        int index = 0;
        // A size of "middle" gives one page at index 0. With no size, a selectSize of "middle"
        // gives two pages starting at index 1, and an unknown selectSize falls back to index 0.
        if (!TextUtils.isEmpty(size)) {
            types.add(size);
            tabLayout.setVisibility(View.GONE);
        } else {
            types.addAll(Arrays.asList("little", "middle"));
            index = types.indexOf(selectSize);
            if (index < 0) index = 0;
        }
        // 添加分类FRG
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), types);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays alive while another is shown.
        viewPager.setOffscreenPageLimit(types.size());
        tabLayout.setCurrentItem(index);
        viewPager.setCurrentItem(index);
        // The delegate is installed after both current items are set, linking swipes with tab
        // taps.
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
    }

    public final void bindViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tabLayout = (DslTabLayout) findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        iv_back.setVisibility(View.VISIBLE);
        tvTitle.setText("我的组件");
        iv_back.setOnClickListener(clickListener);
    }

    /**
     * Starts this activity with only selectSize in the extras, so both size tabs appear with that
     * one preselected.
     */
    public static void start(String selectSize) {
        Bundle bundle = new Bundle();
        bundle.putString("selectSize", selectSize);
        ActivityUtils.startActivity(bundle, MyWidgetActivity.class);
    }
}
