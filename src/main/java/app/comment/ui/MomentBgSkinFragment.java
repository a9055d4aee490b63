/*
 * Shows a paged list of background skins for one background class and lets the user pick, buy or
 * unlock one. Pages of 10 are fetched as the list refreshes or scrolls, and each page is merged
 * into a MomentSkinAdapter. A counter drops replies that belong to a list that has since been
 * reloaded. The chosen skin is kept in `selectedBg` and stored as JSON in SpUtil under
 * "HAIR_DYNAMIC_BG_TEMP", which is read back on lazy load and whenever the page becomes visible.
 * The choice is then posted as a SkinBackground event, tagged with `sourceTag`, so that other
 * instances can mark the same item while this instance ignores its own post.
 */
package app.comment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dradera.app.activity.WebActivity;
import com.dradera.app.model.MomentBgSkinModel;
import com.dradera.app.model.MomentBgTypeModel;
import com.dradera.app.model.WaterRingModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import app.adapter.MomentSkinAdapter;
import app.constants.AppConstants;
import app.payload.EmptyPayloadF;
import app.manager.PropCache;
import app.manager.FlutterDataManager;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.StringUtils;
import app.util.UrlRouter;
import app.util.ToastHelper;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.prefs.JsonUtils;
import app.prefs.SpUtil;
import app.http.DataResponseParser;
import app.http.ResponseCallback;
import app.http.HttpUtil;
import app.network.UrlConfig;
import app.util.ErrorHandler;
import app.payload.SkinBackground;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MomentBgSkinFragment extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDestroyView; createContentView inflates with it, and
     * initView stops early while it is null.
     */
    public Context context;
    /**
     * Background class sent as "bg_class_id" with each list request; read from the arguments in
     * initView.
     */
    public int bgClassId = 0;
    /**
     * Tab index from newInstance. Only showEmptyView reads it, where 0 picks the used-backgrounds
     * empty text and any other value picks the available-backgrounds text.
     */
    public int position = 0;
    /**
     * Next page to request, starting at 1. Load-more increments it before the request, and a
     * failed later page decrements it so that the same page is asked for again.
     */
    public int page = 1;
    /**
     * Incremented by each page-1 request. Callbacks compare it with the value they captured, so
     * after a refresh any reply still pending from the older list is dropped.
     */
    private int fetchGeneration;
    public MomentSkinAdapter adapter;
    /**
     * Last chosen skin as read back from SpUtil or set by selectBackground; null when nothing has
     * been stored.
     */
    public MomentBgSkinModel.DataDTO selectedBg;
    /**
     * Tag put on posted SkinBackground events so that onBgSkinChange can recognise this instance's
     * own posts; bindViews sets the value that stays in effect.
     */
    public String sourceTag = "";

    /**
     * Packs the type's background class id and the tab position into the arguments that initView
     * reads back.
     */
    public static MomentBgSkinFragment newInstance(MomentBgTypeModel.Data.Type type, int position) {
        MomentBgSkinFragment momentBgSkinFragment = new MomentBgSkinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bg_class_id", type.getBg_class_id());
        bundle.putInt("position", position);
        momentBgSkinFragment.setArguments(bundle);
        return momentBgSkinFragment;
    }

    /**
     * Keeps the context for createContentView and for the null check in initView; onDestroyView clears it
     * again.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View createContentView() {
        return View.inflate(this.context, R.layout.fragment_drink_glass_rv, null);
    }

    /**
     * Pull-to-refresh container; bindViews assigns it, so it is null until initView has run with a
     * context.
     */
    public SmartRefreshLayout refreshLayout;

    @Override
    public void initView(View view, Bundle bundle) {
        // bindViews replaces this value a few steps later, so this one is not the one used.
        sourceTag = "MomentBgSkinFragment" + System.currentTimeMillis();

        // Without a context no views are bound and no adapter is created; the request callbacks
        // check for a null adapter for this case.
        if (context == null) return;
        Bundle x2 = getArguments();
        this.bgClassId = x2.getInt("bg_class_id");
        this.position = x2.getInt("position");

        // The order matters: the refresh and recycler setup both use the views that bindViews
        // looks up.
        bindViews(view);
        setupRefresh();
        setupRecycler();
    }

    /**
     * First load: the stored selection is read before the request, so that onSuccess can mark the
     * matching item in page 1.
     */
    @Override
    public void onLazyLoad(Bundle bundle) {
        super.onLazyLoad(bundle);
        String temp = SpUtil.getDefault().getString("HAIR_DYNAMIC_BG_TEMP", null);
        selectedBg = StringUtils.isNotEmpty(temp) ? JsonUtils.getInstance().fromJson(temp, MomentBgSkinModel.DataDTO.class) : null;
        page = 1;
        requestBgList();
    }

    /**
     * Only refreshes selectedBg from storage; the list is not refetched, so items that are already
     * shown keep their marks until the next load.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        String temp = SpUtil.getDefault().getString("HAIR_DYNAMIC_BG_TEMP", null);
        selectedBg = StringUtils.isNotEmpty(temp) ? JsonUtils.getInstance().fromJson(temp, MomentBgSkinModel.DataDTO.class) : null;
    }

    /**
     * Clears the context and stops listening for events; onStart registers the listener again when
     * the fragment restarts.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context = null;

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

    /**
     * Any EmptyPayloadF event reloads from page 1; unlike pull-to-refresh, it leaves the adapter's
     * selected position as it is.
     */
    @Subscribe
    public void refresh(EmptyPayloadF emptyPayloadF) {
        page = 1;
        requestBgList();
    }

    /**
     * 同步其他页面选中的背景，忽略本页面自己发出的事件
     */
    @Subscribe
    public void onBgSkinChange(SkinBackground skinBackground) {
        // Per item: another item that is still marked gets unmarked (and the selected position is
        // cleared if it pointed there), the matching id gets marked and becomes the selected
        // position, and all other items are skipped without a redraw.
        if (!TextUtils.equals(skinBackground.path, this.sourceTag) && EmptyUtils.isNotEmpty(adapter) && EmptyUtils.isNotEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (!TextUtils.equals(adapter.getData().get(i).getId(), skinBackground.skin.getId()) && adapter.getData().get(i).isSel()) {
                    adapter.getData().get(i).setSel(false);
                    if (adapter.getSelectedPosition() == i) adapter.setSelectedPosition(-1);
                } else if (TextUtils.equals(adapter.getData().get(i).getId(), skinBackground.skin.getId())) {
                    adapter.getData().get(i).setSel(true);
                    adapter.setSelectedPosition(i);
                } else continue;
                // Adapter positions include header rows, so the data index is shifted by the
                // header count.
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
            }
        }
    }

    /**
     * Paging is driven by the adapter's load-more module, so load-more on the refresh layout is
     * turned off. A pull clears the selected position and reloads page 1.
     */
    public final void setupRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this.getActivity()));
        refreshLayout.setHeaderHeight(60.0f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Page is set to 1 before reload so that requestBgList starts a new generation and
                // replaces the list instead of appending to it.
                MomentBgSkinFragment.this.setPage(1);
                adapter.setSelectedPosition(-1);
                MomentBgSkinFragment.this.reload();
            }
        });
    }

    /**
     * Creates the adapter and wires load-more and item clicks; runs after bindViews because it
     * uses recyclerView.
     */
    public final void setupRecycler() {
        if (this.getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        }
        // The cast requires the RecyclerView to keep an item animator of type SimpleItemAnimator; any other
        // animator throws here.
        SimpleItemAnimator obj = (SimpleItemAnimator) recyclerView.getItemAnimator();
        obj.setSupportsChangeAnimations(false);

        adapter = new MomentSkinAdapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires while two items are still left to scroll into view.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is moved on before the request; if that page fails, onError moves it back.
                MomentBgSkinFragment.this.incrementPage();
                MomentBgSkinFragment.this.reload();
            }
        });

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));
    }


    public RecyclerView recyclerView;

    /**
     * Looks up the list and refresh views, and sets the sourceTag that stays in effect because
     * this runs after the assignment in initView.
     */
    public final void bindViews(View view) {
        sourceTag = "DrinkWaterGlassFragment" + System.currentTimeMillis();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
    }

    /**
     * 请求背景列表数据
     */
    public final void requestBgList() {
        // The page is captured so that the callbacks branch on the page this request asked for,
        // even if `page` changes before the reply.
        final int requestPage = page;
        // Only page 1 starts a new generation, so later pages of the same list share it and keep
        // their replies.
        if (requestPage == 1) {
            fetchGeneration++;
        }
        final int generation = fetchGeneration;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("bg_class_id", this.bgClassId);
        params.put("page", this.page);
        params.put("limit", 10);

        HttpUtil.get(UrlConfig.ApiEndpoints.bgSkinList())
                .params(params).parser(MomentBgSkinModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<MomentBgSkinModel>() {
                    @Override
                    public void onError(Exception e) {
                // A reply from an older generation is dropped so that it cannot touch the list or
                // the page counter.
                if (generation != fetchGeneration) {
                    return;
                }
                // Page 1 failing shows the empty view and ends the refresh as unsuccessful.
                if (requestPage == 1) {
                    showEmptyView();
                    getRefreshLayout().finishRefresh(false);
                }

                // A later page failing moves the counter back, so that the next load-more asks for
                // the same page again.
                if (requestPage > 1) {
                    decrementPage();
                    getAdapter().getLoadMoreModule().loadMoreFail();
                }
            }

                    @Override
                    public void onSuccess(MomentBgSkinModel data) {
                        if (generation != fetchGeneration) {
                            return;
                        }
                        // adapter is null when initView returned early without a context, yet onLazyLoad
                        // still requests the list.
                        if (getAdapter() == null) return;
                        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getData())) {
                            List<MomentBgSkinModel.DataDTO> momentBgBeanList = data.getData();
                            int selectedOffset = -1;
                            // True when a selection is stored and either its type is 1 or
                            // FlutterDataManager reports VIP; with nothing stored it is false, and
                            // no item in the page gets marked.
                            boolean isVip = getSelectedBg() != null ? getSelectedBg().getType() == 1 ? true : FlutterDataManager.getInstance().isVip() : false;
                            int oldSelectedPosition = getAdapter().getSelectedPosition();

                            // Marks only the first item whose id matches the stored selection;
                            // setSelectedPosition here receives the index within the new page,
                            // which the later-page branch below corrects.
                            if (isVip) {
                                for (int i = 0; i < momentBgBeanList.size(); i++) {
                                    if (TextUtils.equals(getSelectedBg().getId(), momentBgBeanList.get(i).getId())) {
                                        momentBgBeanList.get(i).setSel(true);
                                        getAdapter().setSelectedPosition(i);
                                        selectedOffset = i;
                                        break;
                                    } else
                                        continue;
                                }
                            }

                            // Page 1 replaces the whole list, so the index within the page is
                            // already the right selected position.
                            if (requestPage == 1) {
                                getAdapter().setList(momentBgBeanList);
                                getRefreshLayout().finishRefresh(true);
                            } else {
                                // On later pages a match in the new page unmarks the old selection
                                // and moves the selected position before appending; otherwise the
                                // old selection is kept.
                                if (selectedOffset >= 0) {
                                    if (oldSelectedPosition >= 0 && oldSelectedPosition < getAdapter().getData().size()) {
                                        getAdapter().getData().get(oldSelectedPosition).setSel(false);
                                        getAdapter().notifyItemChanged(getAdapter().getHeaderLayoutCount() + oldSelectedPosition);
                                    }

                                    // Size is read before the new page is appended. A match at 3
                                    // with 10 items shown gives 13.
                                    getAdapter().setSelectedPosition(selectedOffset + getAdapter().getData().size());
                                } else {
                                    getAdapter().setSelectedPosition(oldSelectedPosition);
                                }
                                getAdapter().addData(momentBgBeanList);
                            }

                            // A full page of 10 means more may follow; a shorter page ends paging.
                            if (data.getData().size() >= 10) {
                                getAdapter().getLoadMoreModule().loadMoreComplete();
                            } else {
                                getAdapter().getLoadMoreModule().loadMoreEnd(true);
                            }
                        } else {
                            // An empty page 1 ends the refresh and shows the empty view; an empty
                            // later page only ends paging, without moving the counter back.
                            if (requestPage == 1) {
                                getRefreshLayout().finishRefresh(true);
                                showEmptyView();
                            } else {
                                getAdapter().getLoadMoreModule().loadMoreEnd(true);
                            }
                        }
                    }
        });
    }

    /**
     * Routes a click by type and purchase state: unbought type 2 asks for VIP, unbought type 4
     * opens the item's special URL, any other unbought item is offered in exchange for coins when
     * the balance covers its cost, and a bought item is selected directly.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MomentBgSkinModel.DataDTO item = (MomentBgSkinModel.DataDTO) baseQuickAdapter.getData().get(i);
        if (item.getType() == 2 && item.getHas_buy() == 0) {
            showVipDialog(item.getId());
        } else if (item.getType() == 4 && item.getHas_buy() == 0) {
            UrlRouter.getInstance().openUrl(getActivity(), item.getSpecial_url(), null, "");
        } else if (item.getHas_buy() == 0) {
            // The balance is compared with the price. With a balance of 50, an item costing 50
            // opens the exchange dialog, and one costing 60 opens the not-enough dialog.
            if (FlutterDataManager.getInstance().getSettingValue() >= item.getCoin()) {
                showExchangeDialog(item, i);
            } else {
                showCoinNotEnoughDialog();
            }
        } else {
            selectBackground(item, i);
        }
    }

    /**
     * Buys the item with coins by posting its id as "bg_store_id"; on success the cost is passed
     * to PropCache and the item is selected at the given position.
     */
    public final void exchangeBackground(MomentBgSkinModel.DataDTO item, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("bg_store_id", item.getId());

        HttpUtil.post(UrlConfig.ApiEndpoints.exchangeBgSkin()).params(params)
                .parser(WaterRingModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<WaterRingModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                        ToastHelper.showMessage("兑换失败，请重试");
                    }

                    @Override
                    public void onSuccess(WaterRingModel model) {
                        // Nothing is done and no message is shown when the reply carries no data.
                        if (EmptyUtils.isNotEmpty(model.getData())) {
                            PropCache.getInstance().syncProp(AppConstants.code, item.getCoin(), false);
                            selectBackground(item, position);
                            ToastHelper.showMessage("兑换成功");
                        }
                    }
                });
    }

    /**
     * Confirm and cancel both dismiss; only confirm goes on to handleAction with "vip" and the
     * item id.
     */
    public final void showVipDialog(String id) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(this.getActivity(), R.layout.dialog_remind);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    handleAction("vip", id);
                }
            }
        }, new int[]{R.id.tvCancel, R.id.tvConfirm});
        dialogLayer.show();
        ((TextView)dialogLayer.getView(R.id.tvTitle)).setVisibility(View.GONE);
        ((TextView)dialogLayer.getView(R.id.tvRemind)).setText("兑换该背景需要开通会员，确定开通吗？");
        ((TextView)dialogLayer.getView(R.id.tvCancel)).setText("取消");
        ((TextView)dialogLayer.getView(R.id.tvConfirm)).setText("去开通");
    }

    /**
     * Shows the current balance and the item's cost; confirming starts exchangeBackground with the
     * same item and position.
     */
    public final void showExchangeDialog(MomentBgSkinModel.DataDTO dto, int position) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(this.getActivity(), R.layout.dialog_remind);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    exchangeBackground(dto, position);
                }
            }
        }, new int[]{R.id.tvCancel, R.id.tvConfirm});
        dialogLayer.show();
        ((TextView)dialogLayer.getView(R.id.tvTitle)).setVisibility(View.GONE);
        ((TextView)dialogLayer.getView(R.id.tvRemind)).setText(Html.fromHtml("<b>当前水滴余额： </b><font color='#67B39F'>" + FlutterDataManager.getInstance().getSettingValue() + "</font><br />兑换该水杯需要" + dto.getCoin() + "水滴,确定兑换吗？"));
        ((TextView)dialogLayer.getView(R.id.tvCancel)).setText("取消");
        ((TextView)dialogLayer.getView(R.id.tvConfirm)).setText("确定");
    }

    /**
     * Tells the user the balance is too low; confirming opens the task center page through
     * UrlRouter.
     */
    public final void showCoinNotEnoughDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(this.getActivity(), R.layout.dialog_remind);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {
                if (view.getId() == R.id.tvConfirm) {
                    UrlRouter.getInstance().openUrl(getContext(), UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "");
                }
            }
        }, new int[]{R.id.tvCancel, R.id.tvConfirm});
        dialogLayer.show();
        ((TextView)dialogLayer.getView(R.id.tvTitle)).setVisibility(View.GONE);
        ((TextView)dialogLayer.getView(R.id.tvRemind)).setText("当前水滴余额不足，需先获取更多水滴再兑换");
        ((TextView)dialogLayer.getView(R.id.tvCancel)).setText("取消");
        ((TextView)dialogLayer.getView(R.id.tvConfirm)).setText("获取更多");
    }

    /**
     * Moves the mark from the old selected position to the given one, stores the choice and posts
     * it so that other instances follow.
     */
    public final void selectBackground(MomentBgSkinModel.DataDTO dto, int position) {
        int oldSelectedPosition = adapter.getSelectedPosition();

        // The old position is unmarked only when it lies inside the current data; -1 means nothing
        // is selected.
        if (oldSelectedPosition > -1 && oldSelectedPosition < adapter.getData().size()) {
            adapter.getData().get(oldSelectedPosition).setSel(false);
            adapter.notifyItemChanged(oldSelectedPosition);
        }

        dto.setSel(true);
        // Marks the item as bought, so the next click on it selects it without showing a dialog.
        dto.setHas_buy(1);

        adapter.notifyItemChanged(position);
        adapter.setSelectedPosition(position);

        selectedBg = dto;
        // Stored before posting the event so that a later onLazyLoad or onFragmentVisible reads the same choice.
        SpUtil.getDefault().putString("HAIR_DYNAMIC_BG_TEMP", JsonUtils.getInstance().toJson(selectedBg));

        // The event carries this instance's sourceTag, so onBgSkinChange here ignores it while
        // other instances apply it.
        EventBus.getDefault().post(new SkinBackground(dto, this.sourceTag));
    }

    /**
     * "vip" opens the web page with the item id appended to a label; any other value is opened as
     * a URL.
     */
    public final void handleAction(String action, String fid) {
        if (TextUtils.equals(action, "vip")) {
            WebActivity.startWebForResultWithParam(getActivity(), "动态背景_" + fid);
        } else {
            UrlRouter.getInstance().openUrl(getActivity(), action, null, "");
        }
    }

    /**
     * Does nothing before the adapter exists; the text depends on the tab position.
     */
    public final void showEmptyView() {
        if (EmptyUtils.isEmpty(adapter)) return;
        View emptyView = View.inflate(getActivity(), R.layout.empty_moment_list, null);
        ((TextView)emptyView.findViewById(R.id.tvEmpty)).setText(position == 0 ? "暂无使用过的背景" : "暂无可换背景");
        adapter.setEmptyView(emptyView);
    }

    /**
     * Accessors for the anonymous callbacks in requestBgList and in the listeners.
     */
    int getPage() {
        return page;
    }

    void incrementPage() {
        page++;
    }

    void decrementPage() {
        page--;
    }

    void setPage(int num) {
        page = num;
    }

    /**
     * Fetches whichever page `page` holds at the time of the call.
     */
    void reload() {
        requestBgList();
    }

    MomentBgSkinModel.DataDTO getSelectedBg() {
        return selectedBg;
    }

    SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    MomentSkinAdapter getAdapter() {
        return adapter;
    }
}
