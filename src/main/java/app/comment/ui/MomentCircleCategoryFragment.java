/*
 * Shows a paged list of circle categories, 20 per page, filtered by the join flag passed to
 * newInstance. onLazyLoad loads page 1, load-more appends later pages, and a failed later page
 * moves the counter back so that it is asked for again. Clicking an item posts its tag id and
 * title as a StringPairC event, and touching the list hides the keyboard.
 */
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

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.adapter.MomentCircleCategoryAdapter;
import app.payload.StringPairC;
import app.manager.FlutterDataManager;
import app.util.EmptyUtils;
import app.util.InputUtils;
import app.ui.widget.DebouncedItemClickListener;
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

import org.greenrobot.eventbus.EventBus;

public class MomentCircleCategoryFragment extends BaseFragment {
    public int page = 1;
    /**
     * Sent as "get_my_join"; a value of 1 also picks the joined-circles empty text.
     */
    public int joinFilter;
    public MomentCircleCategoryAdapter adapter;

    /**
     * Stores the join filter in the arguments that initView reads back.
     */
    public static MomentCircleCategoryFragment newInstance(int jF) {
        MomentCircleCategoryFragment momentCircleCategoryFragment = new MomentCircleCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("join", jF);
        momentCircleCategoryFragment.setArguments(bundle);
        return momentCircleCategoryFragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(this.getContext(), R.layout.fragment_moment_circle_category, null);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        Bundle x2 = getArguments();
        joinFilter = x2.getInt("join");

        bindViews(view);
        setupRecycler();
    }

    /**
     * Each lazy load starts again from page 1, which replaces the list in onSuccess.
     */
    @Override
    public void onLazyLoad(Bundle bundle) {
        super.onLazyLoad(bundle);
        page = 1;
        requestCategories();
    }

    public final void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        SimpleItemAnimator obj = (SimpleItemAnimator) recyclerView.getItemAnimator();
        obj.setSupportsChangeAnimations(false);
        // Adds 20dp spacing between items.
        UniformSpacingDecoration decoration = new UniformSpacingDecoration(1, 0, SizeUtils.dp2px(20.0f));
        recyclerView.addItemDecoration(decoration);

        adapter = new MomentCircleCategoryAdapter();
        // A spacer header row is added above the items.
        adapter.addHeaderView(View.inflate(this.getActivity(), R.layout.space_1, null));
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is moved on before the request; onError moves it back if that page fails.
                MomentCircleCategoryFragment.this.incrementPage();
                MomentCircleCategoryFragment.this.reloadCategories();
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MomentCircleCategoryModel.Data item = (MomentCircleCategoryModel.Data) baseQuickAdapter.getData().get(position);
                // Another screen picks the chosen category up from this event; nothing changes in
                // this fragment.
                EventBus.getDefault().post(new StringPairC(item.getTag_id(), item.getTitle()));
            }
        });

        // The listener returns false, so hiding the keyboard does not consume the touch and
        // scrolling still works.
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
        // Unlike the background list, the callbacks read getPage() when the reply arrives instead
        // of capturing the page at request time.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("page", page);
        params.put("limit", 20);
        params.put("title", "");
        params.put("get_my_join", this.joinFilter);
        HttpUtil.get(UrlConfig.ApiEndpoints.circleCategoryList())
                .params(params).parser(MomentCircleCategoryModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<MomentCircleCategoryModel>() {
                    @Override
                    public void onError(Exception e) {
                // Page 1 failing shows the empty view and clears any rows already shown.
                if (getPage() == 1) {
                    displayEmpty();
                    getAdapter().setList(new ArrayList<>());
                }

                // For example, if page 3 fails the counter goes back to 2, so the next load-more
                // requests 3 again.
                if (getPage() > 1) {
                    decrementPage();
                    getAdapter().getLoadMoreModule().loadMoreFail();
                }
            }

                    @Override
                    public void onSuccess(MomentCircleCategoryModel data) {
                        // Page 1 replaces the list and later pages append to it.
                        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getData())) {
                            List<MomentCircleCategoryModel.Data> list = data.getData();
                            if (getPage() == 1) {
                                getAdapter().setList(list);
                            } else {
                                getAdapter().addData(list);
                            }

                            // A full page of 20 means more may follow; a shorter page ends paging.
                            if (list.size() >= 20) {
                                getAdapter().getLoadMoreModule().loadMoreComplete();
                            } else {
                                getAdapter().getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            // An empty later page only ends paging, and the counter is not moved
                            // back.
                            if (getPage() == 1) {
                                displayEmpty();
                                getAdapter().setList(new ArrayList<>());
                            } else {
                                getAdapter().getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
        });
    }

    /**
     * Lets InputUtils hide the keyboard on any touch of the list.
     */
    private boolean handleTouch(View view, MotionEvent motionEvent) {
        InputUtils.hideKeyboardOnTouch(motionEvent, this.getActivity());
        return false;
    }

    public final void displayEmpty() {
        // The empty view is inflated only while the activity is alive, the adapter exists and no
        // empty view is set, so repeated empty replies reuse the first one.
        if (ActivityUtils.isActivityAlive(this.getActivity()) && EmptyUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View emptyView = View.inflate(this.getActivity(), R.layout.item_common_empty, null);
            ((TextView)emptyView.findViewById(R.id.tvEmpty)).setText(joinFilter == 1 ? "暂无加入的圈子" : "暂无圈子");
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Accessors for the anonymous callbacks in requestCategories and the load-more listener.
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

    MomentCircleCategoryAdapter getAdapter() {
        return adapter;
    }

    void reloadCategories() {
        requestCategories();
    }
}
