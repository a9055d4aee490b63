/*
 * A focus-timer page: the user picks either a tag or a group target, starts a session, may pause
 * it for at most five minutes, and ends it through confirmation dialogs. Upload results are either
 * shown or stored, and failed uploads go to a pending cache. The current choice lives in tagId,
 * groupTargetId and targetName. It is written through setTagAndSave or setTargetAndSave, kept by
 * name under tomatoTargetKey, and posted on EventBus so that pages at other positions mirror it.
 * The link dialog fills two adapters from the relate-target and link-tag requests, and
 * refreshTargetView runs the tag request only after the target request has finished.
 */
package app.comment.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.activity.TomatoResultActivity;
import com.dradera.app.activity.TomatoSkinActivity;
import com.dradera.app.constant.PunchAllTypeEnum;
import com.dradera.app.model.BaseModelWithMedal;
import com.dradera.app.model.GroupTargetModel;
import com.dradera.app.model.TomatoCacheModel;
import com.dradera.app.model.TomatoLinkTargetModel;
import com.dradera.app.model.TomatoRelateTargetModel;
import com.dradera.app.model.TomatoResultModel;
import com.dradera.app.view.CircleProgress;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.ActivityUtils;
import common.util.DensityUtils;
import app.core.common.util.ScreenUtils;
import app.prefs.SpUtil;
import common.util.TimeUtils;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.adapter.TomatoLinkAdapter;
import app.adapter.TomatoRelateTargetAdapter;
import app.payload.PositionHolder;
import app.core.main.event.SkinChangeEvent;
import app.payload.TomatoLinkRelate;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.KeyboardHideListener;
import app.text.filter.EmojiFilter;
import app.text.filter.MaxLengthFilter;
import app.text.filter.NewlineStripFilter;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.manager.WhiteNoisePlayer;
import app.network.UrlConfig.ApiEndpoints;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.InputUtils;
import app.util.IntervalTimer;
import app.util.MathUtils;
import app.util.PendingRecordCache;
import app.util.ServerTimeUtils;
import app.util.StringUtils;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.widget.tomato.TomatoWidgetDataUpdater;
import imageloader.ImageLoader;
import app.screen.bar.StatusBarUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import per.goweii.anylayer.Layer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

public class TomatoFragment extends BaseFragment {

    /**
     * Id of the chosen tag; setTargetNameLocal clears it, so it and groupTargetId are not both set
     * by the local setters.
     */
    public String tagId;
    /**
     * Id of the chosen group target; setTagLocal clears it to "" whenever a tag is chosen instead.
     */
    public String groupTargetId;
    /**
     * Display name of whichever tag or target is chosen. The setters also store it in preferences
     * as the fallback name for the next load.
     */
    public String targetName;
    //专注时长
    public long elapsedTime;

    //专注开始时间
    public String startTime;

    //开始时获取的服务器时间
    public String endTime;

    //暂停开始时间
    public String pauseTime;

    //是否正在专注
    public boolean isRunning = false;

    /**
     * Container of the clock face; resizeClock sets its width and height to the same square size.
     */
    public View clockView;
    public ImageView clockImage;

    /**
     * The two colour rings and the progress line below all share a maximum of 7200, set in
     * bindViews.
     */
    public CircleProgress colorProgress;
    public CircleProgress colorProgress120;

    //进度线
    public CircleProgress progressView;

    public TextView minutesText;
    public TextView timeSpaceText;
    public TextView secondsText;
    public TextView targetText;
    public TextView confirmText;
    //阴影
    public View shadowLayout;
    //更换皮肤
    public View skinView;
    /**
     * Top spacing under the clock. It starts at 32dp and is replaced by the computed margin when
     * resizeClock finds too little room.
     */
    public int clockMargin = DensityUtils.dp2px(32);
    public View highLightView1;
    public View highLightView2;
    /**
     * Index of this page. Status values from TomatoManager, pause events and sync events are
     * matched against it.
     */
    public int position = 0;
    /**
     * Card type sent to the relate-target request; onActivityCreated defaults it to the tomato
     * enum value when the arguments give none.
     */
    public String cardTypeKey;
    public GroupTargetModel groupTargetModel;
    /**
     * Copy of a record whose upload failed while the page was not resumed.
     */
    public TomatoCacheModel unsentRecord;

    /**
     * Kept so that showClockPauseDialog and onClockPause can check whether a pause dialog is
     * already on screen.
     */
    public DialogLayer clockPauseDialog;
    //关联目标
    public DialogLayer linkTargetDialog;
    //关联标签
    public TomatoLinkAdapter tagAdapter;
    //关联目标
    public TomatoRelateTargetAdapter targetAdapter;
    /**
     * 暂停计时
     */
    public long pausedMillis = 0L;

    /**
     * Drives the one-second pause countdown. It is disposed when the pause ends and in
     * onDestroyView.
     */
    public IntervalTimer timer = new IntervalTimer();

