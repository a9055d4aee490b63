/*
 * Lets the user preview a certificate for a goal passed in as JSON, change its template, nickname
 * and goal name, then render the preview to an image, upload it and exchange it for water drops.
 * initPage parses the extra and starts two independent chains: the wallet balance load, and the
 * card number load. Whether the card number load succeeds or fails, it then loads the template
 * list and fills the preview. The generate button checks the exchanged flag and compares coin with
 * waterNum. It then runs the storage permission, the confirm dialog, the bitmap save, the upload,
 * the exchange and the detail request, in that order. Text edits and template picks are kept in
 * viewModel, which is later handed to the obtain dialog.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.model.CertificateDetailModel;
import com.dradera.app.model.CertificateEditModel;
import com.dradera.app.model.CertificateExchangeModel;
import com.dradera.app.model.CertificateListModel;
import com.dradera.app.model.CertificateNumModel;
import com.dradera.app.model.CertificateViewModel;
import com.dradera.app.model.UserWalletModel;
import com.dradera.app.service.OssService;
import com.dradera.app.view.CertificateView;

import app.widget.BaseLayoutActivity;
import app.adapter.CertificateMouldAdapter;
import app.share.CertificateDialog;
import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import app.util.BitmapUtils;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.PermissionRequester;
import app.util.PictureUtils;
import app.util.SpanUtils2;
import app.util.ToastHelper;
import app.util.UrlRouter;
import modules.app.common.util.FileNameUtils;
import app.prefs.JsonUtils;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.text.filter.MaxLengthFilter;
import app.recycler.spacing.UniformSpacingDecoration;
import app.ui.widget.KeyboardHideListener;
import common.util.DensityUtils;
import com.gyf.immersionbar.ImmersionBar;
import client.core.app.storage.ImagePaths;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 证书编辑页
 */
public class CertificateEditActivity extends BaseLayoutActivity {
    public TextView changeMouldView, nicknameView, targetNameView;
    /**
     * Preview widget; setData, setName, setTargetName and setImageUrl change what it draws, and
     * saveCertificateImage captures it as a bitmap, so whatever it shows at that moment is exactly
     * what gets uploaded.
     */
    public CertificateView certificateView;
    /**
     * Made visible once the certificate view reports a change; its height also sizes the template
     * chooser.
     */
    public ShadowLayout shadowLayout;
    public int position = -1;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Templates for editModel.cardTypeKey; stays empty if the list request fails or returns
     * nothing, in which case the chooser shows no items and the preview is not filled.
     */
    public List<CertificateListModel.Data> certificateList = new ArrayList<>();
    /**
     * Parsed from the "data" intent extra; initPage finishes the activity when it is null, so most
     * methods use it without checking.
     */
    public CertificateEditModel editModel;
    /**
     * Holds the values shown on the certificate and is passed to the obtain dialog after a
     * successful exchange.
     */
    public CertificateViewModel viewModel = new CertificateViewModel();
    /**
     * Template the exchange is submitted with; set to the first list entry on load and replaced by
     * the chooser; submitExchange does nothing while it is null.
     */
    public CertificateListModel.Data selectedData;
    /**
     * Number and date text from the number rule request; they stay null if that request fails and
     * are still passed to the preview and the exchange.
     */
    public String cardNum, cardDate;
    /**
     * coin is the wallet balance and waterNum the generating cost; both start at 0, so if neither
     * request succeeds the check 0 >= 0 lets generation proceed.
     */
    public int coin, waterNum;
    /**
     * needRefresh is set when leaving to recharge, so the balance is reloaded once on return;
     * exchanged is set after a successful exchange and blocks a second one.
     */
    public boolean needRefresh, exchanged;


    @Override
    public String getPageName() {
        return "证书生成页";
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so later restarts that don't follow a recharge
        // send no request.
        if (needRefresh) {
            needRefresh = false;
            loadWallet();
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("data");
            editModel = (CertificateEditModel) JsonUtils.getInstance().fromJson(data, CertificateEditModel.class);
            position = intent.getIntExtra("pos", -1);
        }
        // Without editModel nothing can be shown or submitted, so the page closes before any views
        // are bound or requests sent.
        if (editModel == null) {
            ToastHelper.showMessage("数据错误!");
            finish();
            return;
        }
        initViews();
        // The card number request comes first because the list load it triggers draws cardNum and
        // cardDate into the preview; the wallet request runs alongside.
        loadCardNum();
        loadWallet();
    }

