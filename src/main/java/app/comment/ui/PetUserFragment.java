/*
 * Shows the user's pets in two four-column grids and lets the user show, hide or pick a pet and
 * unlock more display slots. The upper grid holds pets marked shown, padded with empty and locked
 * slots; the lower grid holds the rest. On creation it fetches the slot lock configuration into
 * BoneString and then loads the pet list, whether that first call fails or not. classifyList
 * splits the loaded pets by is_show into the two adapters. Show, hide and unlock requests update
 * local state on success and call updateSelectedPet to rebuild both grids from pets. Each rebuild,
 * or failed or empty load, posts a StringHolder with a pet id or an empty string on the event bus.
 */
package app.comment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.activity.CutePetExpeditionActivity;
import com.dradera.app.model.CutePetMapModel;
import com.dradera.app.model.PetDetailModel;
import com.dradera.app.model.PetMapLockConfigModel;
import com.dradera.app.model.PetShowModel;
import com.dradera.app.model.ShowPetModel;
import com.dradera.app.view.MaxHeightRecyclerView;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.SizeUtils;

import app.adapter.CutePetMapAdapter;
import app.adapter.PetMapCommentAdapter;
import app.constants.AppConstants;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.manager.PetShowManager;
import app.manager.PropCache;
import app.network.UrlConfig.ApiEndpoints;
import app.payload.EmptyPayloadH;
import app.payload.PetInfo;
import app.payload.Span;
import app.payload.StringHolder;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.recycler.spacing.UniformSpacingDecoration;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Its views are inflated by createContentView and wired by initView, while loading starts earlier
 * in onCreate.
 */
public class PetUserFragment extends BaseFragment {

    /**
     * Slot lock configuration from the first request. It stays null if that request fails or
     * returns no unlock_conf; then the shown grid gets no empty or locked slots, and unlocking
     * shows an error toast. Its unlock_num is raised locally after each successful unlock.
     */
    public PetMapLockConfigModel.Data BoneString;

    /**
     * Grid of shown pets plus empty and locked slots, fed by head.
     */
    public MaxHeightRecyclerView showListView;

    /**
     * Grid of pets that are not shown, fed by model.
     */
    public MaxHeightRecyclerView petListView;

    /**
     * Every loaded entry that has a user pet. classifyList rebuilds it and setPetShow edits
     * is_show in place, so updateSelectedPet can regroup the pets without reloading.
     */
    public List<CutePetMapModel.Data> pets = new ArrayList<>();

    /**
     * Message shown in place of the lower grid when that grid is empty.
     */
    public TextView collect;

