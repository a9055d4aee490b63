/*
 * Shows a paged list of questions posted by the current user; the request's problem_uid is the
 * current uid. Pull-to-refresh resets to page 1, and the adapter's load-more module asks for the
 * next page. Each request records a generation number, and refreshes raise it, so responses to
 * requests made before the latest refresh are ignored. showEmptyState switches between the error
 * view, the empty view and the hidden state. Tapping a row opens ProblemCommonDetailActivity.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dradera.app.model.ProblemModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.adapter.ProblemAdapter;
import app.widget.BaseLayoutActivity;
import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import app.util.EmptyUtils;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史提问
 */
public class ProblemHistoryActivity extends BaseLayoutActivity {

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    public SmartRefreshLayout refreshLayout;//刷新控件
    /**
     * Holds the loaded rows; its load-more module drives paging instead of the refresh layout.
     */
    public ProblemAdapter problemAdapter;

    /**
     * 1-based page sent to the server; load-more increments it before the request, and a failed
     * load-more takes it back.
     */
    public int page = 1;
    /**
     * Raised whenever page 1 is requested, so responses to earlier requests are ignored.
     */
    private int loadGeneration;

    public static void start() {
        ActivityUtils.startActivity(ProblemHistoryActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_history;
    }


    @Override
    public String getPageName() {
        return "历史提问页";
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        initToolbar();
        // findViews must run before initRefresh, because it binds refreshLayout.
        findViews();
        initRefresh();
        initRecyclerView();
        loadProblems();
    }

    /**
     * 初始化recyclerview
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        problemAdapter = new ProblemAdapter();
        recyclerView.setAdapter(problemAdapter);

        problemAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());//设置加载更多视图
        problemAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires when 2 items remain before the end of the list.
        problemAdapter.getLoadMoreModule().setPreLoadNumber(2 );
        problemAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {//Load more listener.
            @Override
            public void onLoadMore() {//加载更多
                // The page is raised before requesting; onError lowers it again, so a retry asks
                // for the same page.
                page++;
                loadProblems();
            }
        });

        problemAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped row's ProblemModel.Data to the detail screen; the debounced
                // listener filters rapid repeat taps.
                ProblemCommonDetailActivity.launchDetail(((ProblemModel.Data) adapter.getData().get(position)));
            }

        });
    }

    public final void initRefresh() {
        // The refresh layout's own load-more is off, so paging comes only from the adapter module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this));//设置自定义头部
        refreshLayout.setHeaderHeight(60f);//设置头部高度
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//设置下拉刷新监听
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting to page 1 makes loadProblems raise loadGeneration, which drops any
                // load-more still in flight.
                page = 1;
                loadProblems();
            }
        });
    }

    /**
     * 初始化toolbar
     */
    public final void initToolbar() {
        ImageView back = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(clickListener);

        title.setText("历史提问");
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定空内容布局和刷新控件
     */
    public final void findViews() {
        emptyLayout = findViewById(R.id.mllEmptyImage);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refresh);
    }


    /**
     * 获取提问列表数据
     */
    public final void loadProblems() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("problem_uid", FlutterDataManager.getInstance().getUid());
        params.put("page", page);
        // The generation goes up only for page 1. Example: a page-3 request waits with generation
        // 1, the user pulls to refresh, the generation becomes 2, and the page-3 reply is ignored.
        if (page == 1) {
            loadGeneration++;
        }
        // The generation and page are captured now because the fields can change before the reply
        // arrives.
        final int requestGeneration = loadGeneration;
        final int requestedPage = page;
        HttpUtil.get(ApiEndpoints.getEndpoint2022102502()).params(params)
                .parser(ProblemModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<ProblemModel>() {
                    @Override
                    public void onError(Exception e) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        // A failed load-more restores the page and marks the failure; a failed
                        // first page shows the network error view.
                        if (requestedPage > 1) {
                            page--;
                            problemAdapter.getLoadMoreModule().loadMoreFail();
                        } else if (requestedPage == 1) {
                            showEmptyState("网络连接错误");
                        }
                    }

                    @Override
                    public void onSuccess(ProblemModel response) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        // A reply for the current generation first hides the empty view; the empty
                        // branch below may show it again.
                        showEmptyState("");
                        refreshLayout.finishRefresh();
                        if (EmptyUtils.isNotEmpty(response)&&EmptyUtils.isNotEmpty(response.getData())){
                            if (requestedPage == 1) {
                                problemAdapter.setList(response.getData());
                            } else {
                                problemAdapter.addData(response.getData());
                            }
                            // 10 or more rows counts as a full page, so more may follow; for
                            // example 7 rows ends paging with loadMoreEnd.
                            if (response.getData().size() >= 10) {//加载更多
                                problemAdapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                problemAdapter.getLoadMoreModule().loadMoreEnd();//加载完毕
                            }
                        } else {//两种情况 1.数据为空  2.数据加载完了
                            // An empty first page shows the empty view and clears old rows; an
                            // empty later page only ends load-more.
                            if (requestedPage == 1) {
                                showEmptyState("暂无相关内容");
                                problemAdapter.setList(new ArrayList<>());//清空
                            } else {
                                problemAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }

                    }
                });
    }

    /**
     * 展示带提示空内容
     *
     * @param text 提示语
     */
    public final void showEmptyState(String text) {
        // The text picks the icon: the error text gets icon_error, the empty text gets
        // icon_list_empty, and anything else, including "", hides the layout.
        if (TextUtils.equals(text, "网络连接错误")) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(text);
            emptyImage.setImageResource(R.drawable.icon_error);
        } else if (TextUtils.equals(text, "暂无相关内容")) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(text);
            emptyImage.setImageResource(R.drawable.icon_list_empty);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }


}
