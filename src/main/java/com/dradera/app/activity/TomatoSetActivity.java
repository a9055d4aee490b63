/*
 * Lets the user configure the focus timer: sound, vibration and reminder switches, plus an
 * attention mode that needs usage-access and overlay permissions and has an app white list. Switch
 * states are read from TomatoManager on start, and each change is written to SpUtil under a key
 * ending in the current uid. Turning attention mode on without both permissions opens a dialog
 * whose rows lead to system settings. pendingPermission records which row was used, onRestart
 * refreshes that row, and dismissing the dialog enables the mode if both permissions are then
 * present. White-list data and installed apps load in AsyncTasks that show and hide a loading
 * indicator.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.InstallAppInfo;
import com.dradera.app.model.WhiteListModel;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import app.adapter.InstallAppAdapter;
import app.adapter.WhiteListAdapter;
import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.manager.WebUrlManager;
import app.prefs.CollectionUtils;
import app.prefs.SpUtil;
import app.recycler.spacing.UniformSpacingDecoration;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.KeyboardHideListener;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.InstalledAppUtils;
import app.util.PermissionRequester;
import app.util.ToastHelper;
import app.widget.BaseLayoutActivity;
import app.widget.MyWidgetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 番茄钟设置页
 */
public class TomatoSetActivity extends BaseLayoutActivity {

    /**
     * 小部件
     */
    public TextView widgetView;
    /**
     * 白名单
     */
    public RelativeLayout whiteListLayout;
    /**
     * 专注应用数量
     */
    public TextView whiteListNumView;
    /**
     * 专注应用列表
     */
    public RecyclerView whiteListRecycler;
    /**
     * 铃声提示
     */
    public Switch ringSwitch;
    /**
     * 震动提示
     */
    public Switch shakeSwitch;
    /**
     * 专注模式
     */
    public Switch attentionSwitch;
    /**
     * 分界线
     */
    public View dividerView;
    /**
     * 提醒
     */
    public Switch noticeSwitch;
    /**
     * 提醒选项布局
     */
    public View noticeLayout;

    /**
     * 已开启
     */
    public String ENABLED_TEXT = "已开启";
    /**
     * 前往开启
     */
    public String GO_ENABLE_TEXT = "前往开启";

    /**
     * 未开启图标，专注模式或应用白名单
     */
    public int LOCK_ICON = R.drawable.icon_attention_mode_lock;
    /**
     * 已开启图标，专注模式或应用白名单
     */
    public int UNLOCK_ICON = R.drawable.icon_attention_mode_unlock;

    /**
     * 是否开启 专注模式
     */
    public boolean attentionOn = false;
    /**
     * 白名单是否为空
     */
    public boolean whiteListEmpty = true;
    /**
     * 是否开启 提醒
     */
    public boolean smallProMode = false;
    /**
     * 开启 铃声
     */
    public boolean boolselected = false;
    /**
     * 开启 震动
     */
    public boolean boolselectedShake = true;

    /**
     * 授权 使用情况
     */
    public final int USAGE_REQUEST = 1;
    /**
     * 授权 悬浮窗
     */
    public final int FLOAT_REQUEST = 2;
    /**
     * 待授权权限
     */
    public int pendingPermission = -1;

    /**
     * View holder of the attention-mode dialog, assigned after the dialog is shown. The row-update
     * methods below do nothing while it is null, so onRestart can call them safely even if the
     * dialog was never opened.
     */
    public DialogLayer.ViewHolder mAttentionModeHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomato_set;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // Views must be bound before restoreSwitches sets their checked states.
        initViews();

        restoreSwitches();