    /**
     * Latest relate-target list, either from this page's request or copied from another page's
     * sync event; refreshAdapters fills the dialog from it.
     */
    public List<TomatoRelateTargetModel.Data> relateTargets = new ArrayList<>();
    /**
     * Latest link-tag list, filled the same way as relateTargets.
     */
    public List<TomatoLinkTargetModel.Data> linkTargets = new ArrayList<>();
    /**
     * Preference key for the last chosen name; onActivityCreated appends the user id to it.
     */
    public String tomatoTargetKey = "TOMATO_TARGET";
    /**
     * Set to true once showLinkTargetDialog has built both adapters and their listeners.
     */
    public boolean linkViewsReady;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads the arguments, then registers for EventBus; onDestroyView unregisters, so the two
        // calls pair up over the view's lifetime.
        super.onActivityCreated(savedInstanceState);
        // Built from the bare prefix on every call, so a recreated view gets the same key. The
        // resulting key keeps the last chosen name separately for each account.
        tomatoTargetKey = "TOMATO_TARGET" + FlutterDataManager.getInstance().getUid();
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            String relateStr = getArguments().getString("relateStr");
            // relateStr is a JSON object. If it is missing or doesn't parse into a map, every
            // field below keeps its previous value.
            Map jsonData = JsonUtils.getInstance().fromJson(relateStr, Map.class);
            if (jsonData != null) {
                cardTypeKey = jsonData.get("card_type_key") != null ? jsonData.get("card_type_key").toString() : null;
                targetName = jsonData.get("target_name") != null ? jsonData.get("target_name").toString() : null;
                if (!jsonData.isEmpty() && jsonData.get("group_target_data") != null) {
                    // The nested group_target_data map is serialised back to JSON and parsed
                    // again, which turns the untyped map into a GroupTargetModel.
                    groupTargetModel = JsonUtils.getInstance().fromJson(JsonUtils.getInstance().toJson(jsonData.get("group_target_data")), GroupTargetModel.class);
                    if (groupTargetModel != null && groupTargetModel.getGroup_target_info() != null) {
                        // The numeric target id becomes a string, so it can be compared with
                        // TextUtils.equals against the ids in the relate-target list.
                        groupTargetId = String.valueOf(groupTargetModel.getGroup_target_info().getTarget_id());
                    }
                }
            }
        }
        if (StringUtils.isNullOrEmpty(cardTypeKey)) {
            cardTypeKey = PunchAllTypeEnum.tomato.value();
        }
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pause countdown, so that its tick callback can no longer touch views that are
        // gone.
        timer.dispose();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // The attention service is started only while a session is running, and before the
        // superclass teardown.
        if (isRunning) {
            // Runs on every resume while a session is running, before the superclass onResume.
            TomatoManager.getInstance().stopAttentionService(getActivity());
        }
        super.onResume();
    }

    /**
     * Redraws the target label, the start button and the skin button from the current state. It
     * reloads the selection lists only when TomatoManager's count status equals this page's
     * position.
     */
    public void refreshTargetView(boolean isType) {
        targetText.setText(EmptyUtils.isNotEmpty(targetName) ? getShortTargetName() : "写下目标");
        int countStatus = TomatoManager.getInstance().getCountStatus();
        // Label choice: a running session with count status 0 shows "完成", any other running
        // session shows "结束", and a stopped one shows "开始".
        confirmText.setText(countStatus == 0 && isRunning ? "完成" : isRunning ? "结束" : "开始");
        if (countStatus == position) {
            // The tags are loaded in the callback, after the targets. The target pass may then
            // have selected something, and the tag pass skips its own default choice when a target
            // is selected.
            loadRelateTargets(isType, () -> {
                //关联标签
                reloadLinkTargets();
            });
        }
        // While a session runs, the skin button is hidden but keeps its space.
        skinView.setVisibility(isRunning ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fetches the user's tags. A non-empty name selects the tag with that name, as happens after a
     * new tag is created. Otherwise the code keeps the current tag or falls back to the saved name
     * or the first tag.
     */
    public final void loadLinkTargets(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(ApiEndpoints.getLinkTagsUrl())
                .params(params)
                .parser(TomatoLinkTargetModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TomatoLinkTargetModel>() {
                    @Override
                    public void onSuccess(TomatoLinkTargetModel result) {
                        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData())) {
                            List<TomatoLinkTargetModel.Data> data = result.getData();
                            // The field now holds the list from the response, and the same list is
                            // posted to the other pages.
                            linkTargets = data;
                            //通知其他页面同步数据
                            EventBus.getDefault().post(new TomatoLinkRelate(position, linkTargets));
                            //关联标签
                            if (linkTargetDialog != null && linkTargetDialog.isShown()) {
                                // When a tag matched the requested name, trySelectLinkTag has
                                // already filled and selected it, so nothing else is needed.
                                boolean setAdapter = trySelectLinkTag(name, data);
                                if (setAdapter) {
                                    return;
                                }
                                // A tag is picked only when no target is selected, so that a
                                // chosen target isn't overridden by a default tag.
                                if (targetAdapter.getSelectedPosition() < 0) {
                                    int flag = 0;
                                    for (int i = 0; i < data.size(); i++) {
                                        TomatoLinkTargetModel.Data mData = data.get(i);
                                        // A tag matches only when both its id and its name equal
                                        // the current ones; a renamed tag won't match and falls
                                        // through to the fallback below.
                                        if (TextUtils.equals(mData.getPomodoro_tag_id(), tagId)
                                                && TextUtils.equals(mData.getTag_name(), targetName)) {
                                            flag = 1;
                                            setTagAndSave(mData.getPomodoro_tag_id(), mData.getTag_name());
                                            tagAdapter.setSelectedIndex(i);
                                            break;
                                        }
                                    }
                                    if (flag == 0) {
                                        // 已经失效
                                        String tagName = SpUtil.getDefault().getString(tomatoTargetKey, "");
                                        TomatoLinkTargetModel.Data tagData = new TomatoLinkTargetModel.Data();
                                        tagData.setTag_name(tagName);
                                        // indexOf uses the Data type's equals against a probe that
                                        // has only the saved name. A miss gives -1, which Math.max
                                        // turns into 0, so the first tag is picked. Example: saved
                                        // name absent, three tags → index 0.
                                        int setPosition = Math.max(data.indexOf(tagData), 0);
                                        setTagAndSave(data.get(setPosition).getPomodoro_tag_id(), data.get(setPosition).getTag_name());
                                        tagAdapter.setSelectedIndex(setPosition);
                                    }
                                }
                                // The list is set after the selection index, so the adapter draws
                                // with the new selection in place.
                                tagAdapter.setList(data);
                            } else {
                                boolean setAdapter = trySelectLinkTag(name, data);
                                if (setAdapter) {
                                    return;
                                }
                                // With the dialog closed, a tag is chosen only when no group
                                // target is set, which keeps a target that came from the
                                // arguments.
                                if (StringUtils.isNullOrEmpty(groupTargetId)) {
                                    String tagName = SpUtil.getDefault().getString(tomatoTargetKey, "");
                                    TomatoLinkTargetModel.Data tagData = new TomatoLinkTargetModel.Data();
                                    tagData.setTag_name(tagName);
                                    int setPosition = Math.max(data.indexOf(tagData), 0);
                                    setTagAndSave(data.get(setPosition).getPomodoro_tag_id(), data.get(setPosition).getTag_name());
                                }
                            }
                        } else {
                            // The empty view and list are applied only once the dialog has built
                            // the adapter; before that, an empty response changes nothing.
                            if (EmptyUtils.isNotEmpty(tagAdapter)) {
                                showEmptyLinkView();
                                tagAdapter.setList(new ArrayList<>());
                            }
                        }
                    }

                    // Failures are ignored: lists and selection keep their previous values.
                    @Override
                    public void onError(Exception e) {
                    }

                });
    }

    /**
     * Fills the tag list and selects the first tag whose name equals name. A selected tag clears
     * any target selection. It returns false when name is empty or no tag matches; in the
     * empty-name case it doesn't touch the adapter.
     */
    public final boolean trySelectLinkTag(String name, List<TomatoLinkTargetModel.Data> data) {
        if (StringUtils.isNotEmpty(name)) {
            tagAdapter.setList(data);
            for (int i = 0; i < data.size(); i++) {
                TomatoLinkTargetModel.Data d = data.get(i);
                if (TextUtils.equals(d.getTag_name(), name)) {
                    targetAdapter.clearSelection();
                    setTagAndSave(d.getPomodoro_tag_id(), d.getTag_name());
                    tagAdapter.setSelectedIndexAndRefresh(i);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fetches group targets for cardTypeKey and passes control to runnable once the request
     * finishes, on success or on error. When cardTypeKey is empty it returns early, and runnable
     * is not run then.
     */
    public final void loadRelateTargets(boolean isType, Runnable runnable) {
        if (StringUtils.isNullOrEmpty(cardTypeKey)) {
            if (targetAdapter != null) {
                showEmptyRelateView();
                targetAdapter.setList(new ArrayList<>());
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("card_type_key", cardTypeKey);
        HttpUtil.get(ApiEndpoints.getRelateTargetsUrl())
                .params(params)
                .parser(TomatoRelateTargetModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TomatoRelateTargetModel>() {
                    @Override
                    public void onSuccess(TomatoRelateTargetModel result) {
                        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData())) {
                            List<TomatoRelateTargetModel.Data> data = result.getData();
                            relateTargets = data;
                            //通知其他页面同步数据
                            EventBus.getDefault().post(new TomatoLinkRelate(relateTargets, position));
                            if (linkTargetDialog != null && linkTargetDialog.isShown()) {
                                // A non-empty list hides the create-target button;
                                // showEmptyRelateView shows it again.
                                linkTargetDialog.getView(R.id.tvCreateTarget).setVisibility(View.INVISIBLE);
                                // isType only refreshes the list: no default target is chosen.
                                // resetFocusState and the other paths that pass true use it to
                                // keep the current choice.
                                if (isType) {
                                    targetAdapter.setList(data);
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                    return;
                                }
                                boolean found = false;
                                // A default target is chosen only while no tag is selected, so a
                                // tag the user picked survives the reload.
                                if (tagAdapter.getSelectedIndex() < 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        TomatoRelateTargetModel.Data mData = data.get(i);
                                        // Items without group_target_info are never picked here;
                                        // the item click handler rejects them with a toast.
                                        if (mData.getGroup_target_info() != null
                                                && TextUtils.equals(mData.getId(), groupTargetId)
                                                && TextUtils.equals(mData.getTarget_name(), targetName)) {
                                            setTargetAndSave(mData.getId(), mData.getTarget_name());
                                            targetAdapter.clearSelection();
                                            tagAdapter.clearSelection();
                                            targetAdapter.setSelectedPosition(i);
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found && tagAdapter.getSelectedIndex() < 0) {
                                    // With nothing matched, the first target becomes the choice.
                                    // Example: groupTargetId "12" absent from [7, 9] → target 7 is
                                    // saved and selected.
                                    setTargetAndSave(data.get(0).getId(), data.get(0).getTarget_name());
                                    targetAdapter.clearSelection();
                                    targetAdapter.setSelectedPosition(0);
                                }
                                targetAdapter.setList(data);
                            } else {
                                if (isType) {
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                    return;
                                }
                                // 优先当前目标，否则按缓存的名称查找，找不到取第一项
                                String name = StringUtils.isNotEmpty(groupTargetId) && StringUtils.isNotEmpty(targetName)
                                        ? targetName : SpUtil.getDefault().getString(tomatoTargetKey, "");
                                TomatoRelateTargetModel.Data targetData = new TomatoRelateTargetModel.Data();
                                targetData.setTarget_name(name);
                                targetData.setId(groupTargetId);
                                // The probe carries both name and groupTargetId, so matching
                                // depends on how Data.equals compares them; a miss picks index 0.
                                int setPosition = Math.max(data.indexOf(targetData), 0);
                                setTargetAndSave(data.get(setPosition).getId(), data.get(setPosition).getTarget_name());
                            }
                        } else if (EmptyUtils.isNotEmpty(targetAdapter)) {
                            showEmptyRelateView();
                            targetAdapter.setList(new ArrayList<>());
                        }
                        // Runs after each success path that didn't return early, including an
                        // empty response, so the tag load in refreshTargetView still happens.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Running the callback on error as well keeps the tag list loading when
                        // the target request fails.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });

    }


    /**
     * Called through runOnUiThread from initView, after bindViews has filled the view fields that
     * both steps use.
     */
    private void initClockView() {
        applyClockColors();
        resizeClock();
    }

    public void applyClockColors() {
        // Color.parseColor throws IllegalArgumentException for a string it can't read, so both
        // colours from TomatoManager must be valid colour strings.
        String bottomColor = TomatoManager.getInstance().getBottomColor();
        String circleColor = TomatoManager.getInstance().getCircleColor();
        colorProgress.setProgressColor(Color.parseColor(bottomColor));
        // The bottom colour fills the first ring; the circle colour is used for both the second
        // ring and the progress line.
        colorProgress120.setProgressColor(Color.parseColor(circleColor));
        progressView.setCircleColor(Color.parseColor(circleColor));
    }

    /**
     * 目标为空时的显示
     */
    public final void showEmptyRelateView() {
        // The empty view is inflated only once per adapter and only while the activity is alive.
        if (ActivityUtils.isActivityAlive(getActivity()) && EmptyUtils.isNotEmpty(targetAdapter) && !targetAdapter.hasEmptyView()) {
            View emptyView = View.inflate(getActivity(), R.layout.empty_tomato_target, null);
            TextView tvTip = emptyView.findViewById(R.id.tvTip);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvTip.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(10);
            layoutParams.leftMargin = DensityUtils.dp2px(20);
            layoutParams.gravity = Gravity.START;
            tvTip.setLayoutParams(layoutParams);
            tvTip.setText("暂无可关联目标");
            targetAdapter.setEmptyView(emptyView);
        }
        if (linkTargetDialog != null) {
            // An empty target list shows the create-target button, so the user can make one from
            // the dialog.
            linkTargetDialog.getView(R.id.tvCreateTarget).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标签为空时的显示
     */
    public final void showEmptyLinkView() {
        // Adds the shared empty layout once to the tag list; unlike the target version, the tip
        // text and margins are left unchanged.
        if (ActivityUtils.isActivityAlive(getActivity()) && EmptyUtils.isNotEmpty(tagAdapter) && !tagAdapter.hasEmptyView()) {
            View emptyView = View.inflate(getActivity(), R.layout.empty_tomato_target, null);
            tagAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public View createContentView() {
        // Inflated with no parent, so the root layout's own layout parameters are not applied.
        return View.inflate(getContext(), R.layout.fragment_tomato, null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The views must be bound before initClockView runs, because it writes to their layout
        // parameters.
        bindViews(view);
        ThreadUtils.runOnUiThread(() -> {
            initClockView();
        });
    }

    public void bindViews(View view) {
        clockView = view.findViewById(R.id.fvClock);
        clockImage = view.findViewById(R.id.ivClock);
        colorProgress = view.findViewById(R.id.progressColor);
        colorProgress120 = view.findViewById(R.id.progressColor120);
        progressView = view.findViewById(R.id.progress);
        minutesText = view.findViewById(R.id.tvMinutes);
        timeSpaceText = view.findViewById(R.id.tvTimeSpace);
        secondsText = view.findViewById(R.id.tvSeconds);
        targetText = view.findViewById(R.id.tvTarget);
        confirmText = view.findViewById(R.id.tvConfirm);
        shadowLayout = view.findViewById(R.id.shadowLayout);
        skinView = view.findViewById(R.id.tvSkin);
        highLightView1 = view.findViewById(R.id.highLight1);
        highLightView2 = view.findViewById(R.id.highLight2);

        // All three rings use a maximum of 7200, the same unit as the value updateTimeText passes
        // to setProgress; 3600 fills half a ring.
        colorProgress.setMaxProgress(7200.0F);
        colorProgress120.setMaxProgress(7200.0F);
        progressView.setMaxProgress(7200.0F);

        // All three views share one listener, which leads to onContentClick and its switch on the
        // view id.
        targetText.setOnClickListener(contentClickListener);
        confirmText.setOnClickListener(contentClickListener);
        skinView.setOnClickListener(contentClickListener);
    }

    /**
     * Sizes the clock as a square. In free orientation its side is the screen height. When
     * portrait is locked, its side is the screen width minus the status bar and 44dp.
     */
    public final void resizeClock() {
        int clockSize;
        if (!TomatoManager.getInstance().isPortraitLocked()) {
            clockSize = ScreenUtils.getScreenHeight();
        } else {
            clockSize = ScreenUtils.getScreenWidth() - StatusBarUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(44);
        }
        ViewGroup.LayoutParams layoutParams = clockView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = clockSize;
            layoutParams.width = clockSize;
        }
        resizeClockViews(clockSize, clockSize);
        ImageLoader.getLoader().load(TomatoManager.getInstance().getShowImg(), clockImage, null);
        if (!TomatoManager.getInstance().isPortraitLocked()) {
            // Free space for the controls below the clock: screen width minus status bar, 44dp,
            // the clock height and 71dp. If that is less than the 140dp the controls need, the
            // spare room is split.
            int distance = ScreenUtils.getScreenWidth() - StatusBarUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(44) - ScreenUtils.getScreenHeight() - DensityUtils.dp2px(71);
            int contentDistance = DensityUtils.dp2px(32) + DensityUtils.dp2px(36) + DensityUtils.dp2px(32) + DensityUtils.dp2px(40);
            if (distance < contentDistance) {
                // Example: distance 100dp → margin (100 − 36 − 40) / 2 = 12dp, used above the
                // shadow and the button; the highlight sits 10dp higher at 2dp.
                int margin = (distance - DensityUtils.dp2px(36) - DensityUtils.dp2px(40)) / 2;
                clockMargin = margin;
                ((ViewGroup.MarginLayoutParams) shadowLayout.getLayoutParams()).topMargin = margin;
                ((ViewGroup.MarginLayoutParams) confirmText.getLayoutParams()).topMargin = margin;
                ((ViewGroup.MarginLayoutParams) highLightView2.getLayoutParams()).topMargin = margin - DensityUtils.dp2px(10);
            }
        }
    }

    /**
     * Scales the three rings to the clock face: side 0.6 × width, top offset 0.266 × height.
     * Example: a 1000px clock gives 600px rings placed 266px down.
     */
    public final void resizeClockViews(int clockWidth, int clockHeight) {
        int progressSize = (int) MathUtils.multiply(clockWidth, 0.6);
        int topMargin = (int) MathUtils.multiply(clockHeight, 0.266);

        // The rings' layout parameters must be margin parameters, or these casts throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) progressView.getLayoutParams();
        layoutParams.width = progressSize;
        layoutParams.height = progressSize;
        layoutParams.topMargin = topMargin;

        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) colorProgress.getLayoutParams();
        layoutParams1.width = progressSize;
        layoutParams1.height = progressSize;
        layoutParams1.topMargin = topMargin;

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) colorProgress120.getLayoutParams();
        layoutParams2.width = progressSize;
        layoutParams2.height = progressSize;
        layoutParams2.topMargin = topMargin;

    }

    //重置
    public void resetFocusState() {
        // Clears the session fields so that the next start begins from zero.
        startTime = "";
        endTime = "";
        pauseTime = "";
        elapsedTime = 0L;
        isRunning = false;
        // Passing true refreshes the lists without choosing a new default, so the finished
        // session's target stays chosen.
        refreshTargetView(true);
    }

    /**
     * Called before every stop or pause dialog, so that onFocusChanged sees the current state and
     * the white noise stops.
     */
    public void stopTimerTicks() {
        onFocusChanged();
        WhiteNoisePlayer.getInstance().stop();
    }

    public void requestStartTime() {
        ServerTimeUtils.fetchServerTime(
                (ok, timestamp) -> onStartTimeLoaded(ok, timestamp));
    }

    private void onStartTimeLoaded(boolean ok, long serverTimeMillis) {
        // The server time becomes endTime, the reference that resetPauseState moves forward by
        // each pause. The success flag is not read before the timestamp is used.
        endTime = TimeUtils.millis2String(serverTimeMillis);
        onFocusChanged();
    }

    /**
     * Empty hook; the state-change paths in this class call it after they update the session
     * fields.
     */
    public void onFocusChanged() {
    }

    /**
     * Re-reads the server time for a running session; the count-up and count-down pages override
     * it.
     */
    public void syncNetTime() {
    }

    /**
     * Splits the value into minutes and seconds: hours are folded back into minutes, so the minute
     * field can pass 59. Example: 3725 → hours 1, minutes 2 + 60 = 62, seconds 5 → "62" and "05".
     */
    public void updateTimeText(long millis) {
        // Negative input is treated as 0, so the display never shows negative numbers.
        millis = Math.max(millis, 0L);
        DecimalFormat decimalFormat = new DecimalFormat("00");
        long hours = millis / 3600L;
        long minutes = (millis % 3600L) / 60L + hours * 60L;
        long seconds = millis % 60L;
        String minuteStr = decimalFormat.format(minutes);
        String secondStr = decimalFormat.format(seconds);
        // Turning off animation makes each tick jump straight to the new progress value.
        progressView.setAnimationEnabled(false);
        progressView.setProgress(millis);
        minutesText.setText(minuteStr);
        secondsText.setText(secondStr);
    }

    public void onStopRequested() {
        stopTimerTicks();
        // Below 60 of elapsedTime, the dialog used is the one whose text says the record won't be
        // saved. From 60 on, the plain end-or-continue dialog is used.
        if (elapsedTime < 60L) {
            showStopConfirmDialog();
        } else {
            showStopWhileRunningDialog();
        }
    }

    public void onStartClick() {
        // Starting needs either a tag id or a name. With neither, a toast asks the user to choose
        // a target.
        if (EmptyUtils.isEmpty(tagId) && EmptyUtils.isEmpty(targetName)) {
            ToastHelper.showMessage("请选择目标!");
            return;
        }
        if (isRunning) {
            onStopRequested();
        } else {
            isRunning = true;
            // startTime is the device clock, while endTime comes later from the server request.
            startTime = TimeUtils.getNowString();
            requestStartTime();
            // false is passed through to TomatoManager's white-noise call, after the running flag
            // is stored there.
            saveRunState(false);
            skinView.setVisibility(View.INVISIBLE);
        }
    }

    public final void showStopWhileRunningDialog() {
        // Neither an outside touch nor the back key closes it, so the session stays paused until
        // the user picks one of the two buttons.
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind5_335);
        dialogLayer.cancelableOnTouchOutside(false);
        dialogLayer.cancelableOnKeyBack(false);
        dialogLayer.onClickToDismiss((dialog, view) -> {
            switch (view.getId()) {
                case R.id.tvConfirm:
                    stopFocus();
                    break;
                case R.id.tvCancel:
                    resetPauseState();
                    break;
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        ((TextView) dialogLayer.getView(R.id.tvRemind)).setText("专注还在进行中，确定结束吗？");
        ((TextView) dialogLayer.getView(R.id.tvCancel)).setText("继续专注");
        ((TextView) dialogLayer.getView(R.id.tvConfirm)).setText("结束");
    }

    /**
     * 提前结束专注弹窗
     */
    public final void showStopConfirmDialog() {
        // In this dialog the buttons are reversed: tvCancel is labelled "结束" and ends the session,
        // while tvConfirm is "继续专注" and resumes it.
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind7_335);
        dialogLayer.cancelableOnTouchOutside(false);
        dialogLayer.cancelableOnKeyBack(false);
        dialogLayer.onClickToDismiss((dialog, view) -> {
            switch (view.getId()) {
                case R.id.tvCancel:
                    stopFocus();
                    break;
                case R.id.tvConfirm:
                    resetPauseState();
                    break;
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        ((TextView) dialogLayer.getView(R.id.tvRemind)).setText("提前结束？\n专注时长不足1分钟，将不会保存此次记录");
        ((TextView) dialogLayer.getView(R.id.tvCancel)).setText("结束");
        ((TextView) dialogLayer.getView(R.id.tvConfirm)).setText("继续专注");
    }


    public void onFocusFinished() {
    }

    /**
     * 接收暂停事件并处理
     */
    @Subscribe
    public void onClockPause(PositionHolder holder) {
        // A pause is handled only while TomatoManager reports a running session and no pause
        // dialog is already open, so repeated events open one dialog at most.
        if (TomatoManager.getInstance().isFlagState() && (clockPauseDialog == null || !clockPauseDialog.isShown())) {
            // Only the page whose position equals the event's index pauses; other pages ignore the
            // event.
            if (position == holder.index) {
                requestPauseTime();
            }
        }
    }

    /**
     * Resuming moves the session's start (endTime) on by the pause, so that paused time doesn't
     * count as focus, and resets pausedMillis, so each pause gets a fresh five minutes.
     */
    public void resetPauseState() {
        // Example: a 120000 ms pause moves endTime two minutes later. With no time paused, endTime
        // is left as it is.
        if (pausedMillis > 0) endTime = TimeUtils.millis2String(TimeUtils.string2Millis(endTime) + pausedMillis);
        pauseTime = "";
        pausedMillis = 0L;
        onFocusChanged();
    }

    /**
     * 暂停阶段点击事件
     */
    private void onClockPauseClick(Layer dialog, View view) {
        // Both buttons end the pause, so the pause time and countdown are cleared before the
        // choice is handled.
        pauseTime = "";
        if (timer != null) {
            timer.dispose();
        }
        if (view.getId() == R.id.tvCancel) {
            // Ending from the pause dialog drops the paused time without moving endTime, and sets
            // the screen back to portrait before stopping.
            pausedMillis = 0L;
            if (getActivity() != null) {
                TomatoManager.getInstance().setOrientation(getActivity(), Configuration.ORIENTATION_PORTRAIT);
            }
            stopFocus();
        } else if (view.getId() == R.id.tvConfirm) {
            resetPauseState();
        }
    }

    /**
     * 暂停阶段结束专注
     */
    public void stopFocus() {
        // Stop order: white noise, then TomatoManager's running flag, then the page fields and
        // labels.
        WhiteNoisePlayer.getInstance().stop();
        TomatoManager.getInstance().setFlagState(false);
        resetFocusState();
    }

    /**
     * Shows the pause dialog at once, without the server-time request that requestPauseTime makes,
     * so pauseTime is not set on this path.
     */
    public void resetAndShowPause() {
        stopTimerTicks();
        WhiteNoisePlayer.getInstance().stop();
        showClockPauseDialog();
    }

    public void requestPauseTime() {
        ServerTimeUtils.fetchServerTime(
                (ok, timestamp) -> onPauseTimeLoaded(ok, timestamp));
    }

    private void onPauseTimeLoaded(boolean ok, long serverTimeMillis) {
        // The pause start comes from server time; the dialog opens only after the request answers.
        pauseTime = TimeUtils.millis2String(serverTimeMillis);
        stopTimerTicks();
        //关闭白噪音
        WhiteNoisePlayer.getInstance().stop();
        //打开暂停窗口
        showClockPauseDialog();
    }

    /**
     * 关联标签
     */
    @Subscribe
    public void onClockPause(TomatoLinkRelate event) {
        // Sync events from other pages. Events whose type equals this page's position are skipped.
        // A non-empty list in the event replaces the local one as a new copy, relate targets
        // first. Otherwise the event is a selection: a non-empty tag means a target choice, and
        // otherwise a tag choice.
        if (position != event.type) {
            if (CollectionUtils.isNotEmpty(event.relateTargets)) {
                relateTargets = new ArrayList<>();
                relateTargets.addAll(event.relateTargets);
            } else if (CollectionUtils.isNotEmpty(event.linkTargets)) {
                linkTargets = new ArrayList<>();
                linkTargets.addAll(event.linkTargets);
            } else {
                if (StringUtils.isNotEmpty(event.tag)) {
                    // Uses the local setter, not the saving one, so mirroring a choice neither
                    // writes preferences nor posts another event.
                    setTargetNameLocal(event.tag, event.url);
                } else {
                    setTagLocal(event.name, event.url);
                }
            }
        }
    }

    /**
     * 皮肤变换
     */
    @Subscribe
    public void onSkinChange(SkinChangeEvent event) {
        // EventBus may deliver on the poster's thread, so the view update is moved to the UI
        // thread.
        ThreadUtils.runOnUiThread(() -> {
            refreshSkin();
        });
    }

    /**
     * Stores the running flag in TomatoManager and passes isClose on to its white-noise call.
     */
    public void saveRunState(boolean isClose) {
        TomatoManager.getInstance().setFlagState(isRunning);
        TomatoManager.getInstance().playWhiteNoise(isClose);
    }

    /**
     * 番茄数据的上传参数（待补传的记录也用它）
     */
    public static Map<String, Object> recordParams(TomatoCacheModel record) {
        // Builds the upload form for one record; the retry path for stored records uses the same
        // builder.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("title", record.targetName);
        // Only one id field is sent: target_id when relateId is set, or else pomodoro_tag_id with
        // the tag id.
        params.put(StringUtils.isNotEmpty(record.relateId) ? "target_id" : "pomodoro_tag_id", StringUtils.isNotEmpty(record.relateId) ? record.relateId : record.tagId);
        params.put("start_time", record.startTime);
        params.put("minutes", record.getCompleteTime());
        params.put("target_time", record.getTargetTime());
        // type is 2 when the record's time is zero or less, and 1 otherwise.
        params.put("type", record.time <= 0L ? 2 : 1);
        return params;
    }

    /**
     * 添加番茄数据
     *
     * @param record 番茄计时数据
     */
    public void uploadRecord(TomatoCacheModel record) {
        HttpUtil.post(ApiEndpoints.getAddTomatoRecordUrl())
                .params(recordParams(record))
                .parser(BaseModelWithMedal.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModelWithMedal>() {
                    @Override
                    public void onSuccess(BaseModelWithMedal result) {
                        // On success the widget data is refreshed first; the result screen
                        // follows.
                        TomatoWidgetDataUpdater.getInstance().fetchWidgetData();
                        String modelJson = JsonUtils.getInstance().toJson(record);
                        String medalJson = "";
                        String popupDataJson = "";
                        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData())
                                && EmptyUtils.isNotEmpty(result.getData().getMedal())) {
                            medalJson = JsonUtils.getInstance().toJson(result.getData().getMedal().toMedal());
                        }
                        if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData())
                                && EmptyUtils.isNotEmpty(result.getData().getPopup_data())) {
                            popupDataJson = JsonUtils.getInstance().toJson(result.getData().getPopup_data());
                        }

                        // The result screen opens only while the page is resumed. Otherwise the
                        // three JSON strings are kept in TomatoManager for later.
                        if (TomatoFragment.this.isResumed()) {
                            TomatoResultActivity.launch(modelJson, medalJson, popupDataJson);
                        } else {
                            TomatoManager.getInstance().setResultModel(new TomatoResultModel(modelJson, medalJson, popupDataJson));
                        }

                        FlutterBridge.getInstance().refreshMainTask();
                        // The record is removed from the pending cache and the cache is flushed,
                        // so a record that was uploaded from the cache isn't sent again.
                        PendingRecordCache.getInstance().remove(record);
                        PendingRecordCache.getInstance().flush();
                        // Only a countdown record marked complete vibrates.
                        if (record.isCountdown() && record.isComplete()) {
                            TomatoManager.getInstance().vibrate();
                        }

                        // onFocusFinished runs 500 ms later on the UI thread, which gives the
                        // result screen time to start first.
                        ThreadUtils.runOnUiThreadDelayed(() -> TomatoFragment.this.onFocusFinished(), 500L);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (!TomatoFragment.this.isResumed()) {
                            // A copy of the record is kept on the page only when it is not
                            // resumed; the pending cache gets the record in every error case.
                            unsentRecord = record.copy();
                        }
                        ErrorHandler.handleException(e);
                        PendingRecordCache.getInstance().save(record);
                        PendingRecordCache.getInstance().flush();
                    }
                });
    }

    public final String getShortTargetName() {
        // Names longer than eight UTF-16 chars are cut to eight. Example: "abcdefghij" →
        // "abcdefgh"; null and short names come back as they are.
        if (targetName == null || targetName.length() <= 8) return targetName;
        return targetName.substring(0, 8);
    }

    /**
     * 暂停dialog
     */
    public final void showClockPauseDialog() {
        // Doesn't open over a finishing activity or on top of an open pause dialog.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (clockPauseDialog != null && clockPauseDialog.isShown()) {
            return;
        }
        clockPauseDialog = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_clock_pause);
        clockPauseDialog.cancelableOnTouchOutside(false);
        clockPauseDialog.cancelableOnKeyBack(false);
        clockPauseDialog.onClickToDismiss(this::onClockPauseClick, R.id.tvCancel, R.id.tvConfirm);
        clockPauseDialog.show();
        View pauseView = clockPauseDialog.getView(R.id.vBottom);
        // When portrait is locked, the bottom area is hidden.
        if (TomatoManager.getInstance().isPortraitLocked()) {
            pauseView.setVisibility(View.GONE);
        }
        TextView timeView = clockPauseDialog.getView(R.id.tvTime);
        // 暂停最长5分钟
        timeView.setText(DateUtils.formatMinutes(300000L - pausedMillis));
        timer.startTicking(1000L, new IntervalTimer.TickListener() {
            @Override
            public void onTick(long intervalCount) {
                // Each one-second tick adds 1000 ms. At the 300th tick pausedMillis reaches
                // 300000, so the countdown stops and the session resumes.
                pausedMillis += 1000L;
                if (pausedMillis < 300000L) {
                    timeView.setText(DateUtils.formatMinutes(300000L - pausedMillis));
                } else {
                    if (timer != null) {
                        timer.dispose();
                    }
                    // Resuming here works the same as pressing continue: endTime moves by five
                    // minutes and the pause time resets.
                    resetPauseState();
                    clockPauseDialog.dismiss();
                }
            }
        });
    }

    /**
     * 添加标签的弹窗
     */
    public final void showEditTagDialog(int position, TomatoLinkTargetModel.Data data) {
        //编辑目标
        DialogLayer dialog = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind6_335);
        // KeyboardHideListener runs on dismiss, after the dialog has closed.
        dialog.onDismissListener(new KeyboardHideListener());
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    EditText editTarget = dialog.getView(R.id.editTarget);
                    // A missing edit view yields an empty name, which the check below rejects.
                    String tagName = EmptyUtils.isNotEmpty(editTarget) ? editTarget.getText().toString() : "";
                    if (EmptyUtils.isEmpty(tagName)) {
                        ToastHelper.showMessage("请输入标签!");
                    } else if (InputUtils.containsSpecialChar(tagName)) {
                        ToastHelper.showMessage("请不要输入特殊字符!");
                    } else {
                        // position −1 with null data means a new tag; otherwise it renames the tag
                        // at that row.
                        saveTagRemote(position, data, tagName);
                    }
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        ((TextView) dialog.getView(R.id.tvRemind)).setText(EmptyUtils.isNotEmpty(data) ? "编辑标签" : "新建标签");
        EditText target = dialog.getView(R.id.editTarget);
        target.setText(EmptyUtils.isNotEmpty(data) ? data.getTag_name() : "");
        // The same three input filters guard the create field in the link dialog.
        target.setFilters(new InputFilter[]{new MaxLengthFilter(6), new NewlineStripFilter(), new EmojiFilter()});
    }

    public final void saveTagRemote(int position, TomatoLinkTargetModel.Data data, String tagName) {
        // Saves only while the link dialog is open, because the success path updates its tag
        // adapter.
        if (linkTargetDialog != null && linkTargetDialog.isShown()) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", FlutterDataManager.getInstance().getUid());
            params.put("token", FlutterDataManager.getInstance().getToken());
            params.put("tag_name", tagName);
            if (EmptyUtils.isNotEmpty(data)) {
                // Sending the existing id makes the request a rename; without it, the request
                // creates a tag.
                params.put("pomodoro_tag_id", data.getPomodoro_tag_id());
            }
            HttpUtil.post(ApiEndpoints.getSaveTagUrl())
                    .params(params)
                    .parser(BaseModel.class, new DataResponseParser<>())
                    .enqueue(new ResponseCallback<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel result) {
                            ToastHelper.showMessage(result.getMessage());
                            // A rename edits the row in place and refreshes that single item. When
                            // the renamed tag is the selected one, the new name is saved as the
                            // choice too.
                            if (position >= 0) {
                                data.setTag_name(tagName);
                                tagAdapter.notifyItemChanged(position);
                                if (tagAdapter.getSelectedIndex() == position) {
                                    setTagAndSave(tagId, tagName);
                                }
                            } else {
                                // A new tag isn't in the list yet, so the list is reloaded and the
                                // tag is selected by its name once it returns.
                                loadLinkTargets(tagName);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ErrorHandler.handleException(e);
                        }

                    });
        }
    }

    /**
     * 目标的弹窗
     */
    public final void showLinkTargetDialog() {
        // Only one link dialog at a time; a second tap while it is open does nothing.
        if (linkTargetDialog != null && linkTargetDialog.isShown()) {
            return;
        }
        linkTargetDialog = DialogUtils.createSlideDialog(getContext(), R.layout.dialog_tomato_link_target).compatSoftInput(true);
        linkTargetDialog.onClick(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View view) {
                switch (view.getId()) {
                    case R.id.tvEdit:
                        linkTargetDialog.getView(R.id.lvNormal).setVisibility(View.GONE);
                        linkTargetDialog.getView(R.id.lvRelateTitle).setVisibility(View.GONE);
                        linkTargetDialog.getView(R.id.rvRelatedTarget).setVisibility(View.GONE);
                        linkTargetDialog.getView(R.id.rlHistoryTitle).setVisibility(View.GONE);
                        linkTargetDialog.getView(R.id.rlEdit).setVisibility(View.VISIBLE);
                        // Edit mode hides the normal sections and shows the edit controls. Mode 1
                        // makes tag row taps be ignored, so taps reach the edit and delete buttons
                        // only.
                        tagAdapter.setModeAndRefresh(1);
                        break;
                    case R.id.tvClose:
                        linkTargetDialog.getView(R.id.lvNormal).setVisibility(View.VISIBLE);
                        linkTargetDialog.getView(R.id.lvRelateTitle).setVisibility(View.VISIBLE);
                        linkTargetDialog.getView(R.id.rvRelatedTarget).setVisibility(View.VISIBLE);
                        linkTargetDialog.getView(R.id.rlHistoryTitle).setVisibility(View.VISIBLE);
                        linkTargetDialog.getView(R.id.rlEdit).setVisibility(View.GONE);
                        tagAdapter.setModeAndRefresh(0);
                        break;
                    case R.id.tvCreate:
                        showEditTagDialog(-1, null);
                        break;
                    case R.id.tvCreateTarget:
                        // New targets can't be created while a session runs.
                        if (TomatoManager.getInstance().isFlagState()) {
                            ToastHelper.showMessage("别点啦，注意力要集中呦~");
                        } else {
                            if (FlutterDataManager.getInstance().isLoggedIn()) {
                                // Opens the create-target page through the router with fixed
                                // arguments; the dialog closes only when that route is opened.
                                String url = UrlRouter.buildRouterUrl("punch_clock_create_info", "{\"targetType\":\"person\",\"punchTabType\":\"timing\",\"punchType\":\"tomato\",\"from\":4}", "flutter");
                                UrlRouter.getInstance().openUrl(ActivityUtils.getTopActivity(), url, null, "番茄钟");
                                linkTargetDialog.dismiss();
                            }
                        }
                        break;
                }
            }

        }, R.id.tvEdit, R.id.tvClose, R.id.tvCreate, R.id.tvCreateTarget);
        linkTargetDialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    // Input from the dialog's own create field; the same checks apply as in
                    // showEditTagDialog.
                    String tagName = ((EditText) linkTargetDialog.getView(R.id.editCrate)).getText().toString();
                    if (EmptyUtils.isEmpty(tagName)) {
                        ToastHelper.showMessage("请输入标签!");
                    } else if (InputUtils.containsSpecialChar(tagName)) {
                        ToastHelper.showMessage("请不要输入特殊字符!");
                    } else {
                        if (EmptyUtils.isNotEmpty(tagName)) {
                            saveTagRemote(-1, null, tagName);
                        }
                    }
                }
            }
        }, R.id.tvConfirm);
        linkTargetDialog.show();
        ((EditText) linkTargetDialog.getView(R.id.editCrate)).setFilters(new InputFilter[]{new MaxLengthFilter(6), new NewlineStripFilter(), new EmojiFilter()});
        RecyclerView rvRelatedTarget = linkTargetDialog.getView(R.id.rvRelatedTarget);
        rvRelatedTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turning off change animations stops selection refreshes through notifyItemChanged from
        // cross-fading the rows.
        SimpleItemAnimator animator = ((SimpleItemAnimator) rvRelatedTarget.getItemAnimator());
        animator.setSupportsChangeAnimations(false);
        RecyclerView recyclerView = linkTargetDialog.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // New adapters are made each time the dialog opens, so the fields always point at the
        // lists on screen.
        tagAdapter = new TomatoLinkAdapter();
        recyclerView.setAdapter(tagAdapter);
        targetAdapter = new TomatoRelateTargetAdapter();
        rvRelatedTarget.setAdapter(targetAdapter);
        tagAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (tagAdapter.getMode() == 1) {
                    return;
                }
                TomatoLinkTargetModel.Data data = (TomatoLinkTargetModel.Data) tagAdapter.getData().get(position);
                int selectedPosition = tagAdapter.getSelectedIndex();
                targetAdapter.clearSelection();
                // Tapping the selected tag clears the choice: the index goes to −1 and the id and
                // name are saved as "". Any other tap selects that tag and clears the target
                // selection.
                tagAdapter.setSelectedIndexAndRefresh(selectedPosition == position ? -1 : position);
                setTagAndSave(selectedPosition == position ? "" : data.getPomodoro_tag_id(), selectedPosition != position ? data.getTag_name() : "");
                linkTargetDialog.dismiss();
            }
        });
        targetAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                TomatoRelateTargetModel.Data data = (TomatoRelateTargetModel.Data) targetAdapter.getData().get(position);
                // Rows without group_target_info can't be chosen and raise a "数据错误" toast.
                if (data.getGroup_target_info() == null) {
                    ToastHelper.showMessage("数据错误");
                } else {
                    int selectedPosition = targetAdapter.getSelectedPosition();
                    tagAdapter.clearSelection();
                    // Works like the tag tap: a second tap on the selected target clears it, and
                    // any pick clears the tag selection.
                    targetAdapter.setSelectedPositionAndNotify(selectedPosition == position ? -1 : position);
                    setTargetAndSave(selectedPosition == position ? "" : data.getId(), selectedPosition != position ? data.getTarget_name() : "");
                    linkTargetDialog.dismiss();
                }
            }
        });
        tagAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TomatoLinkTargetModel.Data data = (TomatoLinkTargetModel.Data) tagAdapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.ivDel) {
                    showDeleteTagDialog(position, data.getPomodoro_tag_id());
                } else if (id == R.id.tvEdit) {
                    // The tag in use by a running session can't be renamed.
                    if (TextUtils.equals(data.getPomodoro_tag_id(), tagId) && isRunning) {
                        ToastHelper.showMessage("目标专注中~");
                        return;
                    }
                    showEditTagDialog(position, data);
                }
            }
        });
        // Fills both lists from the cached fields at once, before any new request returns.
        refreshAdapters();

        linkViewsReady = true;
    }

    /**
     * 删除标签
     */
    public final void showDeleteTagDialog(int position, String id) {
        // Uses the same layout as the stop dialog, with its texts replaced after show.
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind5_335);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialog, View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        // The tag in use by a running session can't be deleted. The early return
                        // skips the request, and the click still closes the dialog.
                        if (TextUtils.equals(id, tagId) && isRunning) {
                            ToastHelper.showMessage("目标专注中~");
                            return;
                        }
                        removeTagRemote(position, id);
                        break;
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        ((TextView) dialogLayer.getView(R.id.tvRemind)).setText("确定要删除该标签吗？");
        ((TextView) dialogLayer.getView(R.id.tvCancel)).setText("取消");
        ((TextView) dialogLayer.getView(R.id.tvConfirm)).setText("确定");
    }

    public final void removeTagRemote(int position, String id) {
        if (linkTargetDialog != null && linkTargetDialog.isShown()) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", FlutterDataManager.getInstance().getUid());
            params.put("token", FlutterDataManager.getInstance().getToken());
            params.put("pomodoro_tag_id", id);
            HttpUtil.post(ApiEndpoints.getDeleteTagUrl())
                    .params(params)
                    .parser(BaseModel.class, new DataResponseParser<>())
                    .enqueue(new ResponseCallback<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel result) {
                            // Removes the row from the adapter and from the cached list by the
                            // same position.
                            tagAdapter.removeAt(position);
                            linkTargets.remove(position);
                            if (EmptyUtils.isEmpty(tagAdapter.getData())) {
                                showEmptyLinkView();
                                tagAdapter.setList(new ArrayList<>());
                                // When the last tag is deleted, the choice is cleared.
                                setTagAndSave("", "");
                            } else {
                                int selectedPosition = tagAdapter.getSelectedIndex();
                                if (selectedPosition == position) {
                                    tagAdapter.setSelectedIndexAndRefresh(-1);
                                    setTagAndSave("", "");
                                } else if (selectedPosition > position) {
                                    // The selection moves with its row. Example: selected 3 and
                                    // row 1 deleted → selected 2. Deleting a row after the
                                    // selection leaves it alone.
                                    tagAdapter.setSelectedIndexAndRefresh(selectedPosition - 1);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            ErrorHandler.handleException(e);
                        }

                    });
        }
    }

    /**
     * Builds both dialog lists from the cached fields, with the same defaults as the loaders. It
     * needs linkTargetDialog and both adapters to exist.
     */
    public final void refreshAdapters() {
        if (CollectionUtils.isNotEmpty(relateTargets)) {
            linkTargetDialog.getView(R.id.tvCreateTarget).setVisibility(View.INVISIBLE);
            LogUtils.debug("test_", "mTagId:" + tagId);
            // A default target is picked only when no tag is selected or set, so a chosen tag
            // isn't replaced.
            if (tagAdapter.getSelectedIndex() < 0 && StringUtils.isNullOrEmpty(tagId)) {
                int flag = 0;
                for (int i = 0; i < relateTargets.size(); i++) {
                    TomatoRelateTargetModel.Data data = relateTargets.get(i);
                    if (data.getGroup_target_info() != null && TextUtils.equals(data.getId(), groupTargetId)
                            && TextUtils.equals(data.getTarget_name(), targetName)) {
                        flag = 1;
                        setTargetAndSave(data.getId(), data.getTarget_name());
                        targetAdapter.clearSelection();
                        tagAdapter.clearSelection();
                        targetAdapter.setSelectedPosition(i);
                        break;
                    }
                }
                if (flag == 0) {
                    setTargetAndSave(relateTargets.get(0).getId(), relateTargets.get(0).getTarget_name());
                    targetAdapter.clearSelection();
                    targetAdapter.setSelectedPosition(0);
                }
            }
            targetAdapter.setList(relateTargets);
        } else {
            if (EmptyUtils.isNotEmpty(targetAdapter)) {
                showEmptyRelateView();
                targetAdapter.setList(new ArrayList<>());
            }
        }
        if (EmptyUtils.isNotEmpty(linkTargets)) {
            // A default tag is picked only when no target is selected or set.
            if (targetAdapter.getSelectedPosition() < 0 && StringUtils.isNullOrEmpty(groupTargetId)) {
                boolean flag = false;
                for (int i = 0; i < linkTargets.size(); i++) {
                    TomatoLinkTargetModel.Data data = linkTargets.get(i);
                    if (TextUtils.equals(data.getPomodoro_tag_id(), tagId)
                            && TextUtils.equals(data.getTag_name(), targetName)) {
                        flag = true;
                        setTagAndSave(data.getPomodoro_tag_id(), data.getTag_name());
                        tagAdapter.setSelectedIndex(i);
                        break;
                    }
                }
                if (!flag) {
                    // 已经失效
                    String tagName = SpUtil.getDefault().getString(tomatoTargetKey, "");
                    TomatoLinkTargetModel.Data tagData = new TomatoLinkTargetModel.Data();
                    tagData.setTag_name(tagName);
                    // Same fallback as in loadLinkTargets: the saved name is looked up by equals,
                    // and a miss picks the first tag.
                    int setPosition = Math.max(linkTargets.indexOf(tagData), 0);
                    setTagAndSave(linkTargets.get(setPosition).getPomodoro_tag_id(), linkTargets.get(setPosition).getTag_name());
                    tagAdapter.setSelectedIndex(setPosition);
                }
            }
            tagAdapter.setList(linkTargets);
        } else {
            if (EmptyUtils.isNotEmpty(tagAdapter)) {
                showEmptyLinkView();
                tagAdapter.setList(new ArrayList<>());
            }
        }
    }

    /**
     * Makes a tag the choice, saves its name, tells the session hook while a session is running,
     * and posts the choice for other pages.
     */
    public final void setTagAndSave(String id, String name) {
        setTagLocal(id, name);
        // Saves targetName as set by setTagLocal, so clearing the tag also saves an empty name.
        SpUtil.getDefault().putString(tomatoTargetKey, targetName);
        if (isRunning) {
            onFocusChanged();
        }
        EventBus.getDefault().post(new TomatoLinkRelate(position, id, name));

    }

    /**
     * Updates only local state and the label. Setting a tag clears groupTargetId, which keeps the
     * tag and target choices apart.
     */
    public final void setTagLocal(String id, String name) {
        tagId = id;
        groupTargetId = "";
        targetName = name;
        targetText.setText(EmptyUtils.isNotEmpty(name) ? getShortTargetName() : "写下目标");
    }

    /**
     * Mirrors setTagLocal for a group target and clears tagId.
     */
    public final void setTargetNameLocal(String id, String name) {
        groupTargetId = id;
        tagId = "";
        targetName = name;
        targetText.setText(EmptyUtils.isNotEmpty(name) ? getShortTargetName() : "写下目标");
    }

    /**
     * The target counterpart of setTagAndSave; the argument order of the posted event differs from
     * the tag version.
     */
    public final void setTargetAndSave(String id, String name) {

        setTargetNameLocal(id, name);
        SpUtil.getDefault().putString(tomatoTargetKey, targetName);
        if (isRunning) {
            onFocusChanged();
        }
        EventBus.getDefault().post(new TomatoLinkRelate(id, name, position));

    }

    private void reloadLinkTargets() {
        // An empty name makes loadLinkTargets skip the name match and use its default choice.
        loadLinkTargets("");
    }

    @Override
    public void onContentClick(View view) {
        // Click dispatch for the three views given contentClickListener in bindViews.
        switch (view.getId()) {
            case R.id.tvTarget:
                showLinkTargetDialog();
                break;
            case R.id.tvConfirm:
                onStartClick();
                break;
            case R.id.tvSkin:
                ActivityUtils.startActivity(TomatoSkinActivity.class);
                break;
        }
    }

    /**
     * Repeats the colour and image steps of clock setup without resizing, so a new skin keeps the
     * current clock size.
     */
    private void refreshSkin() {
        applyClockColors();
        ImageLoader.getLoader().load(TomatoManager.getInstance().getShowImg(), clockImage, null);
    }

}
