/*
 * Runs a pet expedition screen: a list of expedition spots, each of which moves from locked, to
 * unlocked but not started, to running, to finished. The first two spots fill a two-slot header
 * and every spot is also handed to a list adapter with alternating row types. On creation it binds
 * views, fetches server time to seed a static clock that ticks every second, and then loads the
 * spot list. Tapping a spot opens a dialog chosen from that spot's state: info/unlock, start with
 * pet choice, running countdown, or reward. The unlock, start and claim requests all reload the
 * list on success, so the header and list are redrawn from fresh data. Water and shell balances
 * live in fields that the dialogs share, and they are refreshed from two endpoints or from Span
 * events.
 */
package com.dradera.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetExpeditionDataModel;
import com.dradera.app.model.PetExtraDataModel;
import com.dradera.app.view.CutePetExpeditionTextView;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.TimeUtils;

import imageloader.ImageLoader;

import app.widget.BaseActivity;
import app.adapter.PetChoosePetAdapter;
import app.adapter.PetExpeditionAdapter;
import app.adapter.PetExpeditionStartAdapter;
import app.constants.AppConstants;
import app.payload.EmptyPayload;
import app.payload.Span;
import app.manager.FlutterDataManager;
import app.manager.PropCache;
import app.network.UrlConfig;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.IntervalTimer;
import app.util.MathUtils;
import app.util.ServerTimeUtils;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.util.ActivityUtils;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.recycler.spacing.UniformSpacingDecoration;
import app.prefs.SpUtil;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import per.goweii.anylayer.Layer;

/**
 * 萌宠探险页面
 */
public class CutePetExpeditionActivity extends BaseActivity {

    /**
     * Drives the once-a-second advance of exploreClock. It is started by startClockTick after
     * server time arrives and disposed in onDestroy.
     */
    public IntervalTimer tickTimer = new IntervalTimer();

    public RecyclerView recyclerView;

    /**
     * Balance labels in the top bar, rewritten whenever loadPetData or loadExtraData succeeds.
     */
    public TextView tvShellNum, tvWaterNum;

    /**
     * 首页适配器
     */
    public PetExpeditionAdapter mainAdapter;

    /**
     * header 数据
     */
    public ImageView imageView, ivPet, ivLock, ivTip;
    /**
     * Overlay on the first header slot. It is visible while the spot is locked or running, and
     * hidden when the spot is unlocked but not started or finished.
     */
    public View vShadow;

    //第二地点
    public ImageView imageView2, ivPet2, ivLock2, ivTip2;
    public View vShadow2;

    /**
     * Click targets for the two header slots. bindFirstItem sets leftFrame and bindSecondItem sets
     * rightFrame, replacing the previous listener on every reload, so each click acts on the
     * latest bound spot.
     */
    public View rightFrame, leftFrame;

    /**
     * Name labels that can also run a countdown. They are started for running spots, cancelled at
     * the start of each bind and in onDestroy, and their getDelay() supplies the remaining time
     * when the running dialog is opened from the header.
     */
    public CutePetExpeditionTextView tvName;
    public CutePetExpeditionTextView tvName2;

    /**
     * Set when the user leaves for the task center through the water frame. onRestart consumes it
     * once and reloads balances.
     */
    public boolean needRefresh = false;

    /**
     * Balances compared against a spot's water_num and shell_num in the info dialog. For example,
     * with water_num 50 and waterCount 30, the water button opens the task center; with waterCount
     * 50 or more, it opens the unlock confirmation.
     */
    public int waterCount, shellCount;

