/*
 * Shows the user's tomato records as a paged list that can be pulled to refresh, grows by
 * load-more, and lets a row be deleted through a long-press popup and a confirm dialog. initView
 * binds the views, sets up the refresh layout and the list, then fetches page 1; refresh and
 * load-more both change page and call the same fetchRecords. Each request captures the page and a
 * generation counter so that late responses from an older cycle are ignored. Touch coordinates
 * arrive over EventBus and anchor the popup, and a confirmed delete posts the record id and
 * removes that row.
 */
package app.comment.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dradera.app.model.TomatoRecordListModel;
import com.dradera.zlhttp.model.BaseModel;

import app.adapter.TomatoRecordAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import app.payload.IntPair;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;

import app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 番茄记录
 */
public class TomatoRecordFragment extends BaseFragment {

    /**
     * The refresh layout's own load-more is turned off in initRefreshLayout, so paging is driven
     * only by the adapter's load-more module.
     */
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private TomatoRecordAdapter adapter;

    /**
     * Always 1 or more: refresh resets it to 1 and load-more increments it before each fetch.
     * onSuccess and onError branch on its value when the request was sent.
     */
    private int page = 1;
    /**
     * Bumped before every page-1 fetch. Each request captures it, and its callbacks return early
     * if it has changed, so a load-more reply that lands after a refresh can't append to the new
     * list or roll page back.
     */
    private int fetchGeneration;
    /**
     * Last touch point received over EventBus and used as the popup anchor; both stay 0 until the
     * first event arrives.
     */
    private int touchX;
    private int touchY;

    public static TomatoRecordFragment newInstance() {
        return new TomatoRecordFragment();
    }

    /**
     * Registration is made in onStart and lasts until here, so it survives stop/start cycles; the
     * isRegistered check in onStart prevents a second register, which EventBus rejects.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_tomato_record,null);
    }

    /**
     * Order matters: the init methods dereference the fields set in bindViews, and the fetch
     * callbacks need the adapter created in initRecyclerView.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        bindViews(rootView);
        initRefreshLayout();
        initRecyclerView();
        this.page = 1;
        fetchGeneration++;
        fetchRecords();
    }

    /**
     * Only stores the coordinates for the next showPopup call; no dispatching happens here.
     */
    @Subscribe
    public void dispatchTouchEvent(IntPair intPair) {
        this.touchX = intPair.first;
        this.touchY = intPair.second;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callbacks dereference adapter and refresh, which are only assigned in bindViews and
        // initRecyclerView, so the first fetch runs from initView.
    }

