/*
 * Shows a paged, searchable list of common questions loaded from the problem-list endpoint, with
 * pull-to-refresh, load-more paging and an empty or error placeholder. initPage binds the views,
 * configures the refresh header and the list adapter, then makes the first request. Refresh,
 * search and load-more all change the shared page and searchKeyword fields and then call
 * loadProblems. Each page-1 request raises loadGeneration, so callbacks from requests it replaced
 * are dropped. Successful pages replace or extend the adapter data, a page with fewer than 10
 * items ends paging, and tapping a row opens the detail screen for that row.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.ProblemAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.prefs.KeyboardUtils;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.util.EmptyUtils;
import app.widget.BaseLayoutActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 常见问题主页
 */
public class ProblemCommonActivity extends BaseLayoutActivity {

    public EditText searchEdit;
    public ImageView searchButton;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ImageView backButton;
    public TextView putProblemButton;
    public LinearLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyText;
    /**
     * One-based page index: load-more raises it before requesting, and a failed load-more lowers
     * it back.
     */
    public int page = 1;
    /**
     * Raised whenever page 1 is requested, so responses to earlier requests are ignored.
     */
    private int loadGeneration;
    /**
     * When this is null or empty, no search_problem parameter is sent and the list is unfiltered.
     */
    public String searchKeyword;
    public ProblemAdapter adapter;
    public LinearLayout putProblemLayout;


    @Override
    public void initPage(Bundle savedInstanceState) {
        initTopBar();//标题栏
        bindViews();
        adjustEmptyLayoutHeight();
        initRefresh();//下拉刷新
        initList();//列表内容
        // This order matters: the later steps use fields set by bindViews, and loadProblems'
        // callbacks need the adapter that initList creates.
        loadProblems();//请求数据
    }

    @Override
    public String getPageName() {
        return "常见问题页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_common;
    }