    /**
     * 解锁弹窗
     */
    public final void showUnlockConfirmDialog(int cost, String exploreId, final String exchangeType) {
        //确认解锁弹窗
        final DialogLayer primaryDialog = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);
        // Both buttons close the dialog, but only confirm sends requestExchange. cost is forwarded
        // so that a water unlock can also be deducted from the local prop cache after the server
        // accepts it.
        primaryDialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    //请求解锁接口
                    requestExchange(cost, exploreId, exchangeType);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        primaryDialog.show();
        TextView tvRemind = (TextView) primaryDialog.getView(R.id.tvRemind);
        tvRemind.setText("确认解锁吗？");
    }

    /**
     * 菜单说明弹窗
     *
     * @param dto
     * @param state 0 未解锁 1 已解锁 未开始 2已解锁未结束
     */
    public final void showExploreInfoDialog(PetExpeditionDataModel.Data.ExploreListDTO dto, final int state, final boolean previousLocked) {
        // Slides up and can be swiped away. The same layout serves as a pure description for
        // unlocked spots and as an unlock menu for locked ones.
        final DialogLayer dialogLayer = DialogUtils.createSlideDialog(this, R.layout.dialog_pet_expedition_info);
        dialogLayer.swipeDismiss(8);
        // previousLocked is checked before the button id, so when the spot before this one is
        // still locked, either unlock button only shows a toast, although the dialog still closes.
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (previousLocked) {
                    ToastHelper.showMessage("请先解锁上一关!");
                    return;
                }
                // Water path: with too few drops the user is routed to the task center instead of
                // being asked to confirm.
                if (view.getId() == R.id.tvWater) {
                    //少于可解锁数量，去任务中心领取
                    if (waterCount < dto.getWater_num()) {
                        UrlRouter.getInstance().openUrl(CutePetExpeditionActivity.this, UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "萌宠探险页");
                        return;
                    }
                    //包含所需数量，显示解锁弹窗
                    showUnlockConfirmDialog(dto.getWater_num(), dto.getExplore_id(), "water");
                } else if (view.getId() == R.id.tvShell) {
                    //少于可解锁数量，显示贝壳不足弹窗
                    if (shellCount < dto.getShell_num()) {
                        showShellShortageDialog();
                        return;
                    }
                    //包含所需数量，显示解锁弹窗
                    showUnlockConfirmDialog(dto.getShell_num(), dto.getExplore_id(), "shell");
                }
            }
        }, R.id.tvWater, R.id.tvShell);
        // The dismiss listener is how this dialog returns to the flow it was opened from. It fires
        // on every dismissal, including after an unlock button click.
        dialogLayer.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(Layer layer) {

            }

            @Override
            public void onDismiss(Layer layer) {
                // state 1 comes from the start dialog's info button and reopens a fresh start
                // dialog. state 2 comes from the running dialog and reopens it. state 0, used for
                // locked spots, chains nothing.
                if (state == 1) {
                    //探险开始弹窗
                    showStartDialog(dto);
                } else if (state == 2) {
                    //探险计时
                    long delay = dto.getSurplusTime();
                    // The remaining time is read again at dismissal, so if the expedition finished
                    // while the info was open, no running dialog comes back.
                    if (delay > 0) {
                        showRunningDialog(dto, delay);
                    }
                }
            }
        });
        dialogLayer.show();
        TextView tvTitle = (TextView) dialogLayer.getView(R.id.tvTitle);
        ImageView ivPhoto = (ImageView) dialogLayer.getView(R.id.ivPhoto);
        TextView tvInfo = (TextView) dialogLayer.getView(R.id.tvInfo);
        TextView tvReward = (TextView) dialogLayer.getView(R.id.tvReward);

        //水滴解锁
        TextView tvWater = (TextView) dialogLayer.getView(R.id.tvWater);
        //贝壳解锁
        TextView tvShell = (TextView) dialogLayer.getView(R.id.tvShell);

        tvTitle.setText(dto.getExplore_name());

        ImageLoader.getLoader().load(dto.getExplain_img(), ivPhoto, null);

        tvInfo.setText(dto.getExplain_text());
        tvReward.setText(dto.getReward_text());
        // The labels carry the cost, e.g. a water_num of 30 produces "30水滴解锁".
        tvWater.setText(dto.getWater_num() + "水滴解锁");
        tvShell.setText(dto.getShell_num() + "贝壳解锁");

        // A non-empty pet_explore_user marks the spot as unlocked. Both unlock buttons are then
        // hidden, so the dialog only describes the spot.
        if (EmptyUtils.isNotEmpty(dto.getPet_explore_user())) {
            //已解锁则直接隐藏文字
            tvWater.setVisibility(View.GONE);
            tvShell.setVisibility(View.GONE);
        }
    }

    /**
     * 萌宠选择弹窗
     */
    public final void showPetChooserDialog(DialogLayer startDialog, PetExpeditionDataModel.Data.ExploreListDTO dto) {
        // Opens on top of the start dialog passed in and writes the chosen pet back into that
        // dialog's views. Only the close icon dismisses it without a choice.
        final DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_pet_expedition_choose);
        dialogLayer.onClickToDismiss(new int[]{R.id.ivCancel});
        dialogLayer.show();

        RecyclerView recyclerView = (RecyclerView) dialogLayer.getView(R.id.recyclerView);
        // Four columns, matching the spanCount given to the spacing decoration below, which
        // receives its gaps converted from dp to pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        int spanCount = 4;
        int spacingVertical = SizeUtils.dp2px(4.0F);
        int spacingHorizontal = SizeUtils.dp2px(15.0F);
        recyclerView.addItemDecoration(new UniformSpacingDecoration(spanCount, spacingVertical, spacingHorizontal));

        PetChoosePetAdapter adapter = new PetChoosePetAdapter();
        recyclerView.setAdapter(adapter);

        // A tap copies the pet's cover, name with level, and shell count into the start dialog. It
        // stores user_pet_id as tvPet's tag, which the start dialog's confirm reads as the pet to
        // send.
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO dto2 = (PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO) adapter.getData().get(position);
                ImageView ivPet = (ImageView) startDialog.getView(R.id.ivPet);
                TextView tvPet = (TextView) startDialog.getView(R.id.tvPet);
                TextView tvShellNum = (TextView) startDialog.getView(R.id.tvShellNum);
                ImageLoader.getLoader().load(dto2.getCover_url(), ivPet, null);
                tvPet.setText(dto2.getNickname() + " lv." + dto2.getLevel());
                tvPet.setTag(dto2.getUser_pet_id());
                tvShellNum.setText("" + dto2.getLevel_shell_num());
                dialogLayer.dismiss();
            }
        });
        // The grid is filled from the same choose_pets list whose first entry the start dialog
        // preselected.
        adapter.setNewInstance(dto.getPet_explore_choose_pets());
    }

    /**
     * 第三步探险领取奖励
     */
    public final void showRewardDialog(final PetExpeditionDataModel.Data.ExploreListDTO dto) {
        // Final step of an expedition: it shows the shell and postcard reward and lets the user
        // toggle doubling before claiming.
        final DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_pet_expedition_reward);

        //去领取
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            // The field doubleRewardOn is copied at click time. exploreLogId is stored in the
            // field because requestDoubleClaim reads the field rather than taking a parameter, and
            // onActivityResult may reuse it.
            @Override
            public void onClick(Layer layer, View view) {
                final boolean doubleRewardOn = CutePetExpeditionActivity.this.doubleRewardOn;
                exploreLogId = dto.getPet_explore_log().getExplore_log_id();
                if (doubleRewardOn) requestDoubleClaim(); else requestClaim(exploreLogId);
            }
        }, R.id.tvConfirm);

        //翻倍领取
        dialogLayer.onClick(new Layer.OnClickListener() {
            // The tvAd toggle flips its selection, saves the choice under a SharedPreferences key,
            // and recomputes doubleRewardOn as adAvailable && adSelected. When the daily quota is
            // used up, the toggle still changes its look but the shown numbers stay single.
            @Override
            public void onClick(Layer layer, View view) {
                TextView tvAd = (TextView) layer.getView(R.id.tvAd);
                TextView tvShellNum = (TextView) layer.getView(R.id.tvShellNum);
                TextView tvCardNum = (TextView) layer.getView(R.id.tvCardNum);

                //翻倍领取
                tvAd.setSelected(!tvAd.isSelected());
                adSelected = tvAd.isSelected();
                doubleRewardOn = adAvailable && adSelected;
                SpUtil.getDefault().putBoolean("EXPEDITION_DOUBLE_REWARD", adSelected);
                if (EmptyUtils.isNotEmpty(dto.getPet_explore_log())) {
                    int shellNum = dto.getPet_explore_log().getReward_shell_num();
                    // Example: a reward of 15 shells with doubling on becomes (int) multiply(15,
                    // 2.0) = 30; with doubling off it stays 15.
                    shellNum = doubleRewardOn ? (int) MathUtils.multiply(shellNum, 2.0) : shellNum;
                    tvShellNum.setText("贝壳*" + shellNum);
                }
                tvCardNum.setText("明信片*" + (doubleRewardOn ? 2 : 1));
            }
        }, R.id.tvAd);
        dialogLayer.show();

        TextView tvShellNum = (TextView) dialogLayer.getView(R.id.tvShellNum);
        ImageView ivCard = (ImageView) dialogLayer.getView(R.id.ivCard);
        TextView tvCardNum = (TextView) dialogLayer.getView(R.id.tvCardNum);
        TextView tevAd = (TextView) dialogLayer.getView(R.id.tvAd);

        // Initial state comes from the current adSelected and from adAvailable as computed by the
        // last loadPetData, so the first render matches what the toggle handler would show.
        doubleRewardOn = adAvailable && adSelected;
        if (EmptyUtils.isNotEmpty(dto.getPet_explore_log())) {
            int shellNum = dto.getPet_explore_log().getReward_shell_num();
            shellNum = doubleRewardOn ? (int) MathUtils.multiply(shellNum, 2.0) : shellNum;
            tvShellNum.setText("贝壳*" + shellNum);
        }
        //明信片
        if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && EmptyUtils.isNotEmpty(dto.getPet_explore_log().getPet_explore_log_card())) {
            ImageLoader.getLoader().load(dto.getPet_explore_log().getPet_explore_log_card().getCard_img(), ivCard, null);
        }
        tvCardNum.setText("明信片*" + (doubleRewardOn ? 2 : 1));
        // rewardDoubleTotal is the daily cap read from explore_ad in loadPetData, and stays 0 if
        // that block was never present.
        tevAd.setText("看视频双倍领取奖励，每日上限" + rewardDoubleTotal + "次");
        //根据默认选择，切换显示
        tevAd.setSelected(adSelected);
    }

    /**
     * 第二步探险计时
     */
    public final void showRunningDialog(final PetExpeditionDataModel.Data.ExploreListDTO dto, long delay) {
        // Step two: a countdown to the end of the expedition plus an icon moving in a circle.
        // Every resource it starts is stopped in its dismiss listener.
        final DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_pet_expedition_running);

        //本地计时器
        final IntervalTimer localTimer = new IntervalTimer();

        //查看播报
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                // The info button opens the info dialog with state 2. Because both buttons dismiss
                // this dialog first, its timers are stopped, and the info dialog later opens a
                // fresh running dialog.
                if (view.getId() == R.id.tvInfo) {
                    showExploreInfoDialog(dto, 2, false);
                }
            }
        }, R.id.tvConfirm, R.id.tvInfo);
        //看视频缩短
        dialogLayer.onClick(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvVideoAd) {
                    if (view.isSelected()) {
                        return;
                    }
                }
            }
        }, R.id.tvVideoAd);
        dialogLayer.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(Layer layer) {

            }

            @Override
            public void onDismiss(Layer layer) {
                //关闭停止计时
                CutePetExpeditionTextView view = (CutePetExpeditionTextView) layer.getView(R.id.tvTimer);
                if (view != null) {
                    view.cancel();
                }
                if (localTimer != null) {
                    localTimer.dispose();
                }
                if (orbitAnimator != null && orbitAnimator.isStarted()) {
                    orbitAnimator.cancel();
                }
            }
        });
        dialogLayer.show();

        ImageView ivPhoto = (ImageView) dialogLayer.getView(R.id.ivPhoto);
        final View ivFind = dialogLayer.getView(R.id.ivFind);
        final CutePetExpeditionTextView tvTimer = (CutePetExpeditionTextView) dialogLayer.getView(R.id.tvTimer);
        TextView tvVideoAd = (TextView) dialogLayer.getView(R.id.tvVideoAd);

        ImageLoader.getLoader().load(dto.getExplore_img(), ivPhoto, null);

        tvTimer.setTag("距离探险结束还有");
        // Counts down from delay milliseconds. When it ends, the reward dialog is shown and then
        // this one is dismissed, which triggers the cleanup above.
        tvTimer.start(delay, new CutePetExpeditionTextView.Listener() {
            @Override
            public void onFinish() {
                //跳转第三步
                showRewardDialog(dto);
                dialogLayer.dismiss();
            }
        });
        // The video option is marked as used when the spot's last_ad_date equals selectedDate, the
        // server day in yyyy-MM-dd form. Before server time arrives, selectedDate is null and the
        // comparison fails.
        if (EmptyUtils.isNotEmpty(dto.getPet_explore_user()) && TextUtils.equals(dto.getPet_explore_user().getLast_ad_date(), selectedDate)) {
            //是否缩短时间说明已看
            tvVideoAd.setSelected(true);
        } else {
            tvVideoAd.setSelected(false);
        }

        //轨道动画
        localTimer.startTicking(20, new IntervalTimer.TickListener() {
            @Override
            public void onTick(long tickCount) {
                //每次旋转2度
                orbitAngle = orbitAngle - 2;
                if (orbitAngle <= 0) orbitAngle = 360;
                animateOrbit(orbitAngle, ivFind);
            }
        });
    }

    /**
     * 贝壳数量不足弹窗
     */
    public final void showShellShortageDialog() {
        // Plain notice shown from the info dialog when shells are short; its only button closes
        // it.
        final DialogLayer dialogLayer = DialogUtils.createFadeDialog(this, R.layout.dialog_remind2);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                }
            }
        }, R.id.tvConfirm);
        dialogLayer.show();
        TextView tvRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        tvRemind.setText("贝壳数量不足");
    }

    /**
     * 第一步探险开始
     */
    public final void showStartDialog(final PetExpeditionDataModel.Data.ExploreListDTO dto) {
        // Step one: shows the spot's requirements and cards, preselects a pet and starts the
        // expedition with it.
        final DialogLayer dialogLayer = DialogUtils.createSlideDialog(this, R.layout.dialog_pet_expedition_start);
        dialogLayer.swipeDismiss(8);
        // The confirm button checks for an empty pet list again, because in that case tvPet's tag
        // was never set and there is no pet id to send.
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    if (EmptyUtils.isEmpty(dto.getPet_explore_choose_pets())) {
                        ToastHelper.showMessage("当前无符合条件宠物!");
                        return;
                    }
                    // The tag holds the first eligible pet's id, or the one picked later in the
                    // chooser dialog.
                    String petId = (String) layer.getView(R.id.tvPet).getTag();
                    requestExploreStart(dto.getExplore_id(), petId);
                } else if (view.getId() == R.id.tvInfo) {
                    //查看探险详情
                    showExploreInfoDialog(dto, 1, false);
                }
            }
        }, R.id.tvConfirm, R.id.tvInfo);
        //选择宠物
        dialogLayer.onClick(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                // The pet row opens the chooser only when there are eligible pets to list.
                if (EmptyUtils.isEmpty(dto.getPet_explore_choose_pets())) {
                    ToastHelper.showMessage("当前无符合条件宠物!");
                    return;
                }
                showPetChooserDialog(dialogLayer, dto);
            }
        }, R.id.lvPet);
        dialogLayer.show();

        //标题
        TextView tvTitle = (TextView) dialogLayer.getView(R.id.tvTitle);
        //等级
        TextView tvLevel = (TextView) dialogLayer.getView(R.id.tvLevel);
        //时长
        TextView tvTime = (TextView) dialogLayer.getView(R.id.tvTime);
        //基础收益
        TextView tvReward = (TextView) dialogLayer.getView(R.id.tvReward);
        //卡片列表
        RecyclerView cardRecyclerView = (RecyclerView) dialogLayer.getView(R.id.recyclerView);
        //宠物
        ImageView ivPet = (ImageView) dialogLayer.getView(R.id.ivPet);
        //宠物文字
        TextView tvPet = (TextView) dialogLayer.getView(R.id.tvPet);
        //宠物贝壳
        View lvShell = dialogLayer.getView(R.id.lvShell);
        //个数
        TextView tvShellNum = (TextView) dialogLayer.getView(R.id.tvShellNum);
        //箭头
        View ivGo = dialogLayer.getView(R.id.ivGo);

        //填充
        tvTitle.setText(dto.getExplore_name());
        // Header facts: minimum pet level, duration in minutes and base shell reward, each taken
        // straight from the spot.
        tvLevel.setText("最低等级：lv" + dto.getMin_level());
        tvTime.setText("探险时长：" + dto.getNeed_minutes() + "分钟");
        tvReward.setText("基础收益：" + dto.getReward_min_num() + "贝壳");

        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ((SimpleItemAnimator) cardRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        PetExpeditionStartAdapter adapter = new PetExpeditionStartAdapter();
        // A spacer layout added as the adapter header, giving the horizontal card row a leading
        // gap.
        View emptyView = View.inflate(this, R.layout.space_h_20, null);
        adapter.addHeaderView(emptyView, 0, 0);

        cardRecyclerView.setAdapter(adapter);

        List<PetExpeditionDataModel.Data.ExploreListDTO.PetExploreCardDTO> dtoList = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(dto.getPet_explore_card())) {
            dtoList.addAll(dto.getPet_explore_card());
        }
        // An empty card is always appended, so the row has one more item than the server sent; for
        // example, 3 cards become 4 items, and no cards still gives 1 item.
        dtoList.add(new PetExpeditionDataModel.Data.ExploreListDTO.PetExploreCardDTO());
        adapter.setNewInstance(dtoList);

        // With no eligible pets, the row shows grey text, the shell count and arrow are hidden,
        // and tvPet's tag stays unset.
        if (EmptyUtils.isEmpty(dto.getPet_explore_choose_pets())) {
            //无可选择的宠物,显示文字，隐藏贝壳，箭头
            tvPet.setText("没有符合条件的宠物");
            tvPet.setTextColor(ContextCompat.getColor(CutePetExpeditionActivity.this, R.color.color_999999));
            lvShell.setVisibility(View.GONE);
            ivGo.setVisibility(View.GONE);
        } else {
            // The first eligible pet is preselected, and its id is stored in the tag that the
            // confirm button reads.
            PetExpeditionDataModel.Data.ExploreListDTO.PetExploreChoosePetsDTO dto2 = dto.getPet_explore_choose_pets().get(0);
            //取第一条填充
            ImageLoader.getLoader().load(dto2.getCover_url(), ivPet, null);
            tvPet.setText(dto2.getNickname() + " lv." + dto2.getLevel());
            tvPet.setTag(dto2.getUser_pet_id());
            tvShellNum.setText("" + dto2.getLevel_shell_num());
        }
    }

    /**
     * Degrees along the orbit, counted down from 360 by the running dialog's ticker and shared
     * across running dialogs.
     */
    public int orbitAngle = 360; // 轨道运动角度

    /**
     * The most recent orbit step. It is replaced on every tick and cancelled by the running
     * dialog's dismiss listener.
     */
    public AnimatorSet orbitAnimator;

    // 更新轨道运动动画
    public void animateOrbit(int angle, View view) {
        // 计算轨道运动到指定角度时view的位置
        double radian = (angle - 8) % 360 * Math.PI / 180;
        // The angle is shifted by 8 degrees and placed on a circle of radius 50 pixels of
        // translation. Example: angle 98 gives 90 degrees, so the target is about (0, 50); angle 8
        // gives (50, 0).
        float targetX = (float) (50 * Math.cos(radian));
        float targetY = (float) (50 * Math.sin(radian));

        // 获取当前view的位置
        float currentX = view.getTranslationX();
        // Each step starts from the view's current translation, so consecutive 20 ms steps join
        // into a continuous path instead of jumping back to the centre.
        float currentY = view.getTranslationY();

        // 创建x轴和y轴的动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", currentX, targetX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", currentY, targetY);

        // 创建AnimatorSet并设置x轴、y轴动画
        orbitAnimator = new AnimatorSet();
        orbitAnimator.playTogether(animatorX, animatorY);

        // 设置动画时长和插值器
        orbitAnimator.setDuration(20);
        orbitAnimator.setInterpolator(new LinearInterpolator());

        // 启动动画
        orbitAnimator.start();
    }

    /**
     * 绑定头部数据
     *
     * @param dto
     */
    public final void bindExploreData(PetExpeditionDataModel.Data dto) {
        //不论锁定或解锁，取第1项显示
        if (EmptyUtils.isNotEmpty(dto.getExplore_list()) && dto.getExplore_list().size() > 0) {
            // The first spot is bound whatever its state, since the header always shows two slots.
            bindFirstItem(dto.getExplore_list().get(0));
        }
        //不论锁定或解锁，取第2项显示
        if (EmptyUtils.isNotEmpty(dto.getExplore_list()) && dto.getExplore_list().size() > 1) {
            //判断第一项是否锁定
            boolean previousLocked = EmptyUtils.isEmpty(dto.getExplore_list().get(0).getPet_explore_user());
            // The second slot needs to know whether the first spot is still locked. If so, its
            // info dialog blocks unlocking, keeping spots unlocked in order.
            bindSecondItem(dto.getExplore_list().get(1), previousLocked);
        }
    }

    /**
     * 头部第一项绑定
     *
     * @param dto
     */
    public final void bindFirstItem(final PetExpeditionDataModel.Data.ExploreListDTO dto) {
        //以免复用后有冲突先取消
        tvName.cancel();

        // The remaining time is read once, here, to choose the display state; the click handler
        // reads it again later.
        long delay = dto.getSurplusTime();

        ImageLoader.getLoader().load(dto.getShow_img(), imageView, null);

        // The order of checks defines the states: unlocked (pet_explore_user), then started
        // (pet_explore_log), then finished (log_status 2 or no time left), then running
        // (log_status 1). A status-1 log whose time has run out therefore shows as finished.
        if (EmptyUtils.isEmpty(dto.getPet_explore_user())) {
            //未解锁，背景模糊，加锁，无萌宠，无箭头，浅灰色文字未解锁
            vShadow.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.VISIBLE);
            ivPet.setVisibility(View.INVISIBLE);
            ivTip.setVisibility(View.INVISIBLE);
            tvName.setSelected(false);
            tvName.setText("未解锁");
            tvName.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_999999));
        } else if (EmptyUtils.isEmpty(dto.getPet_explore_log())) {
            //已解锁未开始，背景不模糊，无锁，无萌宠，名称白色
            vShadow.setVisibility(View.INVISIBLE);
            ivLock.setVisibility(View.INVISIBLE);
            ivPet.setVisibility(View.INVISIBLE);
            ivTip.setVisibility(View.INVISIBLE);
            tvName.setSelected(true);
            tvName.setText(dto.getExplore_name());
            tvName.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.white));
        } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && (dto.getPet_explore_log().getLog_status() == 2 || delay <= 0)) {
            //探险已结束，背景不模糊，无锁，无萌宠，显示提示，名称白色"探险完成"
            vShadow.setVisibility(View.INVISIBLE);
            ivLock.setVisibility(View.INVISIBLE);
            ivPet.setVisibility(View.INVISIBLE);
            ivTip.setVisibility(View.VISIBLE);
            tvName.setSelected(true);
            tvName.setText("探险完成");
            tvName.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.white));
        } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && dto.getPet_explore_log().getLog_status() == 1) {
            //已解锁已开始未结束，背景模糊，无锁，有萌宠，名称白色倒计时
            vShadow.setVisibility(View.VISIBLE);
            ivLock.setVisibility(View.INVISIBLE);
            // The pet image is hidden first and shown only when the running log carries a pet
            // cover URL.
            ivPet.setVisibility(View.INVISIBLE);
            ivTip.setVisibility(View.INVISIBLE);
            if (EmptyUtils.isNotEmpty(dto.getPet_explore_log().getPet_explore_pet_info()) && EmptyUtils.isNotEmpty(dto.getPet_explore_log().getPet_explore_pet_info().getCover_url())) {
                ivPet.setVisibility(View.VISIBLE);
                ImageLoader.getLoader().load(dto.getPet_explore_log().getPet_explore_pet_info().getCover_url(), ivPet, null);
            }
            tvName.setSelected(true);
            tvName.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.white));
            // The header countdown runs from the same delay. When it ends, only the overlay, lock,
            // pet and tip visibility switch to the finished look; the spot data is not reloaded.
            tvName.start(delay, new CutePetExpeditionTextView.Listener() {
                @Override
                public void onFinish() {
                    //探险结束
                    vShadow.setVisibility(View.INVISIBLE);
                    ivLock.setVisibility(View.INVISIBLE);
                    ivPet.setVisibility(View.INVISIBLE);
                    ivTip.setVisibility(View.VISIBLE);
                }
            });
        }

        // The state is worked out again at click time, so a spot that finished after binding opens
        // the reward dialog. For a running spot, the remaining time comes from tvName's countdown
        // instead of the spot.
        leftFrame.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View currentView) {
                long delay = dto.getSurplusTime();
                if (EmptyUtils.isEmpty(dto.getPet_explore_user())) {
                    showExploreInfoDialog(dto, 0, false);
                } else if (EmptyUtils.isEmpty(dto.getPet_explore_log())) {
                    showStartDialog(dto);
                } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && (dto.getPet_explore_log().getLog_status() == 2 || delay <= 0)) {
                    showRewardDialog(dto);
                } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && dto.getPet_explore_log().getLog_status() == 1) {
                    showRunningDialog(dto, tvName.getDelay());
                }
            }
        });
    }

    /**
     * 头部第二项绑定
     *
     * @param dto
     * @param previousLocked
     */
    public final void bindSecondItem(final PetExpeditionDataModel.Data.ExploreListDTO dto, final boolean previousLocked) {
        //以免复用后有冲突先取消
        tvName2.cancel();

        // Same state logic as bindFirstItem, applied to the second spot and its own set of views.
        long delay = dto.getSurplusTime();

        ImageLoader.getLoader().load(dto.getShow_img(), imageView2, null);

        if (EmptyUtils.isEmpty(dto.getPet_explore_user())) {
            //未解锁，背景模糊，加锁，无萌宠，无箭头，浅灰色文字未解锁
            vShadow2.setVisibility(View.VISIBLE);
            ivLock2.setVisibility(View.VISIBLE);
            ivPet2.setVisibility(View.INVISIBLE);
            ivTip2.setVisibility(View.INVISIBLE);
            tvName2.setSelected(false);
            tvName2.setText("未解锁");
            tvName2.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.color_999999));
        } else if (EmptyUtils.isEmpty(dto.getPet_explore_log())) {
            //已解锁未开始，背景不模糊，无锁，无萌宠，名称白色
            vShadow2.setVisibility(View.INVISIBLE);
            ivLock2.setVisibility(View.INVISIBLE);
            ivPet2.setVisibility(View.INVISIBLE);
            ivTip2.setVisibility(View.INVISIBLE);
            tvName2.setSelected(true);
            tvName2.setText(dto.getExplore_name());
            tvName2.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.white));
        } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && (dto.getPet_explore_log().getLog_status() == 2 || delay <= 0)) {
            //探险已结束，背景不模糊，无锁，无萌宠，显示提示，名称白色"探险完成"
            vShadow2.setVisibility(View.INVISIBLE);
            ivLock2.setVisibility(View.INVISIBLE);
            ivPet2.setVisibility(View.INVISIBLE);
            ivTip2.setVisibility(View.VISIBLE);
            tvName2.setSelected(true);
            tvName2.setText("探险完成");
            tvName2.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.white));
        } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && dto.getPet_explore_log().getLog_status() == 1) {
            //已解锁已开始未结束，背景模糊，无锁，有萌宠，名称白色倒计时
            vShadow2.setVisibility(View.VISIBLE);
            ivLock2.setVisibility(View.INVISIBLE);
            ivPet2.setVisibility(View.INVISIBLE);
            ivTip2.setVisibility(View.INVISIBLE);
            if (EmptyUtils.isNotEmpty(dto.getPet_explore_log().getPet_explore_pet_info()) && EmptyUtils.isNotEmpty(dto.getPet_explore_log().getPet_explore_pet_info().getCover_url())) {
                ivPet2.setVisibility(View.VISIBLE);
                ImageLoader.getLoader().load(dto.getPet_explore_log().getPet_explore_pet_info().getCover_url(), ivPet2, null);
            }
            tvName2.setSelected(true);
            tvName2.setTextColor(ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.white));
            tvName2.start(delay, new CutePetExpeditionTextView.Listener() {
                @Override
                public void onFinish() {
                    //探险结束
                    vShadow2.setVisibility(View.INVISIBLE);
                    ivLock2.setVisibility(View.INVISIBLE);
                    ivPet2.setVisibility(View.INVISIBLE);
                    ivTip2.setVisibility(View.VISIBLE);
                }
            });
        }

        // Same dispatch as the left slot, except that a locked spot passes previousLocked, so
        // unlocking is refused while the first spot is still locked.
        rightFrame.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View currentView) {
                //增加第一项解锁判断
                long delay = dto.getSurplusTime();
                if (EmptyUtils.isEmpty(dto.getPet_explore_user())) {
                    showExploreInfoDialog(dto, 0, previousLocked);
                } else if (EmptyUtils.isEmpty(dto.getPet_explore_log())) {
                    showStartDialog(dto);
                } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && (dto.getPet_explore_log().getLog_status() == 2 || delay <= 0)) {
                    showRewardDialog(dto);
                } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && dto.getPet_explore_log().getLog_status() == 1) {
                    showRunningDialog(dto, tvName2.getDelay());
                }
            }
        });
    }

    public final void listenDateChange() {
        // The countdowns read exploreClock, so the list loads once the server time has set it.
        ServerTimeUtils.fetchServerTime((aBoolean, time) -> {
            // onDateSelected runs before loadPetData, so selectedDate and exploreClock are set and
            // ticking before any spot is bound.
            onDateSelected(aBoolean, time);
            loadPetData();
        });
    }

    /**
     * adSelected is the user's doubling choice, written by the reward dialog's toggle.
     * rewardDoubleTotal is the daily doubling cap from the server.
     */
    public boolean adSelected;   //视频双倍配置开关，默认不选
    public int rewardDoubleTotal; //每日上限

    //视频双倍配置是否激活
    public boolean adAvailable = false;

    //双倍领取是否生效
    public boolean doubleRewardOn = false;

    /**
     * The server day as yyyy-MM-dd, compared with last_ad_date in the running dialog.
     */
    public String selectedDate;

    /**
     * Milliseconds seeded with the server time and raised by 1000 on each tick. Being static, it
     * is shared by every instance of this activity.
     */
    public static long exploreClock = 0L;

    /**
     * Values for reqEntry, which onActivityResult uses to decide which claim to send.
     */
    public static final int REQUEST_CODE_DOUBLE_CLAIM = 1;
    public static final int REQUEST_CODE_NORMAL_CLAIM = 2;

    /**
     * Which claim to replay after a result; it starts as the double claim.
     */
    public int reqEntry = 1;
    /**
     * The expedition log to claim. It is set by the reward dialog's confirm and read by
     * requestDoubleClaim and onActivityResult.
     */
    public String exploreLogId;

    @Override
    public String getPageName() {
        return "萌宠探险页";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10001 triggers a claim; it replays the claim chosen
        // by reqEntry with the stored exploreLogId. Any other result is ignored.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (reqEntry == REQUEST_CODE_DOUBLE_CLAIM) {
                //看完视频倍领取
                requestDoubleClaim();
            } else if (reqEntry == REQUEST_CODE_NORMAL_CLAIM) {
                //看完视频领取
                requestClaim(exploreLogId);
            }
        }
    }

    /**
     * 页面外header
     *
     * @return
     */
    public final View createHeaderView() {
        // Inflated without a parent. The header fields assigned here must exist before either bind
        // method runs, which onCreate ensures by calling setupList before listenDateChange.
        View itemView = View.inflate(this, R.layout.header_pet_expedition, null);
        imageView = itemView.findViewById(R.id.ivPhoto);
        vShadow = itemView.findViewById(R.id.vShadow);
        ivPet = itemView.findViewById(R.id.ivPet);
        ivLock = itemView.findViewById(R.id.ivLock);
        tvName = itemView.findViewById(R.id.tvName);
        ivTip = itemView.findViewById(R.id.ivTip);

        imageView2 = itemView.findViewById(R.id.ivPhoto2);
        vShadow2 = itemView.findViewById(R.id.vShadow2);
        ivPet2 = itemView.findViewById(R.id.ivPet2);
        ivLock2 = itemView.findViewById(R.id.ivLock2);
        tvName2 = itemView.findViewById(R.id.tvName2);
        ivTip2 = itemView.findViewById(R.id.ivTip2);

        rightFrame = itemView.findViewById(R.id.fvRight);
        leftFrame = itemView.findViewById(R.id.fvLeft);
        // The card icon opens the postcard collection page.
        itemView.findViewById(R.id.ivCard).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View currentView) {
                ActivityUtils.startActivity(CutePetExpeditionCardActivity.class);
            }
        });
        return itemView;
    }

    public final View createFooterView() {
        return View.inflate(this, R.layout.footer_pet_expedition, null);
    }

    /**
     * 加载探险数据
     */
    public final void loadPetData() {
        Map<String, Object> params = new HashMap<>();
        //用户uid
        params.put("uid", FlutterDataManager.getInstance().getUid());
        //用户token
        params.put("token", FlutterDataManager.getInstance().getToken());
        // GET with uid and token. Success updates balances, the doubling quota, the header and the
        // list, in that order; failures only go to ErrorHandler.
        HttpUtil.get(UrlConfig.getExploreListUrl())
                .params(params).parser(PetExpeditionDataModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PetExpeditionDataModel>() {
                    @Override
                    public void onSuccess(PetExpeditionDataModel mPetExpeditionDataModel) {
                        if (EmptyUtils.isNotEmpty(mPetExpeditionDataModel) && EmptyUtils.isNotEmpty(mPetExpeditionDataModel.getData())) {
                            //绑定探险信息
                            if (EmptyUtils.isNotEmpty(mPetExpeditionDataModel.getData().getExplore_info())) {
                                //水滴数量
                                waterCount = FlutterDataManager.getInstance().getSettingValue();
                                //贝壳数量
                                shellCount = mPetExpeditionDataModel.getData().getExplore_info().getShell();
                                tvWaterNum.setText("" + waterCount);
                                tvShellNum.setText("" + shellCount);
                                //主页需要跟着变化，这里抛出事件监听
                                EventBus.getDefault().post(new Span(waterCount, shellCount));
                                //双倍配置开关，视频双倍配置已领取数量
                                if (EmptyUtils.isNotEmpty(mPetExpeditionDataModel.getData().getExplore_info().getExplore_ad())) {
                                    //每日上限
                                    rewardDoubleTotal = mPetExpeditionDataModel.getData().getExplore_info().getExplore_ad().getReward_double_total_num();
                                    // Remaining doubled claims for today decide adAvailable. For
                                    // example, total 3 with 3 used gives false, and with 1 used
                                    // gives true.
                                    adAvailable = (mPetExpeditionDataModel.getData().getExplore_info().getExplore_ad().getReward_double_total_num() - mPetExpeditionDataModel.getData().getExplore_info().getExplore_ad().getToday_reward_double_num()) > 0;
                                } else {
                                    adAvailable = false;
                                }
                            }
                            //数据绑定两组数据，一组是0,1 其余为列表
                            bindExploreData(mPetExpeditionDataModel.getData());
                            //探险列表，一行一，一行二交叉排列；头部取0，1
                            assignItemTypes(mPetExpeditionDataModel.getData().getExplore_list());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    /**
     * 我的信息
     */
    public final void loadExtraData() {
        // Lighter balance refresh used by onRestart and by Span events with negative counts. Here
        // water comes from the response's coin field.
        Map<String, Object> params = new HashMap<>();
        //用户uid
        params.put("uid", FlutterDataManager.getInstance().getUid());
        // 用户token
        params.put("token", FlutterDataManager.getInstance().getToken());

        HttpUtil.get(UrlConfig.getPetExtraUrl())
                .params(params)
                .parser(PetExtraDataModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<PetExtraDataModel>() {
                    @Override
                    public void onSuccess(PetExtraDataModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            //获取水滴，贝壳
                            waterCount = response.getData().getCoin();
                            shellCount = response.getData().getShell();
                            tvWaterNum.setText("" + waterCount);
                            tvShellNum.setText("" + shellCount);

                            EventBus.getDefault().post(new Span(waterCount, shellCount));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    public View layout_toolbar;

    public final void setupLayoutOffset() {
        // One-shot listener: it runs after the first layout and removes itself. It pushes the
        // toolbar down by the status bar height, because onCreate makes the status bar transparent
        // and the toolbar would otherwise sit under it.
        layout_toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在布局完成后移除监听器，防止多次回调
                layout_toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 顶部间距设为状态栏高度
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_toolbar.getLayoutParams();
                int height = ImmersionBar.getStatusBarHeight(CutePetExpeditionActivity.this);
                layoutParams.topMargin = height;
                layout_toolbar.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 探险开始请求
     *
     * @param exploreId
     * @param user_pet_id
     */
    public final void requestExploreStart(final String exploreId, final String user_pet_id) {
        //用户uid  探险id  探险宠物id
        Map<String, Object> params = new HashMap<>();
        //用户uid
        params.put("uid", FlutterDataManager.getInstance().getUid());
        //用户token
        params.put("token", FlutterDataManager.getInstance().getToken());
        //探险id
        params.put("explore_id", exploreId);
        //探险宠物id
        params.put("user_pet_id", user_pet_id);

        // POSTs the spot and pet ids. Success reloads the list so the spot becomes running; a
        // failure only reports and leaves the screen unchanged.
        HttpUtil.post(UrlConfig.getExploreStartUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        loadPetData();
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    /**
     * 宠物解锁（水滴解锁 > 贝壳解锁）
     *
     * @param exploreId    探险id
     * @param exchangeType 宠物解锁类型   water 水滴解锁，shell 贝壳解锁
     */
    public final void requestExchange(int cost, final String exploreId, final String exchangeType) {
        Map<String, Object> params = new HashMap<>();
        //用户uid
        params.put("uid", FlutterDataManager.getInstance().getUid());
        //用户token
        params.put("token", FlutterDataManager.getInstance().getToken());
        //探险id
        params.put("explore_id", exploreId);
        //宠物解锁类型   water 水滴解锁，shell 贝壳解锁
        params.put("exchange_type", exchangeType);

        // Tells the server which currency pays for the unlock. On success the list is reloaded so
        // the spot shows as unlocked.
        HttpUtil.post(UrlConfig.getExploreExchangeUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        if (TextUtils.equals(exchangeType, "water")) {
                            // Only a water unlock also updates the local prop cache with cost;
                            // shell balances come back through the reload.
                            PropCache.getInstance().syncProp(AppConstants.code, cost, false);
                        }
                        loadPetData();
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    /**
     * 探险奖励双倍
     */
    public final void requestDoubleClaim() {
        Map<String, Object> params = new HashMap<>();
        //用户uid
        params.put("uid", FlutterDataManager.getInstance().getUid());
        //用户token
        params.put("token", FlutterDataManager.getInstance().getToken());
        //探险日志id
        params.put("explore_log_id", exploreLogId);

        // Sends the exploreLogId field, so that field must have been set beforehand, which the
        // reward dialog's confirm does.
        HttpUtil.post(UrlConfig.getExploreDoubleClaimUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        loadPetData();
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    /**
     * 探险奖励领取
     *
     * @param explore_log_id
     */
    public final void requestClaim(final String explore_log_id) {
        Map<String, Object> params = new HashMap<>();
        //用户uid
        params.put("uid", FlutterDataManager.getInstance().getUid());
        //用户token
        params.put("token", FlutterDataManager.getInstance().getToken());
        //探险日志id
        params.put("explore_log_id", explore_log_id);

        // Claims the single reward for the given log and reloads the list so the spot leaves the
        // finished state.
        HttpUtil.post(UrlConfig.getExploreClaimUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        loadPetData();
                    }

                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏 文字改为深色
        setContentView(R.layout.activity_cute_pet_expedition);
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white).statusBarDarkFont(true).init();

        // Order matters: bindViews finds the recycler and toolbar used by the next two calls,
        // setupList builds the header views the binds write to, and listenDateChange starts the
        // network calls last.
        bindViews();
        setupLayoutOffset();
        setupList();
        listenDateChange();
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.recyclerView);
        layout_toolbar = findViewById(R.id.layout_toolbar);
        tvShellNum = findViewById(R.id.tvShellNum);
        tvWaterNum = findViewById(R.id.tvWaterNum);
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View currentView) {
                finish();
            }
        });

        // Only the water frame sets needRefresh, so balances are reloaded on return from the task
        // center but not from the shell statement page.
        findViewById(R.id.fvWater).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View currentView) {
                //跳转任务中心
                needRefresh = true;
                UrlRouter.getInstance().openUrl(CutePetExpeditionActivity.this, UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "萌宠探险页");
            }
        });
        // Opens the shell statement page through the router; nothing is refreshed on return from
        // it.
        findViewById(R.id.fvShell).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View currentView) {
                //跳转贝壳明细页面
                UrlRouter.getInstance().openUrl(CutePetExpeditionActivity.this, UrlRouter.buildRouterUrl("activity.StatementShellActivity", "", ""), null, "萌宠探险页");
            }
        });
    }

    public final void setupList() {
        // Change animations are turned off so that rebinding items after a reload does not
        // cross-fade them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mainAdapter = new PetExpeditionAdapter();

        //这里可以修改头部的样式
        View headerView = createHeaderView();
        mainAdapter.addHeaderView(headerView);

        //底部
        View footerView = createFooterView();
        mainAdapter.addFooterView(footerView);

        recyclerView.setAdapter(mainAdapter);
        //点击子项
        mainAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final PetExpeditionDataModel.Data.ExploreListDTO dto = (PetExpeditionDataModel.Data.ExploreListDTO) adapter.getData().get(position);
                PetExpeditionDataModel.Data.ExploreListDTO previousDto = (PetExpeditionDataModel.Data.ExploreListDTO) adapter.getData().get(position - 1);

                long delay = dto.getSurplusTime();
                //判断当前“解锁、开始、奖励
                //首先判断前一项是否解锁
                boolean previousLocked = EmptyUtils.isEmpty(previousDto.getPet_explore_user());
                if (EmptyUtils.isEmpty(dto.getPet_explore_user())) {
                    showExploreInfoDialog(dto, 0, previousLocked);
                } else if (EmptyUtils.isEmpty(dto.getPet_explore_log())) {
                    showStartDialog(dto);
                } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && (dto.getPet_explore_log().getLog_status() == 2 || delay <= 0)) {
                    showRewardDialog(dto);
                } else if (EmptyUtils.isNotEmpty(dto.getPet_explore_log()) && dto.getPet_explore_log().getLog_status() == 1) {
                    // Unlike the header slots, list rows pass the spot's surplus time straight to
                    // the running dialog.
                    showRunningDialog(dto, delay);
                }
            }
        });
    }

    public final void assignItemTypes(List<PetExpeditionDataModel.Data.ExploreListDTO> exploreDTOList) {
        // Types: the first two entries get 0, the header pair, and later entries alternate 1, 2.
        // For example, 6 spots get 0, 0, 1, 2, 1, 2; an empty or null list leaves the adapter
        // untouched.
        if (EmptyUtils.isEmpty(exploreDTOList)) return;
        exploreDTOList.get(0).setItemType(0);
        if (exploreDTOList.size() > 1) {
            exploreDTOList.get(1).setItemType(0);
        }
        if (exploreDTOList.size() > 2) {
            int itemType = 1;
            for (int i = 2; i < exploreDTOList.size(); i++) {
                exploreDTOList.get(i).setItemType(itemType);
                itemType = itemType == 1 ? 2 : 1;
            }
        }
        // The same list object is given to the adapter, carrying the item types just written into
        // it.
        mainAdapter.setNewInstance(exploreDTOList);
    }

    public final void startClockTick() {
        // Adds one second per one-second tick, so exploreClock keeps following server time without
        // further requests.
        tickTimer.startTicking(1000, new IntervalTimer.TickListener() {
            @Override
            public void onTick(long tickCount) {
                exploreClock += 1000;
            }
        });
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered here although registration happens in onStart. After that, the
        // header countdowns and the page clock are stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (tvName != null) {
            tvName.cancel();
        }
        if (tvName2 != null) {
            tvName2.cancel();
        }
        if (tickTimer != null) {
            tickTimer.dispose();
        }
    }

    @Subscribe
    public void onPayStatus(EmptyPayload event) {
        throw null;
    }

    @Subscribe
    public void onPetExtraRefresh(Span span) {
        // A Span carries water in start and shell in end. Negative values mean the sender had no
        // counts, so the balances are fetched instead.
        if (span.start >= 0 && span.end >= 0) {
            //减少请求，实时更新
            waterCount = span.start;
            shellCount = span.end;
        } else {
            loadExtraData();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs the balance reload at most once per trip to the task center, then clears the flag.
        if (needRefresh) {
            needRefresh = false;
            loadExtraData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice when onStart runs again, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 选中日期
     *
     * @param time 当前时间
     */
    private void onDateSelected(boolean aBoolean, long time) {
        // Server time sets both the day string used for the video check and the base of the page
        // clock before ticking begins.
        selectedDate = TimeUtils.millis2String(time, "yyyy-MM-dd");
        //记录时钟初始时间
        exploreClock = time;
        startClockTick();
    }

}
