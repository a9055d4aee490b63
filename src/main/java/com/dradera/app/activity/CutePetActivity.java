/*
 * Pet home screen. In onCreate it binds views and hands the pet container to the PetShowManager
 * singleton, then loads balances and displayed pets in parallel. Pet selection arrives through
 * EventBus, either as a StringHolder or a PetSelectedEvent. Both load the detail into selectedPet,
 * which enables the show button. Pressing it posts a PetInfo carrying either the saved
 * PetShowModel or one built from the detail. Balance refreshes come as Span events or from
 * onRestart, and skin changes as StringPair events. EventBus registration spans onStart to
 * onDestroy, and the manager is reset when the activity is destroyed.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.llgic.huiyou.R;
import com.dradera.app.model.PetDetailModel;
import com.dradera.app.model.PetExtraDataModel;
import com.dradera.app.model.PetShowModel;
import com.dradera.app.model.ShowPetModel;

import app.adapter.TabPagerAdapter2;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.manager.ImageLoaderManager;
import app.manager.PetShowManager;
import app.network.UrlConfig;
import app.payload.PetInfo;
import app.payload.PetSelectedEvent;
import app.payload.Span;
import app.payload.StringHolder;
import app.payload.StringPair;
import app.ui.widget.DebouncedClickListener;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.widget.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 萌宠主页：展出的萌宠在上方走动（PetShowManager 的容器），下方是萌宠图鉴（我的萌宠 / 全部萌宠）。
 * 水滴、贝壳数记在 PetShowManager，展位解锁和背景皮肤兑换时从那里读取。
 */
public class CutePetActivity extends BaseActivity {

    public ImageView ivBackground;
    public TextView tvWaterNum, tvShellNum, tvPetName;
    public View tvShow;
    public ViewPager viewPager;
    /**
     * Null until a detail request succeeds. The tvShow branch of onClick2 does nothing while it is
     * null.
     */
    public PetDetailModel.Data selectedPet;

    @Override
    public String getPageName() {
        return "萌宠主页";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cute_pet);
        ivBackground = findViewById(R.id.ivBackground);
        tvWaterNum = findViewById(R.id.tvWaterNum);
        tvShellNum = findViewById(R.id.tvShellNum);
        tvPetName = findViewById(R.id.tvPetName);
        tvShow = findViewById(R.id.tvShow);
        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.tvMine).setOnClickListener(clickListener);
        findViewById(R.id.tvAll).setOnClickListener(clickListener);
        tvShow.setOnClickListener(clickListener);

        // The container must be set before loadShowPets' response reaches showPets, which places
        // pets into it.
        PetShowManager.getInstance().setContainer(findViewById(R.id.fvPet));
        viewPager.setAdapter(new TabPagerAdapter2(getSupportFragmentManager()));
        // The two requests run in parallel and their callbacks may arrive in either order.
        loadExtraData();
        loadShowPets();
    }

    @Override
    protected void onClick2(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tvMine) {
            // false switches tabs without the page-scroll animation.
            viewPager.setCurrentItem(0, false);
        } else if (v.getId() == R.id.tvAll) {
            viewPager.setCurrentItem(1, false);
        } else if (v.getId() == R.id.tvShow && selectedPet != null) {
            // 已保存过等级的萌宠按保存的等级展示，否则按当前等级
            PetShowModel show = new PetShowModel();
            show.id = selectedPet.getId();
            // A new model with only id set is used as the lookup key. On a hit, the saved model is
            // posted unchanged, level included.
            PetShowModel saved = PetShowManager.getInstance().findModel(show);
            if (saved != null) {
                show = saved;
            } else {
                show.level = selectedPet.getLevel();
                show.width = selectedPet.getPetWidth();
                show.addAllAction(PetShowManager.getInstance().convertActions(selectedPet.getActionList()));
            }
            PetInfo info = new PetInfo();
            info.id = selectedPet.getId();
            info.detail = selectedPet;
            info.show = show;
            // The show request is published as a PetInfo event instead of being handled in this
            // class.
            EventBus.getDefault().post(info);
        }
    }

    /**
     * 水滴数取 Flutter 端的道具数，贝壳数和背景取服务端
     */
    public final void loadExtraData() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.getPetExtraUrl()).params(params).parser(PetExtraDataModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PetExtraDataModel>() {
            @Override
            public void onSuccess(PetExtraDataModel model) {
                if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                    // Only shell comes from this response. A model or data that is empty leaves
                    // the old numbers and background in place.
                    showBalance(FlutterDataManager.getInstance().getSettingValue(), model.getData().getShell());
                    if (EmptyUtils.isNotEmpty(model.getData().getPet_store_user())) {
                        ImageLoaderManager.getInstance().loadImage(model.getData().getPet_store_user().getImg_back(), ivBackground, null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    public final void showBalance(int water, int shell) {
        // The balances are stored in the manager, where unlock and exchange logic reads them,
        // before they are displayed.
        PetShowManager.getInstance().setCanvasSize(water, shell);
        // The string concatenation is needed because setText(int) would treat the number as a
        // string resource id.
        tvWaterNum.setText("" + water);
        tvShellNum.setText("" + shell);
    }

    /**
     * 展出中的萌宠，按保存的等级依次放进容器
     */
    public final void loadShowPets() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.getShowPetsUrl()).params(params).parser(ShowPetModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<ShowPetModel>() {
            @Override
            public void onSuccess(ShowPetModel model) {
                if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                    // The activity is passed along with the data, and nothing is shown if the list
                    // is empty.
                    PetShowManager.getInstance().showPets(CutePetActivity.this, model.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    public final void loadPetDetail(String userPetId) {
        // Both event handlers funnel here, so an empty id from either is ignored without a
        // request.
        if (TextUtils.isEmpty(userPetId)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("user_pet_id", userPetId);
        HttpUtil.get(UrlConfig.getPetDetailUrl()).params(params).parser(PetDetailModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PetDetailModel>() {
            @Override
            public void onSuccess(PetDetailModel model) {
                if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                    // A later detail response replaces the earlier one, so the last reply to
                    // arrive wins. The button stays visible once shown.
                    selectedPet = model.getData();
                    tvPetName.setText(selectedPet.getNickname() + " Lv." + selectedPet.getLevel());
                    tvShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    /**
     * The same action is reachable from two event types, a plain StringHolder and a
     * PetSelectedEvent.
     */
    @Subscribe
    public void onPetSelected(StringHolder holder) {
        loadPetDetail(holder.value);
    }

    @Subscribe
    public void onPetChosen(PetSelectedEvent event) {
        loadPetDetail(event.userPetId);
    }

    @Subscribe
    public void onPetExtraRefresh(Span span) {
        // Both values non-negative means the sender already knows the new balances, which are
        // applied without a request: start is water and end is shell, so Span(120, 35) shows 120
        // and 35. Any negative value, such as (-1, -1), triggers a server reload instead.
        if (span.start >= 0 && span.end >= 0) {
            showBalance(span.start, span.end);
        } else {
            loadExtraData();
        }
    }

    @Subscribe
    public void onSkinApplied(StringPair skin) {
        // first is the skin's background image URL.
        ImageLoaderManager.getInstance().loadImage(skin.first, ivBackground, null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 从任务中心、探险或皮肤页回来，水滴贝壳可能已变
        loadExtraData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if a subscriber
        // registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration outlives onStop, so events that arrive while the activity is hidden are
        // still handled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The singleton still holds this activity's container. Resetting it prevents a later
        // screen from reusing it.
        PetShowManager.getInstance().reset();
    }
}
