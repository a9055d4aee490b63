/*
 * Lets the user pick a background skin for moments from category tabs fetched from the server,
 * then returns the pick to the caller. initPage loads the skin last saved for the current uid from
 * SpUtil, copies the raw JSON under a temp key, and requests the categories. The pager and tabs
 * are built once, on the first non-empty response. Picks arrive as SkinBackground events while the
 * activity is registered (onStart to onDestroy). Saving returns a "title,id" string, stores the
 * skin under the uid's key and tells Flutter, while back just finishes; onDestroy deletes the temp
 * key.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.llgic.huiyou.R;
import com.dradera.app.model.MomentBgSkinModel;
import com.dradera.app.model.MomentBgTypeModel;

import app.adapter.MomentBgPagerAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.payload.EmptyPayloadF;
import app.payload.SkinBackground;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.FontUtils;
import app.util.InputUtils;
import app.util.TypefaceUtils;
import app.widget.BaseLayoutActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MomentSkinActivity extends BaseLayoutActivity {

    public DslTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Holds "title,id", e.g. a skin titled Sea with id 7 gives "Sea,7". If no event arrives it
     * stays empty, and that empty string is what the result carries.
     */
    public String selectedSkinInfo = "";
    public List<MomentBgTypeModel.Data.Type> skinTypes;
    /**
     * Starts as the saved skin, or null, so saving without a new pick stores the previous skin
     * again and sends it to Flutter again.
     */
    public MomentBgSkinModel.DataDTO selectedSkin;
    /**
     * Null until the first pager build; refreshPager uses that to build only once.
     */
    public MomentBgPagerAdapter adapter;

    @Override
    public String getPageName() {
        return "";
    }

    @Subscribe
    public void onBgSkinChange(SkinBackground event) {
        selectedSkinInfo = event.skin.getTitle() + "," + event.skin.getId();
        selectedSkin = event.skin;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The temp copy is deleted on every exit, whether or not the user saved.
        SpUtil.getDefault().remove("HAIR_DYNAMIC_BG_TEMP");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The types are fetched again on return, but refreshPager changes nothing once the adapter
        // exists. The EmptyPayloadF is posted after the request is queued.
        loadSkinTypes();
        EventBus.getDefault().post(new EmptyPayloadF());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            // onStart runs again after each restart, so the check keeps the activity from being
            // registered twice.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {

        // 上次选中的皮肤
        String json = SpUtil.getDefault()
                .getString("HAIR_DYNAMIC_BG_" + FlutterDataManager.getInstance().getUid(), null);
        // The key includes the uid, so each user keeps their own saved skin. With no stored JSON
        // the selection starts as null.
        selectedSkin = InputUtils.isNotEmpty(json) ? JsonUtils.getInstance().fromJson(json, MomentBgSkinModel.DataDTO.class) : null;
        // The string is copied as read, even when it is null, and onDestroy removes this key
        // again.
        SpUtil.getDefault().putString("HAIR_DYNAMIC_BG_TEMP", json);

        initViews();
        // load skin categories to build tabs and pages
        loadSkinTypes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_skin;
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // Back breaks out to finish() without calling setResult, so the caller gets the
                // Activity default, RESULT_CANCELED.
                break;
            case R.id.tv_confirm:
                // 返回选中皮肤信息
                Intent intent = new Intent();
                // RESULT_OK is set even when selectedSkinInfo is still empty.
                intent.putExtra("keyOfMomentSkinResult", selectedSkinInfo);
                setResult(Activity.RESULT_OK, intent);
                // The skin is stored and sent to Flutter only when one exists; with none, the
                // caller still gets RESULT_OK.
                if (selectedSkin != null) {
                    SpUtil.getDefault().putString("HAIR_DYNAMIC_BG_" + FlutterDataManager.getInstance().getUid(),
                            JsonUtils.getInstance().toJson(selectedSkin));
                    // 将新的图片地址传给flutter
                    FlutterBridge.getInstance().momentBgSkinEvent(
                            selectedSkin.getId(), selectedSkin.getTitle(), selectedSkin.getImg_url());
                }
                break;
            default:
                // Any other id returns here and skips the finish() below.
                return;
        }
        finish();
    }

    /**
     * 加载皮肤分类列表
     */
    public final void loadSkinTypes() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.getMomentBgTypeUrl())
                .params(params)
                .parser(MomentBgTypeModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<MomentBgTypeModel>() {
                    @Override
                    public void onSuccess(MomentBgTypeModel object) {
                        if (EmptyUtils.isNotEmpty(object)
                                && EmptyUtils.isNotEmpty(object.getData())) {
                            // A null bg_class list leaves refreshPager uncalled. A list that is
                            // present is stored even if empty, and refreshPager then builds
                            // nothing.
                            skinTypes = object.getData().getBg_class();
                            // 成功获取皮肤类型后刷新ViewPager
                            if (skinTypes != null) {
                                refreshPager();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    public final void refreshPager() {
        // The size check repeats the emptiness test. With a non-null adapter, later responses only
        // replace skinTypes and the tabs stay as first built.
        if (adapter == null
                && EmptyUtils.isNotEmpty(skinTypes)
                && skinTypes.size() > 0) {
            adapter = new MomentBgPagerAdapter(getSupportFragmentManager(), 0, skinTypes);
            viewPager.setAdapter(adapter);
            // Keeps every category page alive, e.g. 4 categories leave 4 pages on each side held.
            viewPager.setOffscreenPageLimit(skinTypes.size());

            // Tabs are added in list order, one per category.
            addTabViews(skinTypes);

            //关联ViewPager与TabLayout
            ViewPager1Delegate.Companion.install(viewPager, tabLayout, false);

        }
    }

    /**
     * 新建TextView TAB页面
     */
    public final TextView createTabView(String titleName) {
        TextView tabView = new TextView(this);
        // Every tab gets the font from FontUtils, 10dp horizontal and 5dp vertical padding,
        // centred text at 17sp.
        TypefaceUtils.applyTypeface(tabView, FontUtils.loadFont());
        tabView.setPadding(
                SizeUtils.dp2px(10.0F),
                SizeUtils.dp2px(5.0F),
                SizeUtils.dp2px(10.0F),
                SizeUtils.dp2px(5.0F));
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(titleName);
        tabView.setTextSize(17f);
        return tabView;
    }

    /**
     * 添加 TAB 页面
     */
    public final void addTabViews(List<MomentBgTypeModel.Data.Type> skinTypes) {
        for (int i = 0; i < skinTypes.size(); i++) {
            MomentBgTypeModel.Data.Type type = skinTypes.get(i);
            String titleName = type.getBg_class_name();
            TextView tabView = createTabView(titleName);
            tabLayout.addView(tabView);

            // The layout params exist only once the view is added, so margins are changed after
            // addView.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            // Only the first tab gets a left margin and only the last a right one. A single tab
            // gets both.
            if (i == 0) {
                //设置左右边距
                params.leftMargin = SizeUtils.dp2px(10.0F);
            }
            if (i == skinTypes.size() - 1) {
                //设置左右边距
                params.rightMargin = SizeUtils.dp2px(10.0F);
            }
        }
    }

    public final void initViews() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);


        tvTitle.setText("");
        tvConfirm.setText("保存");

        ivBack.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(clickListener);
        tvConfirm.setOnClickListener(clickListener);
    }

    public static void launch(Activity context) {
        // Request code 10011; the caller's onActivityResult must check this number to read
        // keyOfMomentSkinResult.
        ActivityUtils.startActivityForResult(context, MomentSkinActivity.class, 10011);
    }
}