    public final void initViews() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvNickname = (TextView) findViewById(R.id.tv_title);
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);
        certificateView = (CertificateView) findViewById(R.id.certificateView);
        changeMouldView = (TextView) findViewById(R.id.tvChangeMould);
        nicknameView = (TextView) findViewById(R.id.tvNickname);
        targetNameView = (TextView) findViewById(R.id.tvTargetName);
        shadowLayout = (ShadowLayout) findViewById(R.id.shadowLayout);
        // The title is hidden and the title bar's confirm button becomes the generate action.
        tvNickname.setVisibility(View.INVISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("生成");
        // The ids registered with clickListener here are the ones onClick2 switches on.
        ivBack.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        changeMouldView.setOnClickListener(clickListener);
        nicknameView.setOnClickListener(clickListener);
        targetNameView.setOnClickListener(clickListener);
        certificateView.setOnViewChangeListener(this::showShadowLayout);
    }


    public final void loadCertificateList() {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", FlutterDataManager.getInstance().getUid());
        m.put("token", FlutterDataManager.getInstance().getToken());
        m.put("card_type_key", editModel.cardTypeKey);
        HttpUtil.get(ApiEndpoints.certificateList()).params(m)
                .parser(CertificateListModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<CertificateListModel>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(CertificateListModel ret) {
                        dismissLoading();
                        // Only a non-empty list replaces certificateList and selects index 0;
                        // otherwise earlier state is kept and only the labels refresh.
                        if (EmptyUtils.isNotEmpty(ret) && EmptyUtils.isNotEmpty(ret.getData())) {
                            certificateList = ret.getData();
                            selectedData = certificateList.get(0);
                            // Preview width is screen width minus 115dp; on a 1080px screen at
                            // density 3 that is 1080 - 345 = 735px.
                            certificateView.setData(App.getInstance().getScreenWidth() - DensityUtils.dp2px(115),
                                    certificateList.get(0).getCard_floor_img(), FlutterDataManager.getInstance().getNickname(),
                                    String.valueOf(editModel.completeDay), editModel.targetName, cardDate, cardNum);
                        }
                        // Labels are refreshed even when the list is empty; loadCertificateView
                        // then redraws from the first template, returning early if there is none.
                        refreshTexts();
                        loadCertificateView();
                    }
                });
    }

    public final void loadCardNum() {
        if (editModel == null) return;
        Map<String, Object> m = new HashMap<>();
        m.put("uid", FlutterDataManager.getInstance().getUid());
        m.put("token", FlutterDataManager.getInstance().getToken());
        m.put("target_id", editModel.targetId);
        HttpUtil.get(ApiEndpoints.numberRule()).params(m)
                .parser(CertificateNumModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<CertificateNumModel>() {
                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        ErrorHandler.handleException(e);
                        // On failure the template list still loads, so the preview appears with a
                        // null number and date.
                        loadCertificateList();
                    }

                    @Override
                    public void onSuccess(CertificateNumModel ret) {
                        dismissLoading();
                        // On an empty response waterNum keeps its previous value, 0 at first.
                        if (EmptyUtils.isNotEmpty(ret) && EmptyUtils.isNotEmpty(ret.getData())) {
                            cardNum = ret.getData().getCard_num();
                            cardDate = ret.getData().getCard_date_text();
                            waterNum = ret.getData().getWater_num();
                        }
                        loadCertificateList();
                    }
                });
    }

    /**
     * Called on start, on return from recharge and after each exchange, so coin tracks the balance
     * that the generate check compares against.
     */
    public final void loadWallet() {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", FlutterDataManager.getInstance().getUid());
        m.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(ApiEndpoints.myWallet()).params(m)
                .parser(UserWalletModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<UserWalletModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(UserWalletModel ret) {
                        if (EmptyUtils.isNotEmpty(ret) && EmptyUtils.isNotEmpty(ret.getData())) {
                            coin = ret.getData().getCoin();
                        }
                    }
                });
    }

    private void showShadowLayout() {
        shadowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds viewModel from editModel and the stored nickname, so it overwrites names edited
     * through showEditDialog; it is only called after the template list request finishes.
     */
    public final void refreshTexts() {
        this.fillViewModel();
        nicknameView.setText(SpanUtils2.highlightBold("昵称：" + viewModel.name, "昵称："));
        targetNameView.setText(SpanUtils2.highlightBold("目标：" + viewModel.targetName, "目标："));
    }

    public final void fillViewModel() {
        if (viewModel == null) {
            viewModel = new CertificateViewModel();
        }
        viewModel.targetId = editModel.targetId;
        viewModel.targetName = editModel.targetName;
        viewModel.dingDay = String.valueOf(editModel.completeDay);
        viewModel.name = FlutterDataManager.getInstance().getNickname();
        // The template url is copied only when a template exists, while date and number are copied
        // even when null.
        if (selectedData != null) {
            viewModel.url = selectedData.getCard_floor_img();
        }
        viewModel.date = cardDate;
        viewModel.num = cardNum;
    }

    /**
     * The position parameter is the item's index in the chooser and hides the field of the same
     * name; selectedData and viewModel.url change together so the submitted card_id matches the
     * drawn image, while names and number are left alone.
     */
    private void onMouldSelected(DialogLayer layer, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter != null && adapter.getData() != null) {
            CertificateListModel.Data item = (CertificateListModel.Data) adapter.getData().get(position);
            selectedData = null;
            selectedData = item;
            viewModel.url = item.getCard_floor_img();
            certificateView.setImageUrl(item.getCard_floor_img());
            if (layer != null && layer.isShown()) {
                layer.dismiss();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate_edit;
    }

    /**
     * isNick chooses between nickname and goal name; a confirmed value is written to viewModel,
     * the label and the preview together so all three agree.
     */
    public final void showEditDialog(final boolean isNick) {
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_user_edit);
        dialog.onDismissListener(new KeyboardHideListener());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View target) {
                if (target.getId() == R.id.tvConfirm) {
                    EditText editText = (EditText) dialog.getView(R.id.editTarget);
                    String name = EmptyUtils.isNotEmpty(editText) ? editText.getText().toString() : "";
                    // Blank input leaves all three values unchanged.
                    if (EmptyUtils.isEmpty(name)) {
                        ToastHelper.showMessage("请输入名称!");
                        return;
                    }
                    if (isNick) {
                        viewModel.name = name;
                        nicknameView.setText(SpanUtils2.highlightBold("昵称：" + name, "昵称："));
                        certificateView.setName(name);
                    } else {
                        viewModel.targetName = name;
                        targetNameView.setText(SpanUtils2.highlightBold("目标：" + name, "目标："));
                        certificateView.setTargetName(name);
                    }
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        // Only the goal edit changes the dialog title; the field is prefilled with the current
        // value.
        if (!isNick) {
            TextView title = (TextView) dialog.getView(R.id.tvTitle);
            title.setText("修改目标");
        }
        EditText editText = (EditText) dialog.getView(R.id.editTarget);
        editText.setText(isNick ? viewModel.name : viewModel.targetName);
        // The 10-character filter is set after the prefill, and Android input filters act on later
        // edits, not on text already set.
        editText.setFilters(new InputFilter[]{new MaxLengthFilter(10)});
    }

    /**
     * tvCancel is the leave action here; tvConfirm only closes the dialog and keeps the page open.
     */
    public final void showBackDialog() {
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_certificate_edit_back);
        dialog.onDismissListener(new KeyboardHideListener());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View target) {
                if (target.getId() == R.id.tvCancel) {
                    CertificateEditActivity.this.finish();
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
    }


    public final void showMouldChooser() {
        DialogLayer dialogLayer = DialogUtils.createSlideDialog(this, R.layout.dialog_certificate_mould_choose);
        dialogLayer.show();
        RecyclerView view = (RecyclerView) dialogLayer.getView(R.id.recyclerView);
        ViewGroup group = (ViewGroup) dialogLayer.getView(R.id.dialog_certificate_mould);
        // Fills the space above the shadow layout: screen height minus its height minus 59dp plus
        // the status bar; e.g. 2000 - 800 - 177 + 75 = 1098px at density 3 with a 75px status bar.
        int height = App.getInstance().getScreenHeight() - this.shadowLayout.getHeight() -
                DensityUtils.dp2px(59F) + ImmersionBar.getStatusBarHeight(this);
        group.getLayoutParams().height = height;
        // Four-column grid; the same column count is passed to the spacing decoration.
        view.setLayoutManager(new GridLayoutManager(this, 4));
        view.addItemDecoration(new UniformSpacingDecoration(4, DensityUtils.dp2px(11), DensityUtils.dp2px(15)));
        BaseQuickAdapter adapter = new CertificateMouldAdapter();
        view.setAdapter(adapter);
        // Shows the current list, which is empty if the template load failed.
        adapter.setList(certificateList);
        adapter.setOnItemClickListener((adapter1, view1, position) ->
                CertificateEditActivity.this.onMouldSelected(dialogLayer, adapter1, view1, position));
    }


    /**
     * Generation needs storage permission: onRequest shows the certificate rationale, and success
     * moves on to the confirm dialog.
     */
    public final void checkAndGenerate() {
        PermissionRequester.ensureCertificateStorage(new PermissionRequester.DismissingCallback() {
            @Override
            public void onRequest() {
                super.onRequest();
                PermissionRequester.showPermissionDialog(PermissionRequester.getCertificateRationale());
            }

            @Override
            public void success() {
                super.success();
                CertificateEditActivity.this.showGenerateConfirm();
            }
        });
    }

    /**
     * Only tvCancel is registered, and in this layout it is the paying button labelled with the
     * cost, e.g. waterNum 20 gives "20水滴生成"; tapping it starts the save, upload and exchange
     * chain.
     */
    public final void showGenerateConfirm() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_certificate_edit_confirm);
        dialogLayer.onDismissListener(new KeyboardHideListener());
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View target) {
                if (target.getId() == R.id.tvCancel) {
                    saveCertificateImage();
                }
            }
        }, R.id.tvCancel);
        dialogLayer.show();
        TextView rightView = (TextView) dialogLayer.getView(R.id.tvCancel);
        rightView.setText(waterNum + "水滴生成");
    }

    /**
     * Reuses the confirm layout with a recharge label; tapping sets needRefresh before routing to
     * task_center so onRestart reloads the balance.
     */
    public final void showRechargeDialog() {
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_certificate_edit_confirm);
        dialog.onDismissListener(new KeyboardHideListener());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View target) {
                if (target.getId() == R.id.tvCancel) {
                    needRefresh = true;
                    UrlRouter.getInstance().openUrl(CertificateEditActivity.this, UrlRouter.buildRouterUrl("task_center", "", "flutter"),
                            null, "证书编辑页");
                }
            }
        }, R.id.tvCancel);
        dialog.show();
        TextView rightView = (TextView) dialog.getView(R.id.tvCancel);
        rightView.setText("水滴不足 去充值");
    }

    /**
     * Called from upload success with the uploaded image URL; sends goal id, template card_id,
     * number and image.
     */
    public final void submitExchange(String url) {
        if (EmptyUtils.isEmpty(editModel) || selectedData == null) return;
        Map<String, Object> m = new HashMap<>();
        m.put("uid", FlutterDataManager.getInstance().getUid());
        m.put("token", FlutterDataManager.getInstance().getToken());
        m.put("target_id", editModel.targetId);
        m.put("card_id", selectedData.getCard_id());
        m.put("card_num", cardNum);
        m.put("card_img", url);
        HttpUtil.post(ApiEndpoints.certificateExchange()).params(m)
                .parser(CertificateExchangeModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<CertificateExchangeModel>() {

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(CertificateExchangeModel ret) {
                        dismissLoading();
                        ToastHelper.showMessage(ret.getMessage());
                        // The balance is reloaded after every successful response, so coin
                        // reflects the result of the exchange.
                        loadWallet();
                        if (EmptyUtils.isNotEmpty(ret) && EmptyUtils.isNotEmpty(ret.getData())) {
                            // Only a response with data marks the page exchanged, stores the share
                            // image and opens the detail step using the target id the server
                            // returned.
                            CertificateEditActivity.this.exchanged = true;
                            viewModel.shareUrl = ret.getData().getCard_img();
                            loadCertificateDetail(ret.getData().getTarget_id());
                        }
                    }
                });
    }

    /**
     * Fetches details only to decide the hasBy flag; the obtain dialog is shown in every outcome,
     * with false on error or empty data.
     */
    public final void loadCertificateDetail(String targetId) {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", FlutterDataManager.getInstance().getUid());
        m.put("token", FlutterDataManager.getInstance().getToken());
        m.put("target_id", targetId);
        HttpUtil.get(ApiEndpoints.getEndpoint2022052604()).params(m)
                .parser(CertificateDetailModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<CertificateDetailModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                        CertificateDialog.getInstance().showCertificateObtain(CertificateEditActivity.this, false,
                                viewModel);
                    }

                    @Override
                    public void onSuccess(CertificateDetailModel ret) {
                        boolean hasBy = false;
                        if (EmptyUtils.isNotEmpty(ret) && EmptyUtils.isNotEmpty(ret.getData())) {
                            hasBy = ret.getData().hasBy();
                        }
                        CertificateDialog.getInstance().showCertificateObtain(CertificateEditActivity.this, hasBy,
                                viewModel);
                    }
                });
    }

    /**
     * Draws from the first template regardless of selectedData; the empty check keeps get(0) from
     * throwing.
     */
    public final void loadCertificateView() {
        if (EmptyUtils.isEmpty(certificateList)) return;
        this.certificateView.setData(App.getInstance().getScreenWidth() - DensityUtils.dp2px(115),
                certificateList.get(0).getCard_floor_img(),
                FlutterDataManager.getInstance().getNickname(), String.valueOf(editModel.completeDay),
                editModel.targetName, cardDate, cardNum);

    }

    /**
     * Captures the preview as it is now, edited names and chosen template included, writes it to a
     * generated temp path and hands the path to upload; on a failed write temp files are cleared
     * and a message shown.
     */
    public final void saveCertificateImage() {
        Bitmap bitmap = ImageUtils.view2Bitmap(certificateView);
        String name = PictureUtils.generateTempName();
        String path = PictureUtils.getTempAbsPath() + File.separator + name;
        if (BitmapUtils.saveBitmap(bitmap, path)) {
            uploadImage(path);
        } else {
            PictureUtils.clearTempFiles();
            dismissLoading();
            ToastHelper.showMessage("保存失败，请重新选择图片!");
        }
    }

    public final void uploadImage(String path) {
        OssService.getInstance().initClient();
        // The remote name is built from uid and goal id; the same name later builds the URL sent
        // in the exchange.
        String name = FileNameUtils.buildFileName(FlutterDataManager.getInstance().getUid() + "_" + editModel.targetId);
        OssService.getInstance().compressAndUpload(name + ".png", path, ImagePaths.certificateDir(), new OssService.UploadCallback() {
            @Override
            public void onSuccess() {
                String url = ImagePaths.certificateImagePath(name);
                // Temp files are cleared on both outcomes, since the local copy is no longer
                // needed.
                PictureUtils.clearTempFiles();
                CertificateEditActivity.this.submitExchange(url);
            }

            @Override
            public void onFailure() {
                PictureUtils.clearTempFiles();
                // The error is posted to the UI thread before dismissing loading and toasting.
                ThreadUtils.runOnUiThread(this::showSaveError);
            }

            private void showSaveError() {
                CertificateEditActivity.this.dismissLoading();
                ToastHelper.showMessage("保存失败，请重新选择图片!");
            }
        });
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.iv_back:
                showBackDialog();
                break;
            case R.id.tvChangeMould:
                showMouldChooser();
                break;
            case R.id.tvNickname:
                showEditDialog(true);
                break;
            case R.id.tvTargetName:
                showEditDialog(false);
                break;
            // exchanged is checked first; then with coin 15 and waterNum 20 the recharge dialog
            // opens, while coin 20 proceeds to the permission check.
            case R.id.tv_confirm:
                if (this.exchanged) {
                    ToastHelper.showMessage("不能兑换重复证书");
                } else if (coin >= waterNum) {
                    checkAndGenerate();
                } else {
                    showRechargeDialog();
                }
                break;
        }
    }

}
