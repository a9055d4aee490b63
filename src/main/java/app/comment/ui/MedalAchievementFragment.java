/*
 * Shows the user's medal list and lets them choose which medal to wear, confirming with a dialog
 * before any change. Loading starts lazily, and each server reply fills the adapter. A row child
 * click checks the host activity and the list for the medal now worn, then cancels, replaces or
 * wears directly. Tapping a row opens a level dialog, where swiping the banner rebinds the text
 * and node progress through the shared selectedIndex. Successful wear requests patch is_show flags
 * in place, and event bus messages both tell other screens about the change and ask this list to
 * clear its flags.
 */
package app.comment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.llgic.huiyou.R;
import com.dradera.app.activity.MedalActivity;
import com.dradera.app.model.MedalBaseModel;
import com.dradera.app.model.MedalModel;
import com.dradera.app.view.NodeProgressBar;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.adapter.MedalAdapter;
import app.adapter.MedalBannerAdapter;
import app.payload.IntIndex;
import app.payload.EmptyPayloadK;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.MathUtils;
import app.util.ErrorHandler;
import app.ui.widget.RecyclerItemClickHelper;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.http.DataResponseParser;
import app.http.ResponseCallback;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedalAchievementFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public MedalAdapter medalAdapter;
    public View emptyView;
    /**
     * Copied from the host MedalActivity by findShownMedal; a non-empty id sends an unworn-medal
     * click to the replace prompt instead of wearing at once.
     */
    public String wearingMedalId;
    public String wearingMedalName;
    /**
     * Data index of the first row with is_show == 1, or -1 when none; it is refreshed only by
     * findShownMedal and onClear, and requestWearMedal reads it to unmark the old row.
     */
    public int shownMedalIndex = -1;
    /**
     * Banner page whose level the open medal dialog describes; shared by showMedalDialog,
     * onPageSelected, bindMedalDialog and bindNodeProgress.
     */
    public int selectedIndex;

    public static MedalAchievementFragment newInstance(String medalId) {
        return new MedalAchievementFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered checks let onStart run on every restart without double registration,
        // and the unregister here matches it.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View createContentView() {
        return View.inflate(this.getContext(), R.layout.fragment_medal_achievement, null);
    }

    @Override
    public void initView(View view, Bundle state) {
        findViews(view);
        initList();
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        loadMedalList();
    }

    public final void findShownMedal() {
        // The wearing id and name are only refreshed when the host is a live MedalActivity;
        // otherwise the earlier values stay.
        if (ActivityUtils.isActivityAlive(getActivity()) && getActivity() instanceof MedalActivity) {
            MedalActivity medalActivity = (MedalActivity) getActivity();
            wearingMedalId = medalActivity.getMedalId();
            wearingMedalName = medalActivity.getAdornTitle();

        }
        // Reset first so that a list with no shown medal leaves -1 rather than a stale index; only
        // the first shown row is kept.
        shownMedalIndex = -1;
        for (int i = 0; i < medalAdapter.getData().size(); i++) {
            MedalModel medalModel = medalAdapter.getData().get(i);
            if (EmptyUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                shownMedalIndex = i;
                break;
            }
        }
    }

    @Subscribe
    public void onClear(IntIndex intIndex) {
        // Only index 1 clears flags; requestWearMedal posts index 2, which this handler ignores.
        if (intIndex.index != 1)
            return;
        shownMedalIndex = -1;
        for (int i = 0; i < medalAdapter.getData().size(); i++) {
            MedalModel medalModel = medalAdapter.getData().get(i);
            if (EmptyUtils.isNotEmpty(medalModel.getUser_medal()) && medalModel.getUser_medal().getIs_show() == 1) {
                medalModel.getUser_medal().setIs_show(0);
                // Adapter positions include header views, so the data index is offset by the
                // header count before notifying.
                medalAdapter.notifyItemChanged(i + medalAdapter.getHeaderLayoutCount());
            }
        }
    }

    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void bindMedalDialog(DialogLayer layer, MedalModel medalModel, String lastLevel, int numLight) {
        TextView tvDesSub = layer.getView(R.id.tvDesSub);
        TextView tvTitle = layer.getView(R.id.tvTitle);
        TextView tvDes = layer.getView(R.id.tvDes);
        TextView tvNum = layer.getView(R.id.tvNum);
        TextView tvShare = layer.getView(R.id.tvShare);
        NodeProgressBar nodeProgressBar = layer.getView(R.id.nodeProgressBar);

        // The level shown is the banner's current page, so selectedIndex must already be a valid
        // index into getLevels().
        MedalModel.LevelsDTO levelsDTO = medalModel.getLevels().get(selectedIndex);
        if (!MathUtils.isGreater(levelsDTO.getLevel(), lastLevel)) {
            tvDesSub.setVisibility(View.INVISIBLE);
        } else {
            tvDesSub.setVisibility(View.VISIBLE);
            // Progress comes from the user's medal record when one exists, else from the model's
            // user_num. For example, a level needing 50 with 30 done shows 20 still needed.
            int finish = EmptyUtils.isNotEmpty(medalModel.getUser_medal()) ? medalModel.getUser_medal().getNum() : medalModel.getUser_num();
            tvDesSub.setText("-还需" + medalModel.getActive_text() + (levelsDTO.getNum() - finish) + medalModel.getUnit() + "解锁-");
        }

        tvTitle.setText(medalModel.getTitle() + "Lv." + levelsDTO.getLevel());
        tvDes.setText(medalModel.getActive_text() + levelsDTO.getNum() + medalModel.getUnit() + "可获得");
        tvNum.setText("已解锁" + numLight + "/" + medalModel.getLevels().size() + "枚勋章");

        bindNodeProgress(nodeProgressBar, medalModel, lastLevel);
        // The share button only dismisses the dialog here.
        tvShare.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                layer.dismiss();
            }
        });
    }

    public final void bindNodeProgress(NodeProgressBar nodeProgressBar, MedalModel medalModel, String lastLevel) {
        // Each level starts as an unlit node (state 1) with line state 1; lit levels are then
        // overwritten.
        List<NodeProgressBar.NodeItem> list = new ArrayList<>();
        for (int i = 0; i < medalModel.getLevels().size(); i++) {
            NodeProgressBar.NodeItem node = new NodeProgressBar.NodeItem();
            node.nodeState = 1;
            node.lineState = 1;
            list.add(node);
        }
        if (!EmptyUtils.isEmpty(medalModel.getUser_medal())) {
            MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
            levelsDTO.setLevel(lastLevel);
            // The last lit level is located by indexOf on a probe holding only the level string,
            // so the match depends on LevelsDTO.equals; -1 leaves every node unlit.
            int numLight = medalModel.getLevels().indexOf(levelsDTO);
            if (numLight == 0) {
                list.get(0).nodeState = 2;
                list.get(0).lineState = 1;
            } else if (numLight > 0) {
                for (int i = 0; i < numLight; i++) {
                    list.get(i).nodeState = 2;
                    list.get(i).lineState = 0;
                }
                list.get(numLight).nodeState = 2;
                list.get(numLight).lineState = 1;
            }
        }
        MedalModel.LevelsDTO levelsDTO = medalModel.getLevels().get(selectedIndex);
        // The selected node is marked 4 when its level is above the last lit level and 3
        // otherwise; this overrides its lit or unlit state.
        list.get(selectedIndex).nodeState = MathUtils.isGreater(levelsDTO.getLevel(), lastLevel) ? 4 : 3;
        nodeProgressBar.setNodeList(list);
    }

    public final void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        medalAdapter = new MedalAdapter();
        recyclerView.setAdapter(medalAdapter);
        medalAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                MedalModel medalModel = (MedalModel) adapter.getData().get(position);
                showMedalDialog(medalModel);
            }
        });
        medalAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MedalModel medalModel = (MedalModel) adapter.getData().get(position);
                // Must run before the branch below and before requestWearMedal, since both rely on
                // wearingMedalId and shownMedalIndex being current.
                findShownMedal();
                // A worn medal offers cancel; otherwise an existing worn medal triggers the
                // replace prompt, and with none worn the request is sent at once.
                if (medalModel.getUser_medal().getIs_show() == 1) {
                    showCancelWearRemind(medalModel, position);
                } else {
                    if (EmptyUtils.isNotEmpty(wearingMedalId)) {
                        showReplaceRemind(medalModel, position);
                    } else {
                        requestWearMedal(medalModel.getMedal_id(), position);
                    }
                }
            }
        });
    }

    public final void findViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.lvEmpty);
    }

    public final void requestWearMedal(final String medalId, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("medal_id", medalId);

        HttpUtil.post(UrlConfig.ApiEndpoints.getWearMedalUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        // The clicked row is marked shown first and the old shown row is cleared
                        // second. When cancelling, the clicked row is usually the old shown row,
                        // so it ends at 0.
                        if (EmptyUtils.isNotEmpty(medalId) && EmptyUtils.isNotEmpty(medalAdapter) && position > -1 && position < medalAdapter.getData().size()) {
                            medalAdapter.getData().get(position).getUser_medal().setIs_show(1);
                            medalAdapter.notifyItemChanged(position + medalAdapter.getHeaderLayoutCount());
                        }
                        if (EmptyUtils.isNotEmpty(medalAdapter) && shownMedalIndex > -1 && shownMedalIndex < medalAdapter.getData().size()) {
                            medalAdapter.getData().get(shownMedalIndex).getUser_medal().setIs_show(0);
                            medalAdapter.notifyItemChanged(shownMedalIndex + medalAdapter.getHeaderLayoutCount());
                        }
                        // EmptyPayloadK is posted after every success; IntIndex(2) only when a
                        // real medal was worn, not for the cancel id "0".
                        EventBus.getDefault().post(new EmptyPayloadK());
                        if (!TextUtils.equals(medalId, "0"))
                            EventBus.getDefault().post(new IntIndex(2));
                    }
                });
    }

    public final void loadMedalList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());


        HttpUtil.get(UrlConfig.ApiEndpoints.getMedalListUrl())
                .params(params)
                .parser(MedalBaseModel.class, new DataResponseParser<MedalBaseModel>())
                .enqueue(new ResponseCallback<MedalBaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        // On network failure the list is emptied and the empty view shown, so
                        // stale rows do not remain.
                        medalAdapter.setList(new ArrayList<>());
                        showEmptyView();
                    }

                    @Override
                    public void onSuccess(MedalBaseModel model) {
                        // A null model or an empty data list is treated the same as a failure.
                        if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                            List<MedalModel> medalModelList = model.getData();
                            medalAdapter.setList(medalModelList);
                        } else {
                            showEmptyView();
                            medalAdapter.setList(new ArrayList<>());
                        }
                    }
                });
    }

    public final void showMedalDialog(final MedalModel medalModel) {
        // Dialogs are only built while the activity is alive, so a late click after the activity
        // finishes does nothing.
        if (!ActivityUtils.isActivityAlive(getActivity())) return;
        DialogLayer layer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_medal);
        layer.show();
        RecyclerView recyclerViewBanner = layer.getView(R.id.banner);

        // Pages are scaled with 10dp spacing, and the center snap helper settles one level in the
        // middle, which is what onPageSelected reports.
        ViewPagerLayoutManager viewPagerLayoutManager = new ScaleLayoutManager(getActivity(), SizeUtils.dp2px(10.0F));
        recyclerViewBanner.setLayoutManager(viewPagerLayoutManager);
        com.leochuan.CenterSnapHelper helper = new com.leochuan.CenterSnapHelper();
        helper.attachToRecyclerView(recyclerViewBanner);
        final BaseQuickAdapter<MedalModel.LevelsDTO, BaseViewHolder> medalBannerAdapter = new MedalBannerAdapter(medalModel);
        recyclerViewBanner.setAdapter(medalBannerAdapter);
        medalBannerAdapter.setList(medalModel.getLevels());
        // Without a user medal the last level is "-1", which the indexOf lookup below will not
        // find unless a level carries that value.
        final String lastLevel = EmptyUtils.isNotEmpty(medalModel.getUser_medal()) ? medalModel.getUser_medal().getLevel() : "-1";
        MedalModel.LevelsDTO levelsDTO = new MedalModel.LevelsDTO();
        levelsDTO.setLevel(lastLevel);
        int numLight = medalModel.getLevels().indexOf(levelsDTO);
        // numLight counts lit levels: a found index of 2 gives 3 lit, and not found gives 0.
        if (numLight < 0)
            numLight = 0;
        else
            numLight++;

        final int finalNumLight = numLight;

        //展示最后一个点亮的勋章
        selectedIndex = Math.max(numLight - 1, 0);
        recyclerViewBanner.scrollToPosition(selectedIndex);
        bindMedalDialog(layer, medalModel, lastLevel, numLight);

        //监听滑动后调整下面的view
        viewPagerLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-selecting the current page is ignored to avoid rebinding the same level.
                if (selectedIndex == position) return;
                selectedIndex = position;
                // The lit count and last level stay fixed for the life of this dialog; only the
                // selected page changes.
                bindMedalDialog(layer, medalModel, lastLevel, finalNumLight);
            }
        });

        medalBannerAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                layer.dismiss();
            }
        });

        // A tap on the banner outside an item also closes the dialog, matching the item click
        // above.
        RecyclerItemClickHelper.attachClickListener(recyclerViewBanner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layer.dismiss();
            }
        });
    }

    //展示用户是否需要替换之前的勋章弹窗
    public final void showReplaceRemind(final MedalModel medalModel, final int position) {
        if (!ActivityUtils.isActivityAlive(getActivity())) return;
        DialogLayer layer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind3);
        // Both buttons dismiss the layer; only the confirm button sends the wear request for the
        // new medal.
        layer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialogLayer, View v) {
                int id = v.getId();
                //立即更换
                if (id == R.id.tvConfirm) {
                    requestWearMedal(medalModel.getMedal_id(), position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        layer.show();
        TextView tvRemind = layer.getView(R.id.tvRemind);
        TextView tvCancel = layer.getView(R.id.tvCancel);
        TextView tvConfirm = layer.getView(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("替换");
        // wearingMedalName comes from the activity via findShownMedal, which the child click
        // listener calls before this prompt.
        tvRemind.setText("您正在佩戴【" + wearingMedalName + "】勋章，是否替换成【" + medalModel.getTitle() + "】勋章");
    }

    //展示用户是否取消佩戴勋章弹窗
    public final void showCancelWearRemind(final MedalModel medalModel, final int position) {
        if (!ActivityUtils.isActivityAlive(getActivity())) return;
        DialogLayer layer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind3);
        layer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialogLayer, View v) {
                int id = v.getId();
                //取消佩戴
                if (id == R.id.tvConfirm) {
                    // The id "0" asks the server to wear nothing; requestWearMedal then skips the
                    // IntIndex(2) event for it.
                    requestWearMedal("0", position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        layer.show();
        TextView tvRemind = layer.getView(R.id.tvRemind);
        TextView tvCancel = layer.getView(R.id.tvCancel);
        TextView tvConfirm = layer.getView(R.id.tvConfirm);
        tvCancel.setText("我再想想");
        tvConfirm.setText("取消佩戴");
        // The prompt names the clicked medal, which is the one currently marked as worn.
        tvRemind.setText("是否取消佩戴【" + medalModel.getTitle() + "】勋章");
    }

}
