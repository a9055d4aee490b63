/*
 * Shows the user's blocked users as a paged list with pull-to-refresh and load-more, fetching 10
 * per request. currentPage is shared by the refresh listener, the load-more listener and
 * loadBlackList. loadGeneration lets a page-1 request make all earlier responses be ignored.
 * Tapping an item's confirm child opens a dialog, and confirming sends the unblock request. On
 * success the Flutter side is notified and the row is removed locally, or the list is reloaded.
 * The shadow container is white while rows exist and transparent otherwise.
 */
package com.dradera.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dradera.app.model.BlackListModel;
import com.dradera.zlhttp.model.BaseModel;

import app.widget.BaseLayoutActivity;
import app.adapter.BlackListAdapter;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

/**
 * 拉黑列表
 */
public class BlackListActivity extends BaseLayoutActivity {
    /**
     * 1-based page for the next request. Load-more raises it before loading, refresh and the
     * reload fallback set it to 1, and a failed later page rolls it back.
     */
    public int currentPage = 1;
    /**
     * Raised whenever page 1 is requested, so responses to earlier requests are ignored.
     */
    private int loadGeneration;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ShadowLayout shadowLayout;
    public BlackListAdapter listAdapter;

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Run after every load result and after the last row is removed, so the background follows
     * whether any rows remain.
     */
    public final void updateShadowBackground() {
        //更新背景色
        if (EmptyUtils.isNotEmpty(listAdapter) && EmptyUtils.isNotEmpty(listAdapter.getData())) {
            shadowLayout.setLayoutBackground(Color.WHITE);
        } else {
            shadowLayout.setLayoutBackground(Color.TRANSPARENT);
        }
    }

