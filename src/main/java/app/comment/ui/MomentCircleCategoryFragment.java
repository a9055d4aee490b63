package app.comment.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.MomentCircleCategoryModel;

import d.r.a.q_2;

import g.h.a.b.a;
import g.h.a.b.r_2;
import app.adapter.MomentCircleCategoryAdapter;
import app.payload.StringPairC;
import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import app.util.InputUtils;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.LoadMoreView;
import app.recycler.spacing.UniformSpacingDecoration;
import app.http.DataResponseParser;
import app.http.ResponseCallback;
import app.http.HttpUtil;
import app.network.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r.c.a.EventBus;

/**
 * Lists circle categories twenty per page, filtered by joinFilter; tapping a category posts a
 * StringPairC event with its tag id and title.
 */
public class MomentCircleCategoryFragment extends BaseFragment {
    public int page = 1;
    /**
     * Sent as get_my_join; 1 selects the "no joined circles" empty text.
     */
    public int joinFilter;
    public MomentCircleCategoryAdapter adapter;

    /**
     * jF is stored as "join" and read back in initView.
     */
    public static MomentCircleCategoryFragment newInstance(int jF) {
        MomentCircleCategoryFragment momentCircleCategoryFragment = new MomentCircleCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("join", jF);
        momentCircleCategoryFragment.K1(bundle);
        return momentCircleCategoryFragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(this.z(), R.layout.fragment_moment_circle_category, null);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        Bundle x2 = x();
        joinFilter = x2.getInt("join");

        bindViews(view);
        setupRecycler();
    }

    /**
     * Each call restarts from page 1.
     */
    @Override
    public void k(Bundle bundle) {
        super.k(bundle);
        page = 1;
        requestCategories();
    }

    public final void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.s()));
        q_2 obj = (q_2) recyclerView.getItemAnimator();
        obj.U(false);
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(1, 0, r_2.a(20.0f));
        recyclerView.addItemDecoration(decoration);

        adapter = new MomentCircleCategoryAdapter();
        adapter.V(View.inflate(this.s(), R.layout.space_1, null));
        adapter.w0().x(new LoadMoreView());
        adapter.w0().w(true);
        adapter.w0().z(2);
        adapter.w0().y(new g.j.a.a.a.d.f() {
            @Override
            public void a() {
                // Page is raised before the request; onError lowers it again if this page fails.
                MomentCircleCategoryFragment.this.incrementPage();
                MomentCircleCategoryFragment.this.reloadCategories();
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.e1(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MomentCircleCategoryModel.Data item = (MomentCircleCategoryModel.Data) baseQuickAdapter.k0().get(position);
                // Posting this event is the only effect of a tap here.
                EventBus.c().j(new StringPairC(item.getTag_id(), item.getTitle()));
            }
        });

        // Returns false so the touch still reaches scrolling and item clicks after the keyboard is
        // hidden.
        recyclerView.setOnTouchListener((view, motionEvent) -> handleTouch(view, motionEvent));
    }

    public RecyclerView recyclerView;

    public final void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * 请求分类数据
     */
    public final void requestCategories() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("page", page);
        // Page size. onSuccess tests for more pages against the same 20, so change both together.
        // Page 2 asks for items 21 to 40.
        params.put("limit", 20);
        params.put("title", "");
        params.put("get_my_join", this.joinFilter);
        HttpUtil.get(UrlConfig.ApiEndpoints.circleCategoryList())
                .params(params).parse(MomentCircleCategoryModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<MomentCircleCategoryModel>() {
                    @Override
                    public void onError(Exception e) {
                // A failed first page clears the list and shows the empty view; a failed later
                // page undoes the increment.
                if (getPage() == 1) {
                    displayEmpty();
                    getAdapter().W0(new ArrayList<>());
                }

                if (getPage() > 1) {
                    decrementPage();
                    getAdapter().w0().t();
                }
            }

                    @Override
                    public void onSuccess(MomentCircleCategoryModel data) {
                        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getData())) {
                            List<MomentCircleCategoryModel.Data> list = data.getData();
                            if (getPage() == 1) {
                                getAdapter().W0(list);
                            } else {
                                getAdapter().R(list);
                            }

                            // A full page of 20 means more may follow; fewer ends paging.
                            if (list.size() >= 20) {
                                getAdapter().w0().p();
                            } else {
                                getAdapter().w0().q();
                            }
                        } else {
                            // An empty first page also clears old items, so a reload never leaves
                            // a stale list.
                            if (getPage() == 1) {
                                displayEmpty();
                                getAdapter().W0(new ArrayList<>());
                            } else {
                                getAdapter().w0().q();
                            }
                        }
                    }
        });
    }

    private boolean handleTouch(View view, MotionEvent motionEvent) {
        InputUtils.hideKeyboardOnTouch(motionEvent, this.s());
        return false;
    }

    public final void displayEmpty() {
        // The empty view is added only when all three checks pass; otherwise the call does
        // nothing.
        if (a.k(this.s()) && EmptyUtils.isNotEmpty(adapter) && !adapter.z0()) {
            View emptyView = View.inflate(this.s(), R.layout.item_common_empty, null);
            ((TextView)emptyView.findViewById(R.id.tvEmpty)).setText(joinFilter == 1 ? "暂无加入的圈子" : "暂无圈子");
            adapter.N0(emptyView);
        }
    }

    int getPage() {
        return page;
    }

    void incrementPage() {
        page++;
    }

    void decrementPage() {
        page--;
    }

    MomentCircleCategoryAdapter getAdapter() {
        return adapter;
    }

    void reloadCategories() {
        requestCategories();
    }
}
