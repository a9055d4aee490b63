/*
 * Shows the user's worn medal and medal count above a two-page tab pager, and offers two text
 * dialogs. initPage looks up the views, then builds the pager, then requests the medal detail,
 * because bindMedalInfo writes into the fields that initViews fills. The activity is registered
 * with EventBus from onStart to onDestroy. An EmptyPayloadK event sets refreshing and reloads the
 * detail, and from then on each successful bind also sends a medal summary to the Flutter side.
 * medalId and adornTitle keep the last bound medal and are read through their getters.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.llgic.huiyou.R;
import com.dradera.app.model.MedalDetailModel;
import com.dradera.app.model.MedalSimpleModel;

import app.adapter.TabFragmentAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.payload.EmptyPayloadK;
import app.prefs.JsonUtils;
import app.ui.widget.AsyncStateDrawable;
import app.ui.widget.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ToastHelper;
import app.widget.BaseLayoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedalActivity extends BaseLayoutActivity {

    public TextView tvNum;
    public TextView tvLevel;
    public ImageView ivShade;
    public ImageView ivMedal;
    public TextView tvMedalTitle;
    public DslTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Null before the first successful load, set by bindMedalInfo, and an empty string when the
     * response has no medal_info.
     */
    public String medalId;
    public String adornTitle;
    /**
     * Stays false for the first load from initPage; it is never reset once an EmptyPayloadK
     * arrives, so every later bind notifies Flutter.
     */
    public boolean refreshing = false;

    public String getMedalId() {
        return medalId;
    }

    public String getAdornTitle() {
        return adornTitle;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, and the isRegistered check lets this run even if no
        // registration was made.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Under EventBus's default thread mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onRefresh(EmptyPayloadK payload) {
        refreshing = true;
        loadMedalDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // Views must be found before the pager is built and before the response is bound into
        // them.
        initViews();
        initViewPager();
        loadMedalDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal;
    }

    /**
     * 加载勋章详情
     */
    public final void loadMedalDetail() {
        // The session uid and token go with every detail request as request parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.getMedalDetailUrl())
                .params(params)
                .parser(MedalDetailModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<MedalDetailModel>() {
                    @Override
                    public void onSuccess(MedalDetailModel model) {
                        // A null or empty response leaves the views as they were; an error only
                        // shows a toast.
                        if (EmptyUtils.isNotEmpty(model)
                                && EmptyUtils.isNotEmpty(model.getData())) {
                            bindMedalInfo(model.getData());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastHelper.showError(e);
                    }
                });
    }

    /**
     * 绑定勋章信息到视图
     */
    public final void bindMedalInfo(MedalDetailModel.Data data) {
        MedalDetailModel.Data.MedalInfoDTO medal = data.getMedal_info();
        // When there is no medal, this summary keeps its default fields and is still serialized
        // and sent to Flutter if refreshing is set.
        MedalSimpleModel medalSimple = new MedalSimpleModel();
        if (EmptyUtils.isNotEmpty(medal)) {
            medalId = medal.getMedal_id();
            adornTitle = medal.getAdornTitle();
            medalSimple.setIcon_url(medal.getIcon_url());
            medalSimple.setMedal_type(medal.getMedal_type());
            medalSimple.setHonor_title(medal.getHonor_title());
            // The numeric level is turned into text for the summary, e.g. level 3 becomes "3".
            medalSimple.setLevel(String.valueOf(medal.getLevel()));
        } else {
            medalId = "";
            adornTitle = "";
        }

        if (refreshing) {
            // 通知flutter 勋章更换
            FlutterBridge.getInstance().userEditRefresh(JsonUtils.getInstance().toJson(medalSimple));
        }

        // Appending "" makes the count a string; passing an int to setText would be read as a
        // string resource id.
        tvNum.setText(data.getMedal_num() + "");

        // INVISIBLE hides the shade but keeps its space, so the layout does not shift when no
        // medal is worn.
        ivShade.setVisibility(
                EmptyUtils.isNotEmpty(medal) ? View.VISIBLE : View.INVISIBLE);
        // With no medal the url is empty and the drawable is given icon_medal_none as its fallback
        // image.
        ivMedal.setImageDrawable(new AsyncStateDrawable(
                EmptyUtils.isNotEmpty(medal) ? medal.getIcon_url() : "",
                R.drawable.icon_medal_none));
        tvMedalTitle.setText(
                EmptyUtils.isNotEmpty(medal) ? medal.getAdornTitle() : "");
        // Only medal_type 1 shows a level, e.g. level 5 gives "Lv.5"; other types and a missing
        // medal clear the text.
        if (EmptyUtils.isNotEmpty(medal) && medal.getMedal_type() == 1) {
            tvLevel.setText("Lv." + medal.getLevel());
        } else {
            tvLevel.setText("");
        }
    }

    public final void initViews() {
        View ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvNum = findViewById(R.id.tvNum);
        tvLevel = findViewById(R.id.tvLevel);
        ivShade = findViewById(R.id.ivShade);
        ivMedal = findViewById(R.id.ivMedal);
        tvMedalTitle = findViewById(R.id.tvMedalTitle);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);


        tvTitle.setText("勋章墙");

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivRemind).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showExplainDialog();
            }
        });

        findViewById(R.id.ivRemind2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showHintDialog();
            }
        });
    }

    public final void initViewPager() {
        List<String> typeList = new ArrayList<>();
        // Two pages, one for type "2" and one for type "3", in that order.
        typeList.addAll(Arrays.asList(new String[]{"2", "3"}));
        //创建适配器
        TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), typeList);
        //设置适配器
        viewPager.setAdapter(tabAdapter);
        // With the limit equal to the page count (2), the other page stays alive while the first
        // is shown.
        viewPager.setOffscreenPageLimit(typeList.size());

        //关联ViewPager与TabLayout
        com.angcyo.tablayout.delegate.ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);
    }

    public final void showExplainDialog() {
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind4);
        // The listener body is empty; the tap on ivCancel only dismisses the dialog.
        dialog.onClickToDismiss((dialog1, v) -> {
        }, R.id.ivCancel);
        dialog.show();

        //内容部分
        TextView tvTitle = dialog.getView(R.id.tvTitle);
        TextView tvRemind = dialog.getView(R.id.tvRemind);
        // START gravity left-aligns the body text, which spans several lines.
        tvRemind.setGravity(Gravity.START);
        tvTitle.setText("说明");
        tvRemind.setText("完成指定条件可获得相应的勋章，勋章可佩戴，一次仅可佩戴一枚，佩戴后勋章会显示在您的昵称之后。");
    }

    public final void showHintDialog() {
        // Reuses the same dialog layout as showExplainDialog, with a different title and text.
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind4);
        dialog.onClickToDismiss((dialog1, v) -> {
        }, R.id.ivCancel);
        dialog.show();

        //内容部分
        TextView tvTitle = dialog.getView(R.id.tvTitle);
        TextView tvRemind = dialog.getView(R.id.tvRemind);
        tvRemind.setGravity(Gravity.START);
        tvTitle.setText("提示");
        tvRemind.setText(
                "荣誉勋章：是由官方亲自授予，具有唯一性\n"
                        + "获得条件：神秘未知，但只要你坚持，就会有好柿发生");
    }
}