    /**
     * Each call captures its page and generation. Example: if a refresh raises the generation from
     * 3 to 4 while a page-2 request from generation 3 is in flight, that response is dropped.
     * Load-more calls keep the current generation.
     */
    public final void loadBlackList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        final int requestedPage = currentPage;
        params.put("page", requestedPage);
        if (requestedPage == 1) {
            loadGeneration++;
        }
        final int requestGeneration = loadGeneration;
        params.put("limit", 10);
        HttpUtil.get(UrlConfig.getBlackListUrl()).params(params).parser(BlackListModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BlackListModel>() {

            @Override
            public void onSuccess(BlackListModel result) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                if (EmptyUtils.isNotEmpty(result) && EmptyUtils.isNotEmpty(result.getData())) {
                    List<BlackListModel.Data> data = result.getData();
                    if (requestedPage == 1) {
                        refreshLayout.finishRefresh(true);
                        listAdapter.setList(data);
                    } else {
                        listAdapter.addData(data);
                    }
                    // 10 matches the requested limit, so a full page allows another load-more and
                    // a shorter one ends paging. With 7 rows, loadMoreEnd is called. An exact
                    // multiple of 10 needs one more request, whose empty reply reaches the else
                    // branch.
                    if (data.size() >= 10) {
                        listAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        listAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // On page 1 the empty view is installed before clearing the list, so the
                    // cleared adapter shows it.
                    if (requestedPage == 1) {
                        refreshLayout.finishRefresh(true);
                        addEmptyView();
                        listAdapter.setList(new ArrayList<>());
                    } else {
                        listAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                updateShadowBackground();
            }

            @Override
            public void onError(Exception e) {
                if (requestGeneration != loadGeneration) {
                    return;
                }
                if (requestedPage == 1) {
                    refreshLayout.finishRefresh(false);
                }
                // The page rolls back only if no newer load-more has moved it, so a retry requests
                // the same page. Example: page 3 fails, currentPage goes back to 2, and the next
                // load-more asks for 3 again.
                if (requestedPage > 1) {
                    if (currentPage == requestedPage) {
                        currentPage--;
                    }
                    listAdapter.getLoadMoreModule().loadMoreFail();
                }
                updateShadowBackground();
            }
        });
    }

    /**
     * The hasEmptyView check keeps repeated empty results from inflating a new view each time.
     */
    public final void addEmptyView() {
        if (EmptyUtils.isNotEmpty(listAdapter) && !listAdapter.hasEmptyView()) {
            View emptyView = View.inflate(this, R.layout.empty_follow_status, null);
            TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
            tvEmpty.setText("没有人被你拉黑呢~");
            listAdapter.setEmptyView(emptyView);
        }
    }

    public final void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        listAdapter = new BlackListAdapter();
        recyclerView.setAdapter(listAdapter);

        listAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        listAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more starts when the list is scrolled within 2 items of its end.
        listAdapter.getLoadMoreModule().setPreLoadNumber(2);
        listAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                loadBlackList();
            }
        });

        listAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Only the confirm child is handled. The position and uid are taken at tap time and passed
        // unchanged through the dialog to the removal request.
        listAdapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlackListModel.Data item = (BlackListModel.Data) adapter.getData().get(position);
                int viewId = view.getId();
                if (R.id.tvConfirm == viewId) {
                    showRemoveDialog(position, item.getBlack_uid());
                }
            }
        });
    }

    public final void initRefreshLayout() {
        // The refresh layout's own load-more is off because paging goes through the adapter's
        // load-more module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this));
        refreshLayout.setHeaderHeight(60.0F);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                loadBlackList();
            }
        });
    }

    public final void initTitleBar() {
        View backButton = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        shadowLayout = findViewById(R.id.shadowLayout);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);

        tv_title.setText(getPageName());
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * 从黑名单中移除用户
     *
     * @param position 列表中位置
     * @param uid      用户id
     */
    public final void removeFromBlackList(int position, String uid) {
        // Sends the blocked user's id with is_black set to 0 to take that user off the list.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("black_uid", uid);
        params.put("is_black", 0);
        HttpUtil.post(UrlConfig.getSetBlackUrl()).params(params).parser(BaseModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<BaseModel>() {

            @Override
            public void onSuccess(BaseModel result) {
                // Both Flutter notifications are sent before the local list is updated.
                FlutterBridge.getInstance().momentRefreshEvent();
                FlutterBridge.getInstance().blackListEvent(0);
                // If the saved position is still in range, the row is removed locally, and
                // removing the last row switches to the empty view. If the list has shrunk since
                // the dialog opened, the whole list reloads from page 1.
                if (EmptyUtils.isNotEmpty(listAdapter) && position < listAdapter.getData().size()) {
                    listAdapter.removeAt(position);
                    if (EmptyUtils.isEmpty(listAdapter.getData())) {
                        addEmptyView();
                        listAdapter.setList(new ArrayList<>());
                        updateShadowBackground();
                    }
                } else {
                    currentPage = 1;
                    loadBlackList();
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        });
    }

    /**
     * Cancel and confirm both dismiss the dialog, but only confirm starts the removal. The message
     * text and its alignment are set on the dialog view after show().
     */
    public final void showRemoveDialog(int position, String uid) {
        DialogLayer layer = DialogUtils.createFadeDialog(this, R.layout.dialog_remind3);
        layer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer dialogLayer, View dialogView) {
                if (R.id.tvConfirm == dialogView.getId()) {
                    removeFromBlackList(position, uid);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        layer.show();
        TextView tvRemind = (TextView) layer.getView(R.id.tvRemind);
        tvRemind.setGravity(Gravity.START);
        tvRemind.setText("取消拉黑后，将会收到Ta的消息、动态、推送等，是否将该用户从黑名单中移除？");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public String getPageName() {
        return "黑名单";
    }

    /**
     * initTitleBar binds the views that the refresh and list setup use, so it must run first; the
     * first page loads last.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        initTitleBar();
        initRefreshLayout();
        initRecyclerView();
        loadBlackList();
    }
}