    /**
     * 加载问题列表数据
     */
    public final void loadProblems() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        if (EmptyUtils.isNotEmpty(searchKeyword)) {
            params.put("search_problem", searchKeyword);
        }
        params.put("page", page);
        // Only page-1 requests raise the generation, so a load-more shares the generation of the
        // list it extends. Example: the list is at generation 3 and load-more asks for page 2 with
        // 3; a refresh moves it to 4; when the page-2 response arrives, 3 != 4 and it is ignored.
        if (page == 1) {
            loadGeneration++;
        }
        // A final copy for the callbacks to compare against the field, which may have moved on by
        // the time the response arrives.
        final int requestGeneration = loadGeneration;
        HttpUtil.get(UrlConfig.ApiEndpoints.getProblemListUrl())
                .params(params)
                .parser(ProblemModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<ProblemModel>() {
                    @Override
                    public void onError(Exception error) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        // Rolling the page back makes the next load-more retry the same page: page
                        // 3 fails, page becomes 2, and the next onLoadMore asks for 3 again.
                        if (page > 1) {
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        } else if (page == 1) {
                            // A failed first page shows the error placeholder and leaves the
                            // adapter's data unchanged.
                            showEmptyMessage("网络连接错误");
                        }
                    }

                    @Override
                    public void onSuccess(ProblemModel response) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        // Hides the placeholder first; the empty branch below shows it again when
                        // page 1 has no data.
                        showEmptyMessage("");
                        refreshLayout.finishRefresh();
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            if (page == 1) {
                                adapter.setList(response.getData());
                            } else {
                                adapter.addData(response.getData());
                            }
                            // A page with fewer than 10 items counts as the last one. For example,
                            // 7 items calls loadMoreEnd and stops paging, while 10 items calls
                            // loadMoreComplete, so scrolling near the end can request another
                            // page.
                            if (response.getData().size() < 10) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // With no data, page 1 clears the list and shows the empty
                            // placeholder, while a later page just ends paging.
                            if (page == 1) {
                                showEmptyMessage("暂无相关内容");
                                adapter.setList(new ArrayList<>());
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * 显示空布局
     *
     * @param message 显示内容
     */
    public final void showEmptyMessage(String message) {
        // The placeholder is chosen by exact text match, so callers must pass exactly one of these
        // two strings; any other text, including "", hides it.
        if (TextUtils.equals(message, "网络连接错误")) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(message);
            emptyImage.setImageResource(R.drawable.icon_error);
        } else if (TextUtils.equals(message, "暂无相关内容")) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText(message);
            emptyImage.setImageResource(R.drawable.icon_list_empty);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索问题
     */
    public final void searchProblems() {
        searchKeyword = searchEdit.getText().toString();
        // Resetting to page 1 makes loadProblems raise the generation and replace the list instead
        // of appending to it.
        page = 1;
        loadProblems();
    }

    /**
     * 列表内容
     */
    public final void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ProblemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more starts when the list scrolls within 2 items of its end, before the footer
        // becomes visible.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; onError undoes this if the request fails.
                page++;
                loadProblems();
            }
        });
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row's data is passed as a ProblemModel.Data and serialized to JSON by
                // launchDetail.
                ProblemCommonDetailActivity.launchDetail((ProblemModel.Data) adapter.getData().get(position));
            }
        });
    }


    /**
     * 下拉刷新
     */
    public final void initRefresh() {
        // The refresh layout's own load-more is off because paging is handled by the adapter's
        // load-more module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this));
        refreshLayout.setHeaderHeight(60f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh also clears the search text and keyword, so the reloaded first page is
                // unfiltered.
                page = 1;
                if (searchEdit != null) {
                    KeyboardUtils.clearFocus(searchEdit);
                    KeyboardUtils.hideKeyboard(searchEdit);
                    searchEdit.setText(null);
                    searchKeyword = null;
                }
                loadProblems();
            }
        });
    }

    /**
     * 标题栏
     */
    public final void initTopBar() {
        backButton = findViewById(R.id.iv_back);
        // This view opens the question history through onClick2.
        TextView mTvMore = findViewById(R.id.tv_more);
        backButton.setVisibility(View.VISIBLE);
        mTvMore.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        mTvMore.setOnClickListener(clickListener);
    }

    public final void bindViews() {
        searchEdit = (EditText) findViewById(R.id.tv_search);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        putProblemButton = (TextView) findViewById(R.id.tvPutProblem);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        putProblemLayout = (LinearLayout) findViewById(R.id.mllPutProblem);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        emptyLayout = findViewById(R.id.mllEmptyImage);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        putProblemButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        searchEdit.setOnClickListener(clickListener);
    }

    /**
     * 计算空布局的高度
     */
    public final void adjustEmptyLayoutHeight() {
        // The height is set once: the listener removes itself on the first layout pass. It is the
        // screen height minus 117dp, the navigation bar and the status bar. Example: a 2400px
        // screen at density 3 (117dp = 351px) with a 126px navigation bar and a 48px status bar
        // gives 2400 - 351 - 126 - 48 = 1875px.
        KeyboardUtils.clearFocus(searchEdit);
        emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                emptyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(117f)
                        - ImmersionBar.getNavigationBarHeight(getActivity())
                        - ImmersionBar.getStatusBarHeight(getActivity());
                emptyLayout.getLayoutParams().height = height;
            }
        });
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.tvPutProblem://创建问题
                ProblemCreateActivity.start();
                break;
            case R.id.tv_more://问题更多
                ProblemHistoryActivity.start();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // Focus is requested only when the field currently reports itself as not
                // focusable.
                if (!searchEdit.isFocusable()) {
                    KeyboardUtils.requestFocus(searchEdit);
                }
                break;
            case R.id.iv_search:
                KeyboardUtils.clearFocus(searchEdit);
                KeyboardUtils.hideKeyboard(searchEdit);
                searchProblems();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key event with the Enter code is consumed here and starts a search, whichever view
        // has focus.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            KeyboardUtils.clearFocus(searchEdit);
            KeyboardUtils.hideKeyboard(searchEdit);
            searchProblems();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
