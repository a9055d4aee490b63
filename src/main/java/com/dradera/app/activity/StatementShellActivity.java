/*
 * Shows a paged list of shell records for the current user, fetched from the shell statement
 * endpoint ten at a time with type 3. Pull-to-refresh resets pageNumber to 1 and the adapter's
 * load-more module increments it. Both then call decrementPageOrLoad, which sends the request and
 * either replaces or appends the list. fetchGeneration rises with each page 1 request so that a
 * later page answered after a newer refresh is dropped. After every response the card behind the
 * list turns white when rows exist and transparent otherwise.
 */
package com.dradera.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dradera.app.model.StatementShellModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.StatementShellAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.util.EmptyUtils;
import app.widget.BaseLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贝壳明细
 */

public class StatementShellActivity extends BaseLayoutActivity {
    public ShadowLayout shadowLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StatementShellAdapter adapter;

    /**
     * Page sent with the next request. It starts at 1, is set back to 1 on refresh and is
     * decremented again after a failed later page.
     */
    public int pageNumber = 1;
    /**
     * Counts page 1 requests; each later-page request remembers the value it was sent with.
     */
    private int fetchGeneration;

    @Override
    public String getPageName() {
        return "贝壳明细页";
    }

    @Override
    public void initPage(Bundle bundle) {
        initViews();
        initRefreshLayout();
        initRecyclerView();

        // Loads page 1 only after the views exist, since the callbacks use refreshLayout, adapter
        // and shadowLayout.
        decrementPageOrLoad();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shell_statement;
    }

    public final void initViews() {
        View ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);

        shadowLayout = findViewById(R.id.shadowLayout);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);

        tvTitle.setText("贝壳明细");
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }


    public final void initRefreshLayout() {
        // Load more is turned off on the refresh layout because paging runs through the adapter's
        // load-more module set up in initRecyclerView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this));
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            pageNumber = 1;
            decrementPageOrLoad();
        });
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are off so rows updated by setList or addData do not cross-fade; the
        // cast relies on the default animator being a SimpleItemAnimator.
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new StatementShellAdapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // With a preload number of 2, the next page is requested while two rows are still left to
        // scroll.
        adapter.getLoadMoreModule().setPreLoadNumber(2);

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNumber++;
            decrementPageOrLoad();
        });
    }

    public final void decrementPageOrLoad() {
        Map<String, Object> paramsInfo = new HashMap<>();
        paramsInfo.put("uid", FlutterDataManager.getInstance().getUid());
        paramsInfo.put("token", FlutterDataManager.getInstance().getToken());
        final int requestedPage = pageNumber;
        // Example: page 1 runs with generation 1 and page 2 is requested with 1, then a refresh
        // raises it to 2. When the page 2 reply arrives, 1 differs from 2 and the reply is
        // ignored. Only later pages are checked this way.
        if (requestedPage == 1) fetchGeneration++;
        final int generation = fetchGeneration;
        paramsInfo.put("page", requestedPage);
        // Page size; onSuccess compares the returned count with the same 10.
        paramsInfo.put("limit", 10);
        paramsInfo.put("type", 3);

        HttpUtil.get(UrlConfig.ApiEndpoints.getShellStatementUrl()).params(paramsInfo).parser(StatementShellModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<StatementShellModel>() {
                    @Override
                    public void onSuccess(StatementShellModel statementShellModel) {
                        // A later page requested before the latest page 1 is not added to it.
                        if (requestedPage > 1 && generation != fetchGeneration) {
                            return;
                        }
                        // Any null or empty level of the nested response counts as no rows.
                        if (EmptyUtils.isNotEmpty(statementShellModel) && EmptyUtils.isNotEmpty(statementShellModel.getData()) && EmptyUtils.isNotEmpty(statementShellModel.getData().getData())) {
                            List<StatementShellModel.Data.DataDTO> accountRecordModelList = statementShellModel.getData().getData();
                            // The branch uses the page that was requested, not the field's value
                            // when the response arrives.
                            if (requestedPage == 1) {
                                refreshLayout.finishRefresh(true);
                                adapter.setList(accountRecordModelList);
                            } else {
                                adapter.addData(accountRecordModelList);
                            }
                            // A full page of 10 or more means more may follow; a short page, for
                            // example 7 rows, ends load more.
                            if (accountRecordModelList.size() >= 10) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }

                        } else {
                            // An empty first page clears the list and shows the empty layout. An
                            // empty later page only ends load more and keeps the rows already
                            // shown.
                            if (requestedPage == 1) {
                                refreshLayout.finishRefresh(true);
                                showEmptyView();
                                adapter.setList(new ArrayList<>());
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                        refreshShadowBackground();

                    }

                    @Override
                    public void onError(Exception e) {
                        if (requestedPage == 1) {
                            refreshLayout.finishRefresh(false);
                        }
                        // For a failed later page, pageNumber goes back by one so the next
                        // load-more retries it: a failed page 3 sets it to 2, and the next scroll
                        // asks for 3 again. If a refresh has already set pageNumber to 1, the
                        // values differ and pageNumber is left alone.
                        if (requestedPage > 1) {
                            if (pageNumber == requestedPage) {
                                pageNumber--;
                            }
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        refreshShadowBackground();
                    }
                });

    }

    public final void showEmptyView() {
        //没有数据/空布局
        if (EmptyUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View view = View.inflate(this, R.layout.item_empty_shell, null);
            adapter.setEmptyView(view);
        }
    }

    public final void refreshShadowBackground() {
        // The background is white when the adapter holds rows and transparent when its list is
        // empty.
        if (EmptyUtils.isNotEmpty(adapter) && EmptyUtils.isNotEmpty(adapter.getData())) {
            shadowLayout.setLayoutBackground(Color.WHITE);
        } else {
            shadowLayout.setLayoutBackground(Color.TRANSPARENT);
        }
    }

}
