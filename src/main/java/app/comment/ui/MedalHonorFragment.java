/*
 * Shows a paged list of all honor medals, with a header listing the user's own medals, and lets
 * the user wear, replace or take off a medal. onLazyLoad fetches page 1, and the load-more
 * listener raises page and fetches again. Page 1 responses also fill the header's user medal list.
 * Tapping a child view in a header row first finds the worn medal, through the host MedalActivity
 * and the is_show flags, then confirms a cancel, confirms a replace, or sends the wear request
 * directly. A successful request flips is_show flags locally and posts EventBus events, and an
 * IntIndex event with index 2 clears every worn flag.
 */
package app.comment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.activity.MedalActivity;
import com.dradera.app.model.MedalHonorBaseModel;
import com.dradera.app.model.MedalHonorModel;
import com.dradera.app.view.MostHeightRecyclerView;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.ActivityUtils;
import app.adapter.MedalHonorAdapter;
import app.adapter.MedalHonorAdapter2;
import app.payload.EmptyPayloadK;
import app.payload.IntIndex;
import app.share.MedalShareDialog;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.UrlRouter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.LoadMoreView;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.prefs.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedalHonorFragment extends BaseFragment {

    // index of the medal currently worn in the user medal list, -1 if none
    public int selectedIndex = -1;
    /**
     * One-based page of the all-medal list. It is raised before each load-more request and lowered
     * again when that request fails, so a retry asks for the same page.
     */
    public int page = 1;
    /**
     * Both fields are refreshed by locateWearingMedal only while the host is a live MedalActivity;
     * otherwise they keep their earlier values. A non-empty id selects the replace dialog, and the
     * title appears in that dialog's prompt.
     */
    public String wearingMedalId;
    public String wearingMedalTitle;
    /**
     * The userMedal* views and emptyTextView live in the list header, so they stay null until
     * createUserMedalHeader runs from initAllMedalList.
     */
    public MostHeightRecyclerView userMedalRecyclerView;
    public TextView emptyTextView;
    public RecyclerView medalRecyclerView;
    public View emptyView;
    public LinearLayout userMedalParent;
    public MedalHonorAdapter2 userMedalAdapter;
    public MedalHonorAdapter allMedalAdapter;

    /**
     * The type argument is not read; each call returns a fragment with default state.
     */
    public static MedalHonorFragment newInstance(String type) {
        return new MedalHonorFragment();
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_medal_honor, null);
        
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // bindViews must run first, because initAllMedalList configures the medalRecyclerView it
        // assigns.
        bindViews(rootView);
        initAllMedalList();
        
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // The first request uses the initial page value of 1.
        requestMedalList();
    }

    /**
     * Only the outer list and its empty view are bound here; the header views are bound in
     * createUserMedalHeader.
     */
    public final void bindViews(View rootView) {
        medalRecyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.lvEmpty);
        
    }

    public final void initAllMedalList() {
        medalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) medalRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        allMedalAdapter = new MedalHonorAdapter();
        medalRecyclerView.setAdapter(allMedalAdapter);
        // Building the header also creates userMedalAdapter, so the click handlers and onClear can
        // rely on it once this returns.
        allMedalAdapter.addHeaderView(createUserMedalHeader());
        allMedalAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        allMedalAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load more fires when the list is scrolled to within two items of its end.
        allMedalAdapter.getLoadMoreModule().setPreLoadNumber(2);
        allMedalAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; onError lowers it again when a later page
                // fails.
                page++;
                requestMedalList();
            }
        });
        medalRecyclerView.setAdapter(allMedalAdapter);
        allMedalAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is an index into the adapter's data, not counting the header.
                MedalHonorModel bean = (MedalHonorModel) adapter.getData().get(position);
                MedalShareDialog.getInstance().show(bean.toMedal());
            }
        });
        allMedalAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click opens the "private" route in the flutter container, passing the
                // medal's uid as JSON with preventDuplicates set to false.
                MedalHonorModel bean = (MedalHonorModel) adapter.getData().get(position);
                Map<String, Object> params = new HashMap<>();
                params.put("uid", bean.getUid());
                params.put("preventDuplicates", false);
                String remoteUrl = UrlRouter.buildRouterUrl("private", JsonUtils.getInstance().toJson(params), "flutter");
                UrlRouter.getInstance().openUrl(getContext(), remoteUrl, null, "");
            }
        });

    }

    /**
     * Events arrive only while the fragment is registered, which happens from onStart until
     * onDestroyView.
     */
    @Subscribe
    public void onClear(IntIndex event) {
        // only index 2 clears the worn state of the user medals
        if (event.index != 2) {
            return;
        }
        // No medal is worn after a clear, so the remembered index is reset as well.
        selectedIndex = -1;
        // Every row flagged is_show 1 is reset, not just the one at selectedIndex, so no stale
        // flag is left behind.
        for (int i = 0; i < userMedalAdapter.getData().size(); i++) {
            MedalHonorModel bean = (MedalHonorModel) userMedalAdapter.getData().get(i);
            if (bean.getIs_show() == 1) {
                bean.setIs_show(0);
                // Adapter positions count header views, so the data index is shifted by
                // getHeaderLayoutCount().
                userMedalAdapter.notifyItemChanged(i + userMedalAdapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * The header starts INVISIBLE and is revealed on the first page response. A null or empty list
     * shows the empty text and clears the adapter with a fresh list.
     */
    public final void showUserMedals(List<MedalHonorModel> usedMedals) {
        userMedalParent.setVisibility(View.VISIBLE);
        if (EmptyUtils.isEmpty(usedMedals)) {
            emptyTextView.setVisibility(View.VISIBLE);
            userMedalAdapter.setList(new ArrayList<>());
        } else {
            emptyTextView.setVisibility(View.GONE);
            userMedalAdapter.setList(usedMedals);
        }
    }

    public final View createUserMedalHeader() {
        View headerView = View.inflate(getContext(), R.layout.view_medal_honor, null);
        userMedalRecyclerView = headerView.findViewById(R.id.recyclerViewUser);
        emptyTextView = headerView.findViewById(R.id.tvEmpty);
        userMedalParent = headerView.findViewById(R.id.llMedalParent);
        // INVISIBLE keeps the header's space in the layout until showUserMedals reveals it.
        userMedalParent.setVisibility(View.INVISIBLE);
        // This needs userMedalRecyclerView, which is assigned just above.
        initUserMedalList();
        return headerView;
    }

    public final void initUserMedalList() {
        userMedalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) userMedalRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        userMedalAdapter = new MedalHonorAdapter2();
        userMedalRecyclerView.setAdapter(userMedalAdapter);

        userMedalAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                MedalHonorModel bean = (MedalHonorModel) adapter.getData().get(position);
            }
        });
        userMedalAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MedalHonorModel bean = (MedalHonorModel) adapter.getData().get(position);
                // Refreshing first makes wearingMedalId and selectedIndex match the current state
                // before choosing. A tapped worn medal opens the cancel dialog. An unworn medal
                // while the host reports a worn id opens the replace dialog. Otherwise the wear
                // request is sent at once.
                locateWearingMedal();
                if (bean.getIs_show() == 1) {
                    showCancelWearDialog(bean, position);
                } else {
                    if (EmptyUtils.isNotEmpty(wearingMedalId)) {
                        showReplaceWearDialog(bean, position);
                    } else {
                        requestWearMedal(bean.getMedal_id(), position);
                    }
                }
            }
        });
    }

    /**
     * selectedIndex ends as the first data index whose is_show is 1, or -1 when none is. For
     * example, flags [0, 1, 0] give 1 and [0, 0] give -1.
     */
    public final void locateWearingMedal() {
        if (ActivityUtils.isActivityAlive(getActivity()) && getActivity() instanceof MedalActivity) {
            wearingMedalId = (((MedalActivity) getActivity()).getMedalId());
            wearingMedalTitle = (((MedalActivity) getActivity()).getAdornTitle());
        }
        selectedIndex = -1;
        for (int i = 0; i < userMedalAdapter.getData().size(); i++) {
            MedalHonorModel bean = (MedalHonorModel) userMedalAdapter.getData().get(i);
            if (EmptyUtils.isNotEmpty(bean) && bean.getIs_show() == 1) {
                selectedIndex = i;
                break;
            }
        }
    }

    public final void showAllMedalsEmpty() {

        allMedalAdapter.setList(new ArrayList<MedalHonorModel>());
        emptyView.setVisibility(View.VISIBLE);


    }

    /**
     * Returns without showing anything when the activity is gone. Either button dismisses the
     * layer, and only the confirm button sends the wear request with the tapped medal's id.
     */
    public final void showReplaceWearDialog(MedalHonorModel bean, int position) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View v) {
                if (v.getId() == R.id.tvConfirm) {
                    requestWearMedal(bean.getMedal_id(), position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        TextView textViewRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        TextView textViewCancel = (TextView) dialogLayer.getView(R.id.tvCancel);
        TextView textViewConfirm = (TextView) dialogLayer.getView(R.id.tvConfirm);
        textViewCancel.setText("我再想想");
        textViewConfirm.setText("替换");
        textViewRemind.setText("您正在佩戴【" + wearingMedalTitle + "】勋章，是否替换成【" + bean.getHonor_title() + "】勋章");
    }

    /**
     * Confirming sends "0" as the medal id. requestWearMedal treats that as taking the medal off
     * and does not post IntIndex(1).
     */
    public final void showCancelWearDialog(MedalHonorModel bean, int position) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        final DialogLayer dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind3);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View v) {
                if (v.getId() == R.id.tvConfirm) {
                    requestWearMedal("0", position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        TextView textViewRemind = (TextView) dialogLayer.getView(R.id.tvRemind);
        TextView textViewCancel = (TextView) dialogLayer.getView(R.id.tvCancel);
        TextView textViewConfirm = (TextView) dialogLayer.getView(R.id.tvConfirm);
        textViewCancel.setText("我再想想");
        textViewConfirm.setText("取消佩戴");
        textViewRemind.setText("是否取消佩戴【" + bean.getHonor_title() + "】勋章");
    }

    /**
     * limit 10 must match the full-page check in onSuccess. With 10 items returned, load more
     * stays enabled; with 7, the list is marked as ended.
     */
    public final void requestMedalList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("page", page);
        params.put("limit", 10);

        HttpUtil.get(UrlConfig.getMedalHonorListUrl())
                .params(params)
                .parser(MedalHonorBaseModel.class, new DataResponseParser<MedalHonorBaseModel>())
                .enqueue(new ResponseCallback<MedalHonorBaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        // On a later page, the page number is rolled back and load more is marked
                        // failed, so the rows already shown are kept. A first-page failure shows
                        // the empty state.
                        if (page > 1) {
                            page--;
                            allMedalAdapter.getLoadMoreModule().loadMoreFail();
                            return;
                        }
                        allMedalAdapter.setList(new ArrayList<MedalHonorModel>());
                        showAllMedalsEmpty();
                    }

                    @Override
                    public void onSuccess(MedalHonorBaseModel model) {
                        if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                            // The user medal header is only refreshed from first-page responses.
                            if (page == 1) {
                                showUserMedals(model.getData().getUser_honor_medal());
                            }

                            // A missing all-medal block ends load more and leaves the list
                            // unchanged.
                            if (!EmptyUtils.isNotEmpty(model.getData().getAll_honor_medal())) {
                                allMedalAdapter.getLoadMoreModule().loadMoreEnd();
                                return;
                            }
                            MedalHonorBaseModel.Data.AllHonorMedalDTO all_honor_medal = model.getData().getAll_honor_medal();
                            List<MedalHonorModel> allmedals = all_honor_medal.getData();
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                allMedalAdapter.setList(allmedals);
                            } else {
                                allMedalAdapter.addData(allmedals);
                            }

                            // a full page means more may follow
                            if (allmedals.size() >= 10) {
                                allMedalAdapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                allMedalAdapter.getLoadMoreModule().loadMoreEnd();

                            }
                        } else {
                            // A null model or data shows the empty state on page 1 and only ends
                            // load more on later pages.
                            if (page == 1) {
                                showAllMedalsEmpty();
                                allMedalAdapter.setList(new ArrayList<>());
                            } else {
                                allMedalAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * Failures go to ErrorHandler and change no local state. On success only the local is_show
     * flags are updated; the list is not fetched again.
     */
    public final void requestWearMedal(String medalId, int position) {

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
                    public void onSuccess(BaseModel result) {
                        // The position was captured when the row was tapped, and a page-1 reload
                        // may have replaced the list since then, so it is range-checked before
                        // use.
                        if (EmptyUtils.isNotEmpty(medalId) && EmptyUtils.isNotEmpty(userMedalAdapter) && position > -1 && position < userMedalAdapter.getData().size()) {
                            MedalHonorModel bean = (MedalHonorModel) userMedalAdapter.getData().get(position);
                            bean.setIs_show(1);
                            userMedalAdapter.notifyItemChanged(position + userMedalAdapter.getHeaderLayoutCount());
                        }
                        // the previously worn medal is no longer shown
                        if (EmptyUtils.isNotEmpty(userMedalAdapter) && selectedIndex > -1 && selectedIndex < userMedalAdapter.getData().size()) {
                            MedalHonorModel bean = (MedalHonorModel) userMedalAdapter.getData().get(selectedIndex);
                            bean.setIs_show(0);
                            userMedalAdapter.notifyItemChanged(selectedIndex + userMedalAdapter.getHeaderLayoutCount());
                        }
                        // EmptyPayloadK is posted after every successful request. IntIndex(1) is
                        // posted only when a medal was put on; onClear here reacts to index 2
                        // only.
                        EventBus.getDefault().post(new EmptyPayloadK());
                        if (!TextUtils.equals(medalId, "0")){
                            EventBus.getDefault().post(new IntIndex(1));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onStart. The isRegistered checks matter because
        // EventBus throws when the same subscriber registers twice, and onStart can run more than
        // once while the view is alive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