    /**
     * The page and generation are copied into finals so the callback knows which page it answers,
     * even if later calls change the fields. For example, a load-more sent at page 3 still reports
     * requestPage 3.
     */
    private void fetchRecords() {
        final int requestPage = page;
        final int generation = fetchGeneration;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("page", page);
        // The page size of 10 must match the >= 10 check in onSuccess that decides whether more
        // pages exist.
        params.put("limit", 10);
        HttpUtil.get(ApiEndpoints.tomatoRecordListUrl())
                .params(params)
                .parser(TomatoRecordListModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<TomatoRecordListModel>() {


                    @Override
                    public void onError(Exception e) {
                        if (generation != fetchGeneration) {
                            return;
                        }
                        // A failed page 1 only stops the refresh animation as failed; the rows
                        // already shown stay as they are.
                        if (requestPage == 1) {
                            getRefreshLayout().finishRefresh(false);
                        }
                        // Undoes the increment made in onLoadMore, so a retry asks for the same
                        // page again. For example, page 3 fails, page drops to 2, and the next
                        // load-more sends 3 again.
                        if (requestPage > 1) {
                            page--;
                            getAdapter().getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(TomatoRecordListModel result) {
                        if (generation != fetchGeneration) {
                            return;
                        }
                        // Empty or null at any of the three levels goes to the else branch.
                        if (EmptyUtils.isNotEmpty(result)
                                && EmptyUtils.isNotEmpty(result.getData())
                                && EmptyUtils.isNotEmpty(result.getData().getData())) {

                            List<TomatoRecordListModel.Data.DataDTO> dataDTOS = result.getData().getData();
                            // The spacer header is added once, on the first non-empty reply; the
                            // count check keeps later pages and refreshes from stacking more
                            // spacers.
                            if (getAdapter().getHeaderLayoutCount() < 1) {
                                addHeaderSpaceView();
                            }
                            // Page 1 replaces the whole list and later pages append to it.
                            if (requestPage == 1) {
                                getRefreshLayout().finishRefresh(true);
                                getAdapter().setList(dataDTOS);
                            } else {
                                getAdapter().addData(dataDTOS);
                            }
                            // A full page means there may be more. For example, 10 rows lets the
                            // next scroll fetch the next page, while 7 rows ends paging. If
                            // exactly 10 rows were left, one more request comes back empty and
                            // ends paging in the else branch.
                            if (dataDTOS.size() >= 10) {
                                getAdapter().getLoadMoreModule().loadMoreComplete();
                            } else {
                                getAdapter().getLoadMoreModule().loadMoreEnd();
                            }

                        } else {
                            // An empty first page clears the list, shows the empty view and ends
                            // paging. An empty later page only ends paging.
                            if (requestPage == 1) {
                                getRefreshLayout().finishRefresh(true);
                                addEmptyView();
                                getAdapter().setList(new ArrayList<>());
                                getAdapter().getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                getAdapter().getLoadMoreModule().loadMoreEnd();
                            }
                        }

                    }
                });
    }


    private void addEmptyView() {
        // The hasEmptyView check stops repeated empty results from inflating the empty view again.
        if (ActivityUtils.isActivityAlive(getActivity()) && EmptyUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View emptyView = View.inflate(getActivity(), R.layout.item_common_empty, null);
            TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
            tvEmpty.setText("暂无记录");
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Callers check getHeaderLayoutCount first, because each call here adds another header.
     */
    private void addHeaderSpaceView() {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            View headerView = View.inflate(getActivity(), R.layout.header_space_20, null);
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * 记录数据
     */
    private void initRecyclerView() {
        // Change animations are turned off on the next lines, so rows that are rebound don't
        // cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.adapter = new TomatoRecordAdapter();
        recyclerView.setAdapter(this.adapter);
        this.adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        this.adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires once the list scrolls within 2 items of its end.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the fetch so the request carries the next page; onError
                // decrements it on failure.
                page++;
                fetchRecords();
            }
        });
        this.adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position is an index into the data and excludes headers; showPopup adds the
                // header count itself.
                showPopup(position);
                return true;
            }
        });
    }

    private void initRefreshLayout() {
        refresh.setEnableLoadMore(false);
        refresh.setRefreshHeader(new RefreshHeaderView(getContext()));
        refresh.setHeaderHeight(60.0F);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh restarts at page 1 and bumps the generation so replies still in flight
                // are dropped.
                page = 1;
                fetchGeneration++;
                fetchRecords();
            }
        });
    }

    private void bindViews(View rootView) {
        refresh = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }




    /**
     * Opens the confirm dialog, then closes the popup that led to it.
     */
    private void onDeleteClick(TomatoRecordListModel.Data.DataDTO dataDTO, int position, DialogLayer dialogLayer, View view) {
        showDeleteConfirm(dataDTO, position);
        dialogLayer.dismiss();
    }


    /**
     * The popup opens only when enough of the row is on screen. getLocalVisibleRect gives the
     * visible part in the row's own coordinates, and top must be at most two thirds of the height
     * while bottom is at least one third. For example, with height 300 (three = 100), a row
     * clipped 250 px from its top has top 250 > 200, so no popup appears.
     */
    private void showPopup(int position) {
        // The adapter position includes headers, so the header count is added to the data index;
        // the data list itself is indexed without it.
        View contentView = this.adapter.getViewByPosition(this.adapter.getHeaderLayoutCount() + position, R.id.rlContent);
        TomatoRecordListModel.Data.DataDTO dataDTO = this.adapter.getData().get(position);
        // 拿到条目内容的可见区域
        Rect localVisibleRect = new Rect();
        // view 本身的区域
        contentView.getLocalVisibleRect(localVisibleRect);

        //判断顶部是否有会被覆盖
        int height = contentView.getHeight();
        int top = localVisibleRect.top;

        int three = height / 3;
        if (top <= (three * 2) && localVisibleRect.bottom >= three) {
            // The popup is anchored to the row view at the last touch point received from
            // EventBus.
            DialogLayer dialogLayer = DialogUtils.createAnchoredDialog(getActivity(), contentView, R.layout.popup_tomato_record, touchX, touchY);
            dialogLayer.onShowListener(new Layer.OnShowListener() {
                @Override
                public void onShowing(Layer anyLayer) {

                }

                @Override
                public void onShown(Layer anyLayer) {
                    // The row stays highlighted and pull-to-refresh is blocked while the popup is
                    // open, so the list can't be reloaded under the position the popup captured.
                    contentView.setBackgroundResource(R.drawable.shape_1a67b39f_15);
                    getRefreshLayout().setEnableRefresh(false);
                }
            });

            dialogLayer.onDismissListener(new Layer.OnDismissListener() {
                @Override
                public void onDismissing(Layer anyLayer) {
                    // This restores the row's normal background and re-enables refresh as soon as
                    // dismissal begins.
                    contentView.setBackgroundResource(R.drawable.shape_white_15);
                    getRefreshLayout().setEnableRefresh(true);
                }

                @Override
                public void onDismissed(Layer anyLayer) {

                }
            });
            dialogLayer.show();

            // Delete acts on the item and position captured at long-press time.
            dialogLayer.getView(R.id.tvDel).setOnClickListener(v -> {
                onDeleteClick(dataDTO, position, dialogLayer, v);
            });
        }
    }


    /**
     * Posts the single record id under "ids". On success the row at the captured position is
     * removed, and the empty view appears when no rows remain.
     */
    private void deleteRecord(TomatoRecordListModel.Data.DataDTO dataDTO, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("ids", dataDTO.getId());
        HttpUtil.post(ApiEndpoints.tomatoRecordDeleteUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        dismissDialog();
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel result) {
                        // Shows the server's message as it comes back in the response.
                        ToastHelper.showMessage(result.getMessage());
                        if (EmptyUtils.isNotEmpty(getAdapter())) {
                            // removeAt takes a data index, the same index that was captured at
                            // long press.
                            getAdapter().removeAt(position);
                            if (EmptyUtils.isEmpty(getAdapter().getData())) {
                                addEmptyView();
                            }
                        }
                    }
                });

    }

    /**
     * Both buttons dismiss the dialog, and only Confirm starts the delete. The texts are set after
     * show on the dialog's views.
     */
    private void showDeleteConfirm(TomatoRecordListModel.Data.DataDTO dataDTO, int position) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getContext(), R.layout.dialog_remind5);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer anyLayer, View view) {
                int id = view.getId();
                if (id == R.id.tvConfirm) {
                    deleteRecord(dataDTO, position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        ((TextView) dialogLayer.getView(R.id.tvRemind)).setText("确定要删除该记录吗？");
        ((TextView) dialogLayer.getView(R.id.tvCancel)).setText("取消");
        ((TextView) dialogLayer.getView(R.id.tvConfirm)).setText("删除");
    }

    private int getPage() {
        return page;
    }

    private TomatoRecordAdapter getAdapter() {
        return adapter;
    }

    private SmartRefreshLayout getRefreshLayout() {
        return refresh;
    }
}