    /**
     * Offers two ways to unlock a slot, priced by unlock_conf. The values compared against the two
     * costs are read once, when the dialog opens, from PetShowManager's getCanvasWidth and
     * getCanvasHeight. When the value is high enough, a confirmation dialog follows. When it is
     * too low, the water path opens the task center route and the shell path offers the expedition
     * screen.
     */
    public final void showUnlockDialog() {
        if (BoneString == null) {
            ToastHelper.showMessage("数据错误!");
            return;
        }
        final int canvasWidth = PetShowManager.getInstance().getCanvasWidth();
        final int water_num = BoneString.getUnlock_conf().getWater_num();
        final int canvasHeight = PetShowManager.getInstance().getCanvasHeight();
        final int shell_num = BoneString.getUnlock_conf().getShell_num();
        // Each of the three listed views dismisses the dialog on click; ivClose does nothing more.
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_pet_show_unlock);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvWater) {
                    if (canvasWidth < water_num) {
                        // not enough water: open the task center
                        UrlRouter.getInstance().openUrl(getContext(), UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "萌宠");
                        return;
                    }
                    confirmExchange(water_num, "water");
                } else if (view.getId() == R.id.tvShell) {
                    if (canvasHeight < shell_num) {
                        showNoShellDialog();
                        return;
                    }
                    confirmExchange(shell_num, "shell");
                }
            }
        }, R.id.ivClose, R.id.tvWater, R.id.tvShell);
        // The labels are filled after show(); with water_num 50 the water button reads "50水滴 解锁".
        dialogLayer.show();
        TextView textView = (TextView) dialogLayer.getView(R.id.tvWater);
        TextView textView2 = (TextView) dialogLayer.getView(R.id.tvShell);
        textView.setText(water_num + "水滴 解锁");
        textView2.setText(shell_num + "贝壳 解锁");
    }

    /**
     * The isRegistered check is needed because onPetMapDismiss may already have unregistered this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registers for PetInfo and EmptyPayloadH events on each start. Registration is skipped when
     * already registered, because registering the same subscriber twice throws.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads the
     * arguments.
     */
    public static PetUserFragment newInstance() {
        PetUserFragment fragment = new PetUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_pet_user, null);
    }

    /**
     * findViews must come first, since init and initShowList use the views it assigns.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        findViews(view);
        init();
        initShowList();
    }

    /**
     * The request chain started here ends in classifyList, which writes to the adapters that
     * initView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivationDate();
    }

    /**
     * Fetches the lock configuration with uid and token, then always goes on to loadPetMap. On
     * error BoneString is left as it was. On success it is replaced only when data and unlock_conf
     * are both present.
     */
    public void setActivationDate() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(ApiEndpoints.getEndpoint2022080101())
                .params(params)
                .parser(PetMapLockConfigModel.class, new DataResponseParser<PetMapLockConfigModel>())
                .enqueue(new ResponseCallback<PetMapLockConfigModel>() {
                    @Override
                    public void onError(Exception e) {
                        loadPetMap();
                    }

                    @Override
                    public void onSuccess(PetMapLockConfigModel model) {
                        if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())
                                && EmptyUtils.isNotEmpty(model.getData().getUnlock_conf())) {
                            BoneString = model.getData();
                        }
                        loadPetMap();
                    }
                });
    }

    /**
     * Fills the lower grid with the unshown pets, or clears it and shows the empty message. The
     * message depends on pets: if the user has pets but all are shown, it says there are no other
     * pets; otherwise it says there are no pets yet.
     */
    public final void showUpdateDialog(List<CutePetMapModel.Data> mapModel) {
        if (EmptyUtils.isNotEmpty(mapModel)) {
            collect.setVisibility(View.INVISIBLE);
            model.setList(mapModel);
        } else {
            List<CutePetMapModel.Data> data = new ArrayList<>();
            model.setList(data);
            collect.setVisibility(View.VISIBLE);
            collect.setText(EmptyUtils.isNotEmpty(pets) ? "你没有其余宠物" : "你还没有宠物");
        }
    }

    /**
     * Regroups pets by is_show without a network call; it runs after a show, hide or unlock
     * succeeds. Only is_show 1 counts as shown, and any other value goes to the lower grid.
     */
    public final void updateSelectedPet() {

        List<CutePetMapModel.Data> isShow = new ArrayList<>();
        List<CutePetMapModel.Data> nonShow = new ArrayList<>();
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).getIs_show() == 1) {
                isShow.add(pets.get(i));
            } else {
                nonShow.add(pets.get(i));
            }
        }
        availableOne(isShow);
        showUpdateDialog(nonShow);

        // Posts the id of the first shown pet. It falls back to the first unshown pet, and to an
        // empty string when there are no pets.
        if (EmptyUtils.isNotEmpty(isShow)) {
            EventBus.getDefault().post(new StringHolder(isShow.get(0).getUser_pet().getUser_pet_id()));
        } else {
            if (EmptyUtils.isNotEmpty(nonShow)) {
                EventBus.getDefault().post(new StringHolder(nonShow.get(0).getUser_pet().getUser_pet_id()));
            } else {
                EventBus.getDefault().post(new StringHolder(""));
            }

        }
    }

    /**
     * Stops listening for events when this arrives; onStart registers again the next time the
     * fragment starts.
     */
    @Subscribe
    public void onPetMapDismiss(EmptyPayloadH model) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Requests showing the pet from the event. isCancel is false, so model.detail and model.show
     * are used on success to add the pet to PetShowManager.
     */
    @Subscribe
    public void onPetMapShow(PetInfo model) {
        setPetShow(model.id, false, model.detail, model.show);
    }

    /**
     * Builds the shown grid from slot placeholders, and the shown pets replace the leading slots.
     * With unlock_num 1 and show_lock_num 4, there are 3 empty and 3 locked slots, so 2 shown pets
     * give pet, pet, empty, locked, locked, locked. If list has at least as many items as there
     * are slots, only the pets appear; with no config, only the pets appear.
     */
    public final void availableOne(List<CutePetMapModel.Data> list) {
        List<CutePetMapModel.Data> data;
        if (EmptyUtils.isNotEmpty(BoneString)) {
            // unlocked empty slots first, then locked slots
            int count = BoneString.getUnlock_num()+2;
            // Locked slot count. Once unlock_num reaches show_lock_num, this is zero or negative
            // and the loop adds no locked slots.
            int min = BoneString.getUnlock_conf().getShow_lock_num() - BoneString.getUnlock_num();
            data = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                CutePetMapModel.Data temp = new CutePetMapModel.Data();
                temp.setType(1);
                data.add(temp);
            }
            for (int i = 0; i < min; i++) {
                CutePetMapModel.Data temp = new CutePetMapModel.Data();
                temp.setType(2);
                data.add(temp);
            }
        } else {
            data = new ArrayList<>();
        }

        List<CutePetMapModel.Data> data2;
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(list) && list.size() >= data.size()) {
            data.clear();
            data.addAll(list);

        } else if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(list)) {
            data2 = new ArrayList<>();
            // Keeps only the placeholders after the first list.size() slots, so each shown pet
            // takes one slot from the front.
            data2.addAll(data.subList(list.size(), data.size()));
            data.clear();
            data.addAll(list);
            data.addAll(data2);

        } else if (EmptyUtils.isNotEmpty(list)) {
            data.addAll(list);
        }

        head.setList(data);
    }

    /**
     * Rebuilds pets from a fresh server list and drops entries without a user pet. It then splits
     * them and posts the default id the same way updateSelectedPet does.
     */
    public final void classifyList(List<CutePetMapModel.Data> list) {
        pets.clear();
        List<CutePetMapModel.Data> isShow = new ArrayList<>();
        List<CutePetMapModel.Data> nonShow = new ArrayList<>();
        for (CutePetMapModel.Data data : list) {
            if (data.getUser_pet() != null) {
                pets.add(data);
                if (data.getIs_show() == 1) {
                    isShow.add(data);
                } else {
                    nonShow.add(data);
                }
            }
        }

        availableOne(isShow);
        showUpdateDialog(nonShow);

        if (EmptyUtils.isNotEmpty(isShow)) {
            EventBus.getDefault().post(new StringHolder(isShow.get(0).getUser_pet().getUser_pet_id()));
        } else {
            if (EmptyUtils.isNotEmpty(nonShow)) {
                EventBus.getDefault().post(new StringHolder(nonShow.get(0).getUser_pet().getUser_pet_id()));
            } else {
                EventBus.getDefault().post(new StringHolder(""));
            }
        }
    }

    /**
     * Adapter for the shown grid, holding shown pets and type 1 and type 2 placeholders.
     */
    public CutePetMapAdapter head;

    /**
     * Sets up the shown grid. Tapping a locked slot opens the unlock dialog, tapping an empty slot
     * does nothing, and tapping a pet posts its id. Change animations are turned off, so
     * rebuilding the list does not crossfade changed items.
     */
    public final void initShowList() {
        showListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ((SimpleItemAnimator) showListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four columns with 12dp and 15dp spacing, matching the four-column layout manager.
        UniformSpacingDecoration decoration3 = new UniformSpacingDecoration(4, SizeUtils.dp2px(12.0F), SizeUtils.dp2px(15.0F));
        showListView.addItemDecoration(decoration3);
        head = new CutePetMapAdapter();
        showListView.setAdapter(head);

        head.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                CutePetMapModel.Data mapModel = (CutePetMapModel.Data) adapter.getData().get(position);

                // type 2: locked slot, type 1: empty unlocked slot
                if (mapModel.getType() == 2) {
                    showUnlockDialog();
                } else if (mapModel.getType() != 1) {
                    EventBus.getDefault().post(new StringHolder(mapModel.getUser_pet().getUser_pet_id()));
                }
            }
        });


        // Tapping a pet's ivDel in the shown grid requests is_show 0 for it. Once that succeeds, the pet
        // moves back to the unshown list.
        head.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CutePetMapModel.Data mapModel = (CutePetMapModel.Data) adapter.getData().get(position);
                setPetShow(mapModel.getUser_pet().getUser_pet_id(), true, null, null);
            }
        });

    }

    /**
     * Adapter for the lower grid of unshown pets; tapping an item posts its pet id.
     */
    public PetMapCommentAdapter model;

    /**
     * Sets up the lower grid like the shown grid, but without slots or child clicks.
     */
    public final void init() {
        petListView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ((SimpleItemAnimator) petListView.getItemAnimator()).setSupportsChangeAnimations(false);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(4, SizeUtils.dp2px(12.0F), SizeUtils.dp2px(15.0F));
        petListView.addItemDecoration(decoration);
        model = new PetMapCommentAdapter();
        petListView.setAdapter(model);
        model.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                CutePetMapModel.Data mapModel = (CutePetMapModel.Data) adapter.getData().get(position);
                EventBus.getDefault().post(new StringHolder(mapModel.getUser_pet().getUser_pet_id()));
            }
        });
    }

    /**
     * Looks up both grids and the empty message; init and initShowList depend on these.
     */
    public final void findViews(View view) {
        showListView = (MaxHeightRecyclerView) view.findViewById(R.id.recyclerViewShow);
        petListView = (MaxHeightRecyclerView) view.findViewById(R.id.recyclerView);
        collect = (TextView) view.findViewById(R.id.tvEmpty);
    }

    /**
     * Loads the user's own pets, passing uid both as uid and as target_uid. On error or on an
     * empty response, it posts an empty id, the same event sent when there are no pets, and leaves
     * both grids unchanged.
     */
    public void loadPetMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("target_uid", FlutterDataManager.getInstance().getUid());
        HttpUtil.get(ApiEndpoints.getEndpoint2022032266())
                .params(params)
                .parser(CutePetMapModel.class, new DataResponseParser<CutePetMapModel>())
                .enqueue(new ResponseCallback<CutePetMapModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);

                        EventBus.getDefault().post(new StringHolder(""));
                    }

                    @Override
                    public void onSuccess(CutePetMapModel model) {
                        if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                            classifyList(model.getData());
                        } else {
                            EventBus.getDefault().post(new StringHolder(""));
                        }
                    }
                });
    }

    /**
     * Sends the unlock exchange with exchange_type water or shell; unlockType is the cost passed
     * on by confirmExchange. On success, a water exchange first syncs that amount through
     * PropCache. Then unlock_num goes up by one and both grids are rebuilt, so one locked slot
     * becomes empty. For example, unlock_num going from 1 to 2 with show_lock_num 4 gives 4 empty
     * and 2 locked slots. A Span event is posted afterwards.
     */
    public final void rotation(final int unlockType, final String exchangeType) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("exchange_type", exchangeType);
        HttpUtil.post(ApiEndpoints.getEndpoint2022080102())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        if (TextUtils.equals(exchangeType, "water")) {
                            PropCache.getInstance().syncProp(AppConstants.code, unlockType, false);
                        }
                        if (BoneString == null) {
                            ToastHelper.showMessage("数据错误!");
                        } else {
                            int unlock_num = BoneString.getUnlock_num();
                            BoneString.setUnlock_num(unlock_num + 1);
                            updateSelectedPet();

                            EventBus.getDefault().post(new Span());
                        }

                    }
                });
    }

    /**
     * Asks for confirmation. Either button dismisses the dialog, but only tvConfirm starts the
     * exchange request.
     */
    public final void confirmExchange(final int num, final String str) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    rotation(num, str);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        TextView title = (TextView) dialogLayer.getView(R.id.tvRemind);
        title.setText("确认兑换吗？");
    }

    /**
     * Sets is_show to 1, or to 0 when isCancel, for the pet id. mdata and model1 are read only
     * when showing, so the hide path from ivDel can pass null for both. On success, is_show is
     * updated on every entry in pets with that id before the grids are rebuilt.
     */
    public final void setPetShow(final String id, final boolean isCancel, final PetDetailModel.Data mdata, final PetShowModel model1) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("ids", id);
        params.put("is_show", isCancel ? 0 : 1);
        HttpUtil.get(ApiEndpoints.getEndpoint2022022403())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel model2) {
                        ToastHelper.showMessage(isCancel ? "宠物取消展示成功！" : "宠物展示成功！");
                        List<CutePetMapModel.Data> list = pets;
                        for (CutePetMapModel.Data data : list) {
                            if (TextUtils.equals(data.getUser_pet().getUser_pet_id(), id)) {
                                data.setIs_show(isCancel ? 0 : 1);
                            }
                        }

                        updateSelectedPet();

                        // Hiding removes the pet and its model from PetShowManager and clears the
                        // selection if it pointed at this pet. Showing stores model1, converts
                        // mdata, resolves its actions and width, and adds the pet to the top
                        // activity.
                        if (isCancel) {
                            PetShowManager.getInstance().removePet(id);
                            PetShowManager.getInstance().removeModel(id);
                            if (TextUtils.equals(id, PetShowManager.getInstance().getSelectedId())) {
                                PetShowManager.getInstance().setSelectedId("");
                            }
                        } else {
                            PetShowManager.getInstance().upsertModel(model1);
                            ShowPetModel.Data model3 = PetShowManager.getInstance().toShowData(mdata);
                            model3.getPet().setActions(PetShowManager.getInstance().resolveActions(model3.getId(), model3.getPet().getActions()));
                            model3.getPet().setWidth(PetShowManager.getInstance().resolveWidth(model3.getId(), model3.getPet().getWidth()));
                            PetShowManager.getInstance().addPet(ActivityUtils.getTopActivity(), model3);
                        }
                    }
                });
    }

    /**
     * Reuses the reminder layout with a new title and button text; confirming opens
     * CutePetExpeditionActivity.
     */
    public final void showNoShellDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    ActivityUtils.startActivity(CutePetExpeditionActivity.class);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        TextView title = (TextView) dialogLayer.getView(R.id.tvRemind);
        TextView conform = (TextView) dialogLayer.getView(R.id.tvConfirm);
        title.setText("贝壳数量不足");
        conform.setText("去获取");
    }
}