        // The white list is loaded only when attention mode is stored as on, because its views
        // stay hidden otherwise.
        if (attentionOn) {
            loadWhiteList();
        }
    }

    @Override
    public String getPageName() {
        return "番茄钟设置页";
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // pendingPermission is set just before a settings screen is launched. On return, only the
        // matching dialog row is refreshed with the current permission state, and the value is
        // reset to -1 so an unrelated restart does nothing.
        if (pendingPermission == USAGE_REQUEST) {
            updateUsageItem(InstalledAppUtils.hasUsageAccess(this));
        } else if (pendingPermission == FLOAT_REQUEST) {
            updateFloatWindowItem(InstalledAppUtils.hasOverlayPermission(this));
        }

        pendingPermission = -1;
    }

    @Override
    public void onClick2(View view) {
        super.onClick2(view);
        switch (view.getId()) {
            // The ring and shake switches receive clicks directly. The field is flipped and
            // written back onto the switch so the two stay in step, then stored under the per-uid
            // key.
            case R.id.swRingNotice:
                trackClick("铃声");
                boolselected = !boolselected;
                ringSwitch.setChecked(boolselected);
                SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSSOUND" + FlutterDataManager.getInstance().getUid(), boolselected);
                break;
            case R.id.swShakeNotice:
                trackClick("震动");
                boolselectedShake = !boolselectedShake;
                shakeSwitch.setChecked(boolselectedShake);
                SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSSHAKE" + FlutterDataManager.getInstance().getUid(), boolselectedShake);
                break;
            // fvAttentionMode and fvNotice are parents of switches that initViews makes
            // non-clickable, so taps on those rows arrive here.
            case R.id.fvAttentionMode:
                trackClick("专注模式");
                toggleAttentionMode();
                break;
            case R.id.rlWhiteList:
                showAppWhiteListDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.fvNotice:
                smallProMode = !smallProMode;
                noticeSwitch.setChecked(smallProMode);
                SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSNOTICE" + FlutterDataManager.getInstance().getUid(), smallProMode);
                //提醒选项的可见性
                noticeLayout.setVisibility(smallProMode ? View.VISIBLE : View.GONE);
                // Enabling the reminder forces sound off and vibration on, and updates the fields,
                // switches and stored values together. Turning it off leaves sound and vibration
                // as they are.
                if (smallProMode) {
                    //关闭铃声，开启震动
                    boolselected = false;
                    ringSwitch.setChecked(false);
                    SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSSOUND" + FlutterDataManager.getInstance().getUid(), boolselected);
                    boolselectedShake = true;
                    shakeSwitch.setChecked(true);
                    SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSSHAKE" + FlutterDataManager.getInstance().getUid(), boolselectedShake);
                }
                break;
            case R.id.tvDiy:
                com.blankj.utilcode.util.ActivityUtils.startActivity(TomatoSkinActivity.class);
                break;
            case R.id.tvRecord:
                WebActivity.startWeb(this, WebUrlManager.getInstance().getTomatoAliveCourseUrl());
                break;
            case R.id.tvWidget:
                MyWidgetActivity.start(null);
                break;
            default:
                break;
        }
    }

    /**
     * 切换决策
     */
    public final void toggleAttentionMode() {
        // Turning the mode off needs no checks. Turning it on needs both usage access and overlay
        // permission; otherwise the permission dialog opens and the mode stays off until that
        // dialog is dismissed with both granted.
        if (attentionOn) {
            // 关闭
            setAttentionEnabled(false);
        } else {
            // 打开
            boolean usage = InstalledAppUtils.hasUsageAccess(this);
            boolean overlay = InstalledAppUtils.hasOverlayPermission(this);
            if (usage && overlay) {
                setAttentionEnabled(true);
                loadWhiteList();
            } else {
                showAttentionModeDialog(usage, overlay);
            }
        }
    }

    /**
     * 设置 专注模式
     */
    public final void setAttentionEnabled(boolean enabled) {
        attentionOn = enabled;
        attentionSwitch.setChecked(attentionOn);
        // White-list visibility follows the new state using the last known emptiness. The list
        // contents are refreshed separately by loadWhiteList.
        updateWhiteListViews(attentionOn, whiteListEmpty);
        SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSATTENTION" + FlutterDataManager.getInstance().getUid(), attentionOn);
    }

    /**
     * 重置开关
     */
    public final void restoreSwitches() {
        // When the required permissions are missing, the stored attention flag is written as false
        // before the TomatoManager getters below are read.
        if (!TomatoManager.getInstance().hasRequiredPermissions(this)) {
            SpUtil.getDefault().putBoolean("flutter.CLOCK_SWITCH_STATUSATTENTION" + FlutterDataManager.getInstance().getUid(), false);
        }

        /* 重置本地缓存开关记录 */
        attentionOn = TomatoManager.getInstance().isAttentionSwitchOn();
        smallProMode = TomatoManager.getInstance().isNoticeSwitchOn();
        boolselected = TomatoManager.getInstance().isSoundSwitchOn();
        boolselectedShake = TomatoManager.getInstance().isShakeSwitchOn();
        noticeSwitch.setChecked(smallProMode);
        ringSwitch.setChecked(boolselected);
        shakeSwitch.setChecked(boolselectedShake);
        attentionSwitch.setChecked(attentionOn);
        noticeLayout.setVisibility(smallProMode ? View.VISIBLE : View.GONE);
    }


    /**
     * 初始化视图
     */
    public final void initViews() {
        View backButton = findViewById(R.id.iv_back);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView recordView = (TextView) findViewById(R.id.tvRecord);
        widgetView = (TextView) findViewById(R.id.tvWidget);
        whiteListNumView = (TextView) findViewById(R.id.tvWhiteListNum);
        whiteListRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        ringSwitch = (Switch) findViewById(R.id.swRingNotice);
        shakeSwitch = (Switch) findViewById(R.id.swShakeNotice);
        attentionSwitch = (Switch) findViewById(R.id.swAttentionMode);
        whiteListLayout = (RelativeLayout) findViewById(R.id.rlWhiteList);
        dividerView = findViewById(R.id.vLine);
        noticeSwitch = (Switch) findViewById(R.id.swNotice);
        noticeLayout = findViewById(R.id.lvNotice);

        /*展示返回按钮*/
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("设置");
        /*关闭提醒上事件，通过点击父布局设置事件*/
        noticeSwitch.setClickable(false);
        attentionSwitch.setClickable(false);

        backButton.setOnClickListener(clickListener);
        recordView.setOnClickListener(clickListener);
        ringSwitch.setOnClickListener(clickListener);
        shakeSwitch.setOnClickListener(clickListener);
        whiteListLayout.setOnClickListener(clickListener);

        widgetView.setOnClickListener(clickListener);
        findViewById(R.id.tvDiy).setOnClickListener(clickListener);
        findViewById(R.id.fvAttentionMode).setOnClickListener(clickListener);
        findViewById(R.id.fvNotice).setOnClickListener(clickListener);

    }

    /**
     * 加载所有安装应用
     */
    public final void loadInstalledAppsInto(DialogLayer dialog, InstallAppAdapter adapter) {
        // The filtered app list is built off the main thread. onPostExecute then runs on the main
        // thread and fills the dialog that is already showing.
        AsyncTask<Void, Void, List<InstallAppInfo>> task = new AsyncTask<Void, Void, List<InstallAppInfo>>() {
            @Override
            protected List<InstallAppInfo> doInBackground(Void... params) {
                return TomatoManager.getInstance().getFilteredInstalledApps(TomatoSetActivity.this);
            }

            @Override
            protected void onPostExecute(final List<InstallAppInfo> appInfos) {
                super.onPostExecute(appInfos);
                dismissLoading();

                // A null or empty result hands over to showRefuseDialog, which closes this list
                // dialog only if its stored flag still allows the refuse dialog to appear.
                if (CollectionUtils.isEmpty(appInfos)) {
                    showRefuseDialog(dialog);
                    return;
                }

                final RecyclerView recyclerView = (RecyclerView) dialog.getView(R.id.recyclerView);

                LinearLayoutManager layoutManager = new LinearLayoutManager(TomatoSetActivity.this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                // Rows in the app list are spaced 10dp apart.
                recyclerView.addItemDecoration(new UniformSpacingDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(10.0F)));
                recyclerView.setLayoutManager(layoutManager);

                // With a null adapter the list gets its layout manager and spacing but no data.
                if (adapter == null) {
                    return;
                }

                recyclerView.setAdapter(adapter);
                adapter.setList(appInfos);
                adapter.setOnItemClickListener(new DebouncedItemClickListener() {
                    @Override
                    public void onDebouncedItemClick(BaseQuickAdapter adapter1, View itemView, int position) {
                        InstallAppInfo model = (InstallAppInfo) adapter1.getData().get(position);
                        // Tapping a row only flips its white-list mark in memory. Nothing is saved
                        // until the dialog's add button is pressed.
                        model.setWhiteList(!model.isWhiteList());
                        adapter.notifyItemChanged(position);
                    }
                });
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
        };

        task.execute();
    }

    /**
     * 显示专注模式开启弹窗
     */

    public void showAttentionModeDialog(boolean isEnableUsage, boolean isEnableOverlay) {

        // Closing through ivClose dismisses the dialog with no extra action, while
        // AttentionDialogCallback reacts to any dismissal.
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_open_attention_mode);
        dialog.onDismissListener(new AttentionDialogCallback());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {

            }
        }, R.id.ivClose);
        dialog.show();
        // The holder is taken after show so that the row views exist when
        // updateAttentionDialogItems fills them.
        mAttentionModeHolder = dialog.getViewHolder();
        updateAttentionDialogItems(isEnableUsage, isEnableOverlay);
    }

    public final void updateAttentionDialogItems(boolean isEnableUsage, boolean isEnableOverlay) {
        if (mAttentionModeHolder == null) {
            return;
        }
        updateUsageItem(isEnableUsage);

        updateFloatWindowItem(isEnableOverlay);

    }

    public final void updateUsageItem(boolean isEnableUsage) {
        if (mAttentionModeHolder == null) {
            return;
        }

        ImageView ivUsage = (ImageView) mAttentionModeHolder.findViewById(R.id.ivUsage);
        TextView tvUsage = (TextView) mAttentionModeHolder.findViewById(R.id.tvUsage);
        RelativeLayout rlUsage = (RelativeLayout) mAttentionModeHolder.findViewById(R.id.rlUsage);
        // A granted permission shows the unlock icon and the enabled text and makes the row
        // unclickable. A missing one shows the lock icon and links the row to the usage-access
        // settings screen.
        ivUsage.setImageResource(isEnableUsage ? UNLOCK_ICON : LOCK_ICON);
        tvUsage.setText(isEnableUsage ? ENABLED_TEXT : GO_ENABLE_TEXT);
        if (!isEnableUsage) {
            rlUsage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestUsageAccess(v);
                }
            });
        } else {
            rlUsage.setClickable(false);
        }
    }

    public final void updateFloatWindowItem(boolean isEnableOverlay) {
        if (mAttentionModeHolder == null) {
            return;
        }

        // 悬浮窗
        ImageView ivFloatWindow = (ImageView) mAttentionModeHolder.findViewById(R.id.ivFloatWindow);
        TextView tvFloatWindow = (TextView) mAttentionModeHolder.findViewById(R.id.tvFloatWindow);
        RelativeLayout rlFloatWindow = (RelativeLayout) mAttentionModeHolder.findViewById(R.id.rlFloatWindow);
        // Same rule as the usage row, except that this row opens the overlay-permission settings
        // screen.
        ivFloatWindow.setImageResource(isEnableOverlay ? UNLOCK_ICON : LOCK_ICON);
        tvFloatWindow.setText(isEnableOverlay ? ENABLED_TEXT : GO_ENABLE_TEXT);
        if (!isEnableOverlay) {
            rlFloatWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOverlayPermission(v);
                }
            });
        } else {
            rlFloatWindow.setClickable(false);
        }
    }

    /* 权限授权 */

    private void requestUsageAccess(View view) {

        try {
            // The flag is set before launching so that onRestart knows which row to refresh. If
            // the settings screen cannot be opened, a toast is shown and the flag remains set.
            pendingPermission = USAGE_REQUEST;
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception exception) {
            ToastHelper.showMessageWithLength("无法开启允许查看使用情况的应用界面", false);
            exception.printStackTrace();
        }
    }

    private void requestOverlayPermission(View view) {
        try {
            // The flag is set before launching for the same reason as in requestUsageAccess.
            pendingPermission = FLOAT_REQUEST;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivity(intent);
        } catch (Exception exception) {
            ToastHelper.showMessageWithLength("无法开启允许查看使用情况的应用界面", false);
            exception.printStackTrace();
        }
    }

    /**
     * 加载白名单
     */
    public final void loadWhiteList() {
        AsyncTask<Void, Void, List<WhiteListModel>> task = new AsyncTask<Void, Void, List<WhiteListModel>>() {
            @Override
            protected List<WhiteListModel> doInBackground(Void... params) {
                return TomatoManager.getInstance().getWhiteListModels(TomatoSetActivity.this);
            }

            @Override
            protected void onPostExecute(List<WhiteListModel> list) {
                super.onPostExecute(list);
                dismissLoading();

                // Emptiness is stored so that later calls to setAttentionEnabled reuse it when
                // deciding visibility.
                whiteListEmpty = CollectionUtils.isEmpty(list);
                updateWhiteListViews(attentionOn, whiteListEmpty);

                // 白名单不为空，显示提示数量，并加载列表
                if (!whiteListEmpty) {
                    // The count label uses the full list size, while at most the first 5 entries
                    // go into the horizontal list. For example, 8 apps show 等8个 with 5 icons.
                    whiteListNumView.setText(new StringBuilder().append("等").append(list.size()).append("个").toString());
                    whiteListNumView.setVisibility(View.VISIBLE);

                    List<WhiteListModel> tempList = new ArrayList<>();
                    // The sublist is copied into a new list because subList is a view backed by
                    // the source list.
                    tempList.addAll(list.size() > 5 ? list.subList(0, 5) : list);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(TomatoSetActivity.this);
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    RecyclerView.ItemDecoration itemDecoration = new UniformSpacingDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(5.0F));
                    // Removing the earlier decoration keeps spacing from stacking when the white
                    // list is reloaded.
                    if (whiteListRecycler.getItemDecorationCount() > 0) {
                        whiteListRecycler.removeItemDecorationAt(0);
                    }
                    whiteListRecycler.addItemDecoration(itemDecoration);
                    whiteListRecycler.setLayoutManager(layoutManager);

                    WhiteListAdapter adapter = new WhiteListAdapter();
                    whiteListRecycler.setAdapter(adapter);
                    adapter.setList(tempList);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
        };

        task.execute();
    }

    /**
     * 显示无法授权弹窗
     */
    public final void showRefuseDialog(DialogLayer dialog) {
        // PERMISSIONS_ALL_PACKAGES defaults to true and is written as false once this dialog is
        // built. After that, every call returns here.
        if (!SpUtil.getDefault().getBoolean("PERMISSIONS_ALL_PACKAGES", true)) {
            return;
        }

        // The app-list dialog is closed first so the refuse dialog does not sit on top of it.
        if (EmptyUtils.isNotEmpty(dialog) && dialog.isShown()) {
            dialog.dismiss();
        }

        SpUtil.getDefault().putBoolean("PERMISSIONS_ALL_PACKAGES", false);

        DialogLayer newDialog = DialogUtils.createFadeDialog(this, R.layout.dialog_refuse);

        newDialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(final Layer anyLayer, View view) {
                int id = view.getId();
                // Both buttons dismiss the dialog, but only confirm opens this app's details
                // settings.
                if (id == R.id.tvConfirm) {//确认授权
                    com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings();
                }
            }
        }, R.id.tvConfirm, R.id.tvCancel);
        newDialog.show();

        TextView tvContent = (TextView) newDialog.getView(R.id.tvContent);
        TextView tvConfirm = (TextView) newDialog.getView(R.id.tvConfirm);
        TextView tvCancel = (TextView) newDialog.getView(R.id.tvCancel);

        tvConfirm.setText("去授权");
        tvContent.setText(PermissionRequester.getAppListRationale());
        tvCancel.setText("暂不授权");
    }

    /**
     * 更新 白名单相关
     *
     * @param status 专注模式开启状态
     * @param empty  白名单列表状态
     */
    public final void updateWhiteListViews(boolean status, boolean empty) {
        // With attention mode off, every white-list view is hidden. With it on, the row and
        // divider show, and the icons and count show only for a non-empty list.
        whiteListLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(status ? View.VISIBLE : View.GONE);
        whiteListRecycler.setVisibility(status ? empty ? View.GONE : View.VISIBLE : View.GONE);
        whiteListNumView.setVisibility(status ? empty ? View.GONE : View.VISIBLE : View.GONE);
    }

    /**
     * 应用白名单弹窗
     */
    public final void showAppWhiteListDialog() {

        /*弹窗对象*/
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_app_white_list);

        InstallAppAdapter adapter = new InstallAppAdapter();

        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {
                // Pressing the add button dismiss the dialog, saves the checked package names
                // through TomatoManager and reloads the summary. If the adapter has no rows yet,
                // nothing is saved and the error toast is shown.
                final List<InstallAppInfo> data = adapter.getData();
                boolean isEmpty = CollectionUtils.isNotEmpty(data);
                if (isEmpty) {
                    List<String> pkgList = new ArrayList<>();
                    for (InstallAppInfo model : data) {
                        if (model.isWhiteList()) {
                            pkgList.add(model.getPackageName());
                        }
                    }

                    TomatoManager.getInstance().setWhiteList(pkgList);
                    refreshWhiteList(TomatoSetActivity.this);
                }

                ToastHelper.showMessage(isEmpty ? "设置成功" : "数据错误");
            }
        }, R.id.tvAddWhiteList);

        dialog.show();

        // Apps load after show so that the loading indicator and the dialog's recycler view are
        // available.
        loadInstalledAppsInto(dialog, adapter);
    }

    /**
     * 刷新白名单
     */
    public static void refreshWhiteList(TomatoSetActivity act) {
        act.loadWhiteList();
    }

    /**
     * On any dismissal of the permission dialog, attention mode is switched on and the white list
     * reloaded if the required permissions are now granted; otherwise the mode stays off.
     */
    public class AttentionDialogCallback extends KeyboardHideListener {

        @Override
        public void onDismissing(Layer anyLayer) {
            super.onDismissing(anyLayer);
            if (TomatoManager.getInstance().hasRequiredPermissions(TomatoSetActivity.this)) {
                TomatoSetActivity.applyAttentionMode(TomatoSetActivity.this, true);
                refreshWhiteList(TomatoSetActivity.this);
            }
        }

    }

    /**
     * This and the static methods below forward to, or read, the members of the given activity
     * instance.
     */
    public static void applyAttentionMode(TomatoSetActivity act, boolean isOn) {
        act.setAttentionEnabled(isOn);
    }

    public static void showRefuseFromLayer(TomatoSetActivity act, DialogLayer dialog) {
        act.showRefuseDialog(dialog);
    }

    public static boolean setWhiteListEmpty(TomatoSetActivity act, boolean isEmpty) {
        act.whiteListEmpty = isEmpty;
        return act.whiteListEmpty;
    }

    public static boolean isWhiteListEmpty(TomatoSetActivity act) {
        return act.whiteListEmpty;
    }

    public static boolean isAttentionEnabled(TomatoSetActivity act) {
        return act.attentionOn;
    }

    public static TextView getWhiteListNumView(TomatoSetActivity act) {
        return act.whiteListNumView;
    }

    public static void applyWhiteListState(TomatoSetActivity act, boolean isOn, boolean isEmpty) {
        act.updateWhiteListViews(isOn, isEmpty);
    }

    public static RecyclerView getWhiteListRecycler(TomatoSetActivity act) {
        return act.whiteListRecycler;
    }

    public final void trackClick(String s) {

    }
}
