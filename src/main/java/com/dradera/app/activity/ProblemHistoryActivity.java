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

import d.r.a.q_2;

import g.g0.a.a.a.c.g_2;
import g.j.a.a.a.d.f;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.adapter.ProblemAdapter;
import app.widget.BaseLayoutActivity;
import app.common.main.manager.UserSession;
import app.network.ApiEndpoints;
import app.util.EmptyUtils;
import app.ui.widget.DebouncedItemChildClickListener;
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
    public ProblemAdapter problemAdapter;

    public int page = 1;

    public static void start() {
        g.h.a.b.a.p(ProblemHistoryActivity.class);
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
        // findViews must run before initRefresh, which uses refreshLayout. initRecyclerView must
        // run before loadProblems, whose callbacks use problemAdapter.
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
        ((q_2) recyclerView.getItemAnimator()).U(false);
        problemAdapter = new ProblemAdapter();
        recyclerView.setAdapter(problemAdapter);

        problemAdapter.w0().x(new LoadMoreView());//设置加载更多视图
        problemAdapter.w0().w(true);
        problemAdapter.w0().z(2 );
        problemAdapter.w0().y(new f() {//Load more listener.
            @Override
            public void a() {//加载更多
                page++;
                loadProblems();
            }
        });

        problemAdapter.e1(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProblemCommonDetailActivity.launchDetail(((ProblemModel.Data) adapter.k0().get(position)));
            }

        });
    }

    public final void initRefresh() {
        refreshLayout.x(false);
        refreshLayout.F(new RefreshHeaderView(this));//设置自定义头部
        refreshLayout.z(60f);//设置头部高度
        refreshLayout.C(new g_2() {//设置下拉刷新监听
            @Override
            public void a(g.g0.a.a.a.a.f layout) {
                // Pull-to-refresh restarts from page 1, and the result replaces the whole list.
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
        params.put("uid", UserSession.getInstance().getUid());
        params.put("token", UserSession.getInstance().getToken());
        // The user's own id is sent as problem_uid, so only their own questions are listed.
        params.put("problem_uid", UserSession.getInstance().getUid());
        params.put("page", page);
        HttpUtil.get(ApiEndpoints.getEndpoint2022102502()).params(params)
                .parseAs(ProblemModel.class, new DataResponseParser<>())
                .execute(new ResponseCallback<ProblemModel>() {
                    @Override
                    public void onError(Exception e) {
                        refreshLayout.m();
                        // A failed later page rolls page back, so the next load-more asks for the
                        // same page again. A failure on page 1 shows the network error state.
                        if (page > 1) {
                            page--;
                            problemAdapter.w0().t();
                        } else if (page == 1) {
                            showEmptyState("网络连接错误");
                        }
                    }

                    @Override
                    public void onSuccess(ProblemModel response) {
                        // The empty state is hidden before the list is filled, so an earlier error
                        // view does not stay on top.
                        showEmptyState("");
                        refreshLayout.m();
                        if (EmptyUtils.isNotEmpty(response)&&EmptyUtils.isNotEmpty(response.getData())){
                            if (page == 1) {
                                problemAdapter.W0(response.getData());
                            } else {
                                problemAdapter.R(response.getData());
                            }
                            // A full page is taken to be 10 items. Fewer than 10 ends loading
                            // more, so a page size change on the server must match here.
                            if (response.getData().size() >= 10) {//加载更多
                                problemAdapter.w0().p();
                            } else {
                                problemAdapter.w0().q();//加载完毕
                            }
                        } else {//两种情况 1.数据为空  2.数据加载完了
                            if (page == 1) {
                                showEmptyState("暂无相关内容");
                                problemAdapter.W0(new ArrayList<>());//清空
                            } else {
                                problemAdapter.w0().q();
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
        // Only these two exact strings show the empty layout. Any other text, including "", hides
        // it.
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
