/*
 * Shows one pet background skin passed in as JSON and lets the user exchange it for water drops or
 * shells, then apply it. onCreate parses the model and finishes early if it or its store id is
 * missing; otherwise it wires the views, moves the toolbar and house image below the status bar
 * and loads both images. waterCount and shellCount gate the exchange buttons. They are seeded in
 * onCreate, reset by loadExtraData after a successful exchange, and overwritten by Span events
 * received while registered between onStart and onDestroy. storeUserId starts from the model, is
 * replaced by the exchange response, and is what applySkin sends before it broadcasts the chosen
 * images and closes.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.llgic.huiyou.R;
import com.dradera.app.model.PetBackgroundModel;
import com.dradera.app.model.PetExtraDataModel;
import com.dradera.app.model.PetShopBugModel;
import com.dradera.zlhttp.model.BaseModel;

import app.widget.BaseActivity;
import app.constants.AppConstants;
import app.payload.EmptyPayload;
import app.payload.Span;
import app.payload.StringPair;
import app.manager.FlutterDataManager;
import app.manager.PetShowManager;
import app.manager.PropCache;
import app.network.UrlConfig;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.image.ImageLoader;
import app.manager.ImageLoaderManager;
import app.prefs.JsonUtils;
import app.ui.widget.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.util.ActivityUtils;
import com.gyf.immersionbar.ImmersionBar;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class CutePetBackgroundSkinActivity extends BaseActivity {

    /**
     * Callers pass the skin model already serialized as JSON, and onCreate reads it back under the
     * same "jsonData" key, so the two keys must stay in step.
     */
    public static void start(String model) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", model);
        ActivityUtils.startActivity(bundle, CutePetBackgroundSkinActivity.class);
    }

    /**
     * Sent as store_user_id by applySkin; it is taken from the model in onCreate and overwritten
     * by a successful exchange.
     */
    public String storeUserId;
    public ImageView backgroundView;
    public ImageView houseView;
    public View toolbarLayout;
    public ImageView backButton;
    public TextView waterNumView;
    public View useView, bugView;
    public TextView waterNumText, shellNumText;
    public PetBackgroundModel backgroundModel;
    /**
     * Compared against the model's prices in the click handlers; a balance below the price sends
     * the user elsewhere instead of opening the exchange dialog.
     */
    public int waterCount, shellCount;//水滴数,贝壳数

    /**
     * Fetches the user's shell balance with uid and token, while the water count is read from
     * FlutterDataManager rather than from the response. Both are broadcast as a Span, which this
     * activity's own onPetExtraRefresh also receives while registered. An empty response changes
     * nothing, and errors are only handed to ErrorHandler.
     */
    public final void loadExtraData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022032451()).params(map).parser(PetExtraDataModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PetExtraDataModel>() {
            @Override
            public void onSuccess(PetExtraDataModel dataModel) {
                if (EmptyUtils.isNotEmpty(dataModel)) {
                    if (EmptyUtils.isNotEmpty(dataModel.getData())) {
                        waterCount = FlutterDataManager.getInstance().getSettingValue();
                        shellCount = dataModel.getData().getShell();
                        // 更新宠物额外数据
                        EventBus.getDefault().post(new Span(waterCount, shellCount));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    /**
     * Both URLs come from the model parsed in onCreate, so this must run after that parse; the top
     * image is loaded scaled into houseView.
     */
    public final void loadSkinImages() {
        ImageLoader.loadScaled(this, houseView, backgroundModel.getImg_top());

        ImageLoaderManager.getInstance().loadImage(backgroundModel.getImg_back(), backgroundView, null);
    }

    /**
     * Relies on backgroundModel being non-null, which onCreate checks before calling this; the two
     * price labels show the model's water_num and shell_num.
     */
    public final void initViews() {
        backgroundView = findViewById(R.id.ivBackground);
        houseView = findViewById(R.id.ivHouse);
        toolbarLayout = findViewById(R.id.layout_toolbar);
        backButton = findViewById(R.id.iv_back);
        waterNumText = findViewById(R.id.tvWaterNum);
        shellNumText = findViewById(R.id.tvShellNum);
        waterNumText.setText("" + backgroundModel.getWater_num());
        shellNumText.setText("" + backgroundModel.getShell_num());
        useView = findViewById(R.id.fvUse);
        bugView = findViewById(R.id.fvBug);
        waterNumView = findViewById(R.id.tvUser);

        // When is_exchange is 1 the use button is shown and the exchange row hidden; if is_show is
        // also 1 the use button is marked selected, which its click handler treats as already in
        // use.
        if (backgroundModel.getIs_exchange() == 1) {
            useView.setVisibility(View.VISIBLE);
            bugView.setVisibility(View.INVISIBLE);
            if (backgroundModel.getIs_show() == 1) {
                waterNumView.setText("使用中");
                useView.setSelected(true);
            }
        }

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        findViewById(R.id.fvWater).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Example: with a price of 50 and waterCount 30 the user gets a toast and is
                // routed to the task center instead of the dialog; at 50 or more the confirm
                // dialog opens.
                if (waterCount < backgroundModel.getWater_num()) {
                    ToastHelper.showMessage("水滴不足");
                    UrlRouter.getInstance().openUrl(CutePetBackgroundSkinActivity.this, UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "萌宠背景皮肤页");
                } else {
                    showExchangeDialog(backgroundModel.getWater_num(), "water");
                }
            }
        });

        findViewById(R.id.fvShell).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A shell shortfall opens a dialog that leads to the expedition screen instead of
                // routing directly.
                if (shellCount < backgroundModel.getShell_num()) {
                    showShellShortDialog();
                } else {
                    showExchangeDialog(backgroundModel.getShell_num(), "shell");
                }
            }
        });

        useView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Selected state is set only in initViews when is_show is 1, so a skin exchanged
                // during this visit is not selected and goes to applySkin.
                if (useView.isSelected()) {
                    ToastHelper.showMessage("已使用!");
                    finish();
                } else {
                    //应用更换
                    applySkin();
                }
            }
        });
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    /**
     * The listener removes itself on the first layout pass, so the margins are set only once. The
     * toolbar and the house image each get a top margin equal to the status bar height, because
     * onCreate makes the status bar transparent. Both views' layout params must be
     * MarginLayoutParams, or the casts throw.
     */
    public final void adjustTopMargin() {
        houseView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                houseView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int topMargin = ImmersionBar.getStatusBarHeight(CutePetBackgroundSkinActivity.this);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
                layoutParams.topMargin = topMargin;
                toolbarLayout.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams houseViewParams = (ViewGroup.MarginLayoutParams) houseView.getLayoutParams();
                houseViewParams.topMargin = topMargin;
                houseView.setLayoutParams(houseViewParams);
            }
        });
    }

    /**
     * Posts the apply request with storeUserId. On success it broadcasts the back and top image
     * URLs as a StringPair so subscribers can redraw, then closes; on error the page stays open.
     */
    public final void applySkin() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("store_user_id", storeUserId);//门店用户ID
        HttpUtil.post(UrlConfig.ApiEndpoints.getEndpoint2022072704()).params(map).parser(BaseModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                StringPair strings = new StringPair();
                strings.first = backgroundModel.getImg_back();
                strings.second = backgroundModel.getImg_top();
                EventBus.getDefault().post(strings);
                finish();
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    /**
     * count is the price charged and is used only to sync the local prop cache for water
     * exchanges. A non-empty response shows the use button, stores the returned store_user_id for
     * applySkin and reloads balances through loadExtraData.
     */
    public final void exchangeItem(final int count, final String exchangeType) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("store_id", backgroundModel.getStore_id());//门店ID
        map.put("exchange_type", exchangeType);//water水滴，shell贝壳
        HttpUtil.post(UrlConfig.ApiEndpoints.getEndpoint2022072702()).params(map).parser(PetShopBugModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PetShopBugModel>() {
            @Override
            public void onSuccess(PetShopBugModel dataModel) {
                // This runs before the response body is checked, so the water cache is synced on
                // any successful callback, even one with empty data.
                if (TextUtils.equals(exchangeType, "water")) {
                    PropCache.getInstance().syncProp(AppConstants.code, count, false);
                }
                if (EmptyUtils.isNotEmpty(dataModel)) {
                    if (EmptyUtils.isNotEmpty(dataModel.getData())) {
                        storeUserId = dataModel.getData().getStore_user_id();
                        useView.setVisibility(View.VISIBLE);
                        bugView.setVisibility(View.INVISIBLE);
                        loadExtraData();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    /**
     * Both buttons dismiss the dialog, and only confirm triggers the exchange with the captured
     * price and type.
     */
    public final void showExchangeDialog(final int count, final String exchangeType) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    exchangeItem(count, exchangeType);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialogLayer.show();
        TextView tvRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        tvRemind.setText("确认兑换吗？");
    }

    /**
     * Uses the same layout as the exchange dialog with the message and confirm label changed;
     * confirming opens the expedition screen and closes this one.
     */
    public final void showShellShortDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                int Id = view.getId();
                if (Id == R.id.tvConfirm) {
                    ActivityUtils.startActivity(CutePetExpeditionActivity.class);
                    finish();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);

        dialogLayer.show();
        TextView tvRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        tvRemind.setText("贝壳数量不足");

        TextView tvConfirm = (TextView) dialogLayer.getView(R.id.tvConfirm);
        tvConfirm.setText("去获取");
    }


    /**
     * 接收额外数据刷新的动作
     */
    @Subscribe
    public void onPetExtraRefresh(Span strings) {
        // Non-negative values are taken as the new balances, while a negative value in either
        // field asks for a refetch. Example: start 120 and end 8 set water to 120 and shells to 8;
        // start -1 triggers loadExtraData.
        if (strings.start >= 0 && strings.end >= 0) {
            waterCount = strings.start;
            shellCount = strings.end;
        } else {
            loadExtraData();
        }
    }

    @Subscribe
    public void onPayStatus(EmptyPayload pay) {
        throw null;
    }

    @Override
    public String getPageName() {
        return "萌宠背景皮肤详情页";
    }

    /**
     * The model must be parsed and validated before initViews, adjustTopMargin and loadSkinImages,
     * which all dereference it. A missing model or an empty store_id shows a load error and
     * finishes without touching any view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_background);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white).statusBarDarkFont(true).init();
        String jsonData = getIntent().getStringExtra("jsonData");
        backgroundModel = JsonUtils.getInstance().fromJson(jsonData, PetBackgroundModel.class);
        if (backgroundModel == null || TextUtils.isEmpty(backgroundModel.getStore_id())) {
            ToastHelper.showLoadError();
            finish();
            return;
        }
        storeUserId = backgroundModel.getStore_user_id();
        waterCount = PetShowManager.getInstance().getCanvasWidth();
        shellCount = PetShowManager.getInstance().getCanvasHeight();
        initViews();
        adjustTopMargin();
        loadSkinImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Together with the registration in onStart, this means events still arrive while the page
        // is stopped but not yet destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second registration when onStart runs again after the page returns
        // from the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
