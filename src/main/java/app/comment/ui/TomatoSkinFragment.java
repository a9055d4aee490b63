/*
 * Shows one class of pomodoro skins as a paged grid with two columns, and lets the user apply, buy
 * with water drops, or open a linked page for each skin. Pull-to-refresh, lazy load, load-more and
 * the EmptyPayloadF event all set page and call loadSkins, which fetches ten rows per page into
 * the adapter and uses a generation counter to drop stale responses. A tap on a row's select
 * button goes through onSkinClick to a dialog, exchangeSkin, buySkin or openSkinUrl. buySkin marks
 * the row in use locally, stores the skin in TomatoManager and posts a TomatoSkinSelection tagged
 * with requestTag. Other instances receive it in onRefreshGlassStateEvent and move their in-use
 * mark to match, while the sender ignores its own tag. EventBus registration runs from onStart to
 * onDestroyView.
 */
package app.comment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dradera.app.activity.WebActivity;
import com.dradera.app.model.TomatoSkinListModel;
import com.dradera.app.model.TomatoSkinModel;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.blankj.utilcode.util.SizeUtils;
import app.adapter.TomatoSkinAdapter;
import app.core.main.event.SkinChangeEvent;
import app.payload.EmptyPayloadF;
import app.payload.IntHolder;
import app.payload.TomatoSkinSelection;
import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.network.UrlConfig.ApiEndpoints;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.recycler.spacing.EdgeSpacingDecoration;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TomatoSkinFragment extends BaseFragment {

    /**
     * Sent as skin_class_id on every list request; read from the arguments in initView.
     */
    public String skinClassId;
    /**
     * Tab index from the arguments. Position 0 gets its own empty text and is the only tab that
     * reloads when a selected skin is missing from its rows.
     */
    public int position;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public TomatoSkinAdapter adapter;
    public Context context;
    /**
     * One-based page of the last list request. onLoadMore increments it before fetching, and a
     * failed load-more decrements it back.
     */
    public int page;
    /**
     * Bumped by each page-1 load. Callbacks compare it with the value they captured and return
     * early on a mismatch. Example: a page-3 request captures 4, then a refresh bumps it to 5, so
     * the page-3 result is ignored.
     */
    private int fetchGeneration;
    /**
     * Id of the row this list currently shows as in use, or null once that mark has been cleared
     * by an event.
     */
    public String usingSkinId;
    /**
     * Empty until onLazyLoad sets it to the current millisecond time. buySkin attaches it to its
     * TomatoSkinSelection so this instance can recognise and skip its own event.
     */
    public String requestTag = "";

    /**
     * The two values are stored as arguments and read back in initView.
     */
    public static TomatoSkinFragment newInstance(String classid, int position) {
        TomatoSkinFragment f = new TomatoSkinFragment();
        Bundle b = new Bundle();
        b.putString("skinClassId", classid);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }


    /**
     * Both buttons dismiss the dialog. Only confirm also opens the task center route.
     */
    public final void showInsufficientCoinDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind);

        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        UrlRouter.getInstance().openUrl(getContext(), UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "番茄钟皮肤");
                        break;
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        TextView tvTitle = dialogLayer.getView(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        TextView tvRemind = dialogLayer.getView(R.id.tvRemind);
        tvRemind.setText("当前水滴余额不足，需先获取更多水滴再兑换");
        TextView tvCancel = dialogLayer.getView(R.id.tvCancel);
        tvCancel.setText("取消");
        TextView tvConfirm = dialogLayer.getView(R.id.tvConfirm);
        tvConfirm.setText("去获取");
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment does not keep the host after its view is gone; onAttach sets it
        // again.
        context = null;
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs again after each stop, and EventBus throws when a
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View createContentView() {
        // Uses the context saved in onAttach, so it depends on onAttach having run first.
        return View.inflate(context, R.layout.fragment_tomato_skin, null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Without arguments, skinClassId stays null and position stays 0.
        if (EmptyUtils.isNotEmpty(getArguments())) {
            skinClassId = getArguments().getString("skinClassId");
            position = getArguments().getInt("position");
        }
        // Must run before the two init calls, because they use recyclerView and refreshLayout.
        bindViews(view);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // A new tag for each lazy load, so events from an earlier tag are no longer treated as
        // this fragment's own.
        requestTag = String.valueOf(System.currentTimeMillis());
        page = 1;
        loadSkins();
    }

    /**
     * 直接修改数据集合
     */
    @Subscribe
    public void onRefreshGlassStateEvent(TomatoSkinSelection emptyPayload) {
        // Returns when the event came from this fragment or the adapter is not built yet. If the
        // list is still empty, it reloads page 1 instead of updating marks.
        if (TextUtils.equals(requestTag, emptyPayload.path)
                || null == adapter
                || !EmptyUtils.isNotEmpty(adapter.getData())) {

            if (TextUtils.equals(requestTag, emptyPayload.path)
                    || null == adapter) {
                return;
            } else {
                page = 1;
                loadSkins();
                return;
            }
        }

        boolean hasValue = false;
        // Clears the in-use mark on the row matching usingSkinId and sets it on the row matching
        // the selected skin. hasValue records whether that skin is present in this list.
        for (int i = 0; i < adapter.getData().size(); i++) {
            String id = adapter.getData().get(i).getPomodoro_skin_id();
            if (EmptyUtils.isNotEmpty(usingSkinId)
                    && TextUtils.equals(id, usingSkinId)) {
                usingSkinId = null;
                adapter.getData().get(i).setUse_ing(0);
                // Adapter positions count the header view added in initRecyclerView, so the data
                // index is shifted by the header count.
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
            } else if (TextUtils.equals(id, emptyPayload.skin.getPomodoro_skin_id())) {
                hasValue = true;
                adapter.getData().get(i).setUse_ing(1);
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
            }
        }
        if (hasValue) {
            usingSkinId = emptyPayload.skin.getPomodoro_skin_id();
        }

        // Only the tab at position 0 reloads page 1 when the selected skin is missing from its
        // rows. Other tabs stop after adjusting marks.
        if (position != 0) {
            return;
        }

        if (hasValue) {
            return;
        }

        page = 1;
        loadSkins();
    }


    /**
     * Rows of skin_type 2 or 4 that are not bought open a link; type 2 falls back to the "vip"
     * value when special_url is empty. Other unbought rows compare the balance with skin_coin:
     * with 50 drops, a cost of "30" shows the exchange dialog and "80" shows the shortage dialog.
     * A bought row not in use is applied through buySkin; a row already in use does nothing.
     */
    public final void onSkinClick(TomatoSkinModel skinModel, int position) {
        if (skinModel.getSkin_type() == 2 && skinModel.getHas_buy() == 0) {
            String url = "vip";
            if (EmptyUtils.isNotEmpty(skinModel.getSpecial_url())) {
                url = skinModel.getSpecial_url();
            }
            openSkinUrl(url);
        } else if (skinModel.getSkin_type() == 4 && skinModel.getHas_buy() == 0) {
            String url = skinModel.getSpecial_url();
            openSkinUrl(url);
        } else {
            if (skinModel.getHas_buy() == 0) {
                if (FlutterDataManager.getInstance().getSettingValue() >= Integer.parseInt(skinModel.getSkin_coin())) {
                    showExchangeDialog(skinModel, position);
                } else {
                    showInsufficientCoinDialog();
                }
            } else if (skinModel.getHas_buy() == 1 && skinModel.getUse_ing() == 0) {
                buySkin(skinModel, position);
            }
        }
    }

    /**
     * On success, posts the spent cost as an IntHolder and then applies the skin through buySkin.
     * On failure it only shows a toast.
     */
    public final void exchangeSkin(TomatoSkinModel skinModel, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("pomodoro_skin_id", skinModel.getPomodoro_skin_id());

        HttpUtil
                .post(ApiEndpoints.getExchangeSkinUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ToastHelper.showMessage("兑换失败，请重试");
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        EventBus.getDefault().post(new IntHolder(Integer.parseInt(skinModel.getSkin_coin())));
                        buySkin(skinModel, position);
                        ToastHelper.showMessage("兑换成功!");
                    }
                });
    }

    public final void loadSkins() {
        // The page is captured now because later calls and error rollback change the field before
        // the callback runs.
        final int requestPage = page;
        if (requestPage == 1) {
            fetchGeneration++;
        }
        final int generation = fetchGeneration;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("skin_class_id", skinClassId);
        params.put("page", page);
        params.put("limit", 10);

        HttpUtil
                .get(ApiEndpoints.getSkinListUrl())
                .params(params)
                .parser(TomatoSkinListModel.class, new DataResponseParser<TomatoSkinListModel>())
                .enqueue(new ResponseCallback<TomatoSkinListModel>() {
                    @Override
                    public void onError(Exception e) {
                        if (generation != fetchGeneration) {
                            return;
                        }
                        // A failed first page shows the empty view and ends the refresh as failed.
                        // A failed later page rolls page back, so the next load-more retries it:
                        // page 3 fails, page returns to 2, and the next onLoadMore asks for 3
                        // again.
                        if (requestPage == 1) {
                            showEmptyView();
                            refreshLayout.finishRefresh(false);
                        }
                        if (requestPage > 1) {
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(TomatoSkinListModel tomatoSkinModelList) {
                        if (generation != fetchGeneration) {
                            return;
                        }

                        if (EmptyUtils.isNotEmpty(tomatoSkinModelList)
                                && EmptyUtils.isNotEmpty(tomatoSkinModelList.getData())) {

                            if (requestPage == 1) {
                                // Only the first row is checked for the in-use flag. If it is not
                                // in use, usingSkinId keeps its previous value.
                                if (tomatoSkinModelList.getData().get(0).getUse_ing() == 1) {
                                    usingSkinId = tomatoSkinModelList.getData().get(0).getPomodoro_skin_id();
                                }
                                adapter.setList(tomatoSkinModelList.getData());
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.addData(tomatoSkinModelList.getData());
                            }

                            int limit = 10;

                            // A full page of 10 means more may follow. With 7 rows, loading ends,
                            // and passing true hides the end-of-list view.
                            if (tomatoSkinModelList.getData().size() >= limit) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                            }

                        } else {
                            // An empty first page ends the refresh as successful and shows the
                            // empty view without calling setList.
                            if (requestPage == 1) {
                                refreshLayout.finishRefresh(true);
                                showEmptyView();
                                return;
                            }
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    }
                });
    }


    @Subscribe
    public void refresh(EmptyPayloadF refreshSkinListEvent) {
        page = 1;
        loadSkins();
    }


    /**
     * The literal "vip" opens the member entry web page. Any other string goes to the URL router.
     */
    public final void openSkinUrl(String url) {
        if (TextUtils.equals(url, "vip")) {
            WebActivity.startWebForResultWithParam(getActivity(), "会员入口");
        } else {
            UrlRouter.getInstance().openUrl(getActivity(), url, null, "番茄钟皮肤");
        }
    }

    /**
     * Sets the empty view only once, and not before the adapter exists. The message depends on
     * whether this is tab 0.
     */
    public final void showEmptyView() {
        if (!EmptyUtils.isNotEmpty(adapter)
                || adapter.hasEmptyView()) {
            return;
        }
        View empty = View.inflate(getActivity(), R.layout.empty_moment_list, null);
        TextView tvEmpty = empty.findViewById(R.id.tvEmpty);
        tvEmpty.setText(position == 0 ? "暂时空空的~\n右滑去挑挑喜欢的皮肤吧！" : "暂无可换皮肤");
        adapter.setEmptyView(empty);
    }

    public final void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager
                (getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        EdgeSpacingDecoration decoration
                = new EdgeSpacingDecoration(2, SizeUtils.dp2px(15));
        recyclerView.addItemDecoration(decoration);
        adapter = new TomatoSkinAdapter();
        recyclerView.setAdapter(adapter);
        // These header and footer spacers offset adapter positions, which is why the event handler
        // adds getHeaderLayoutCount.
        adapter.addHeaderView(View.inflate(getContext(), R.layout.header_space_15, null));
        adapter.addFooterView(View.inflate(getContext(), R.layout.header_space_10, null));

        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires when two items remain before the end. The listener advances page before
        // fetching.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadSkins();
            }
        });
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvSelect:
                        // The click position is used as an index into the data list and is passed
                        // on to buySkin, which replaces that row.
                        TomatoSkinModel item = (TomatoSkinModel) baseQuickAdapter.getData().get(position);
                        onSkinClick(item, position);
                        break;
                }
            }
        });
    }

    public final void initRefreshLayout() {
        // The layout's own load-more is disabled because paging is handled by the adapter's
        // load-more module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getActivity()));
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                page = 1;
                loadSkins();
            }
        });


    }

    public final void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refresh);
    }

    @Override
    public void onAttach(Context context) {
        // Saved before super so that createContentView can inflate with it.
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Calls the use-skin endpoint. On success it clears the first in-use row, marks this skin as
     * in use and bought, and replaces its row. It then stores the skin in TomatoManager and posts
     * SkinChangeEvent and a TomatoSkinSelection tagged with requestTag. Errors go to ErrorHandler
     * with no change to the list.
     */
    public final void buySkin(TomatoSkinModel skinModel, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("pomodoro_skin_id", skinModel.getPomodoro_skin_id());

        HttpUtil
                .post(ApiEndpoints.getUseSkinUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {

                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).getUse_ing() == 1) {
                                adapter.getData().get(i).setUse_ing(0);
                                adapter.setData(i, adapter.getData().get(i));
                                break;
                            }
                        }

                        skinModel.setUse_ing(1);
                        usingSkinId = skinModel.getPomodoro_skin_id();
                        skinModel.setHas_buy(1);
                        adapter.setData(position, skinModel);

                        TomatoManager.getInstance().setSkinModel(skinModel);

                        EventBus.getDefault().post(new SkinChangeEvent());
                        EventBus.getDefault().post(new TomatoSkinSelection(skinModel, requestTag));
                    }
                });
    }

    /**
     * Shows the skin's drop cost. Confirm triggers exchangeSkin; cancel only dismisses.
     */
    public final void showExchangeDialog(TomatoSkinModel skinModel, int position) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind);

        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        exchangeSkin(skinModel, position);
                        break;
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        TextView tvTitle = dialogLayer.getView(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        TextView tvRemind = dialogLayer.getView(R.id.tvRemind);
        tvRemind.setText("兑换该皮肤需要" + skinModel.getSkin_coin() + "水滴,确定兑换吗？");
        TextView tvCancel = dialogLayer.getView(R.id.tvCancel);
        tvCancel.setText("取消");
        TextView tvConfirm = dialogLayer.getView(R.id.tvConfirm);
        tvConfirm.setText("确定");
    }
}
