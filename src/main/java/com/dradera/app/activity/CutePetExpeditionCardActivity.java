/*
 * Lists the user's expedition postcards in a two-column staggered grid with paged loading.
 * onCreate sets the layout and status bar, then initData binds views, builds the adapter and
 * fetches page 1. The page field is shared between loadCards and the load-more listener. The
 * listener increments it before each fetch, and a failed fetch past page 1 decrements it so the
 * same page is retried. Tapping a card that has explore-card data opens its image in a dialog.
 */
package com.dradera.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.PetExpeditionCardModel;

import app.widget.BaseActivity;
import app.adapter.PetExpeditionCardAdapter;
import app.share.PetExpeditionDialog;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.recycler.spacing.EdgeSpacingDecoration;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.PetCardLoadMoreView;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CutePetExpeditionCardActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public PetExpeditionCardAdapter adapter;
    /**
     * Next page to request, starting at 1; page 1 replaces the list while later pages append to
     * it.
     */
    public int page = 1;

    public void initData(Bundle savedInstanceState) {
        bindViews();
        setupRecyclerView();
        loadCards();
    }

    public int getLayoutId() {
        return R.layout.activity_cute_pet_expedition_card;
    }

    /**
     * Requests ten cards per page. A page of 10 or more keeps load-more going and a shorter one
     * ends it: 10 cards on page 2 allow page 3, while 7 cards stop paging. Null or empty data on
     * page 1 shows the empty view and clears the list; on later pages it only ends paging.
     */
    public final void loadCards() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("page", page);
        map.put("limit", 10);
        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022072902()).params(map).parser(PetExpeditionCardModel.class, new DataResponseParser<>()).enqueue(new ResponseCallback<PetExpeditionCardModel>() {
            @Override
            public void onSuccess(PetExpeditionCardModel dataModel) {
                if (EmptyUtils.isNotEmpty(dataModel)) {
                    if (EmptyUtils.isNotEmpty(dataModel.getData())) {
                        List<PetExpeditionCardModel.Data> cards = dataModel.getData();
                        if (page == 1) {
                            adapter.setList(cards);
                        } else {
                            adapter.addData(cards);
                        }
                        if (cards.size() >= 10) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        if (page == 1) {
                            showEmptyView();// 显示没有数据的视图
                            adapter.setList(new ArrayList());
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                } else {
                    if (page == 1) {
                        showEmptyView();// 显示没有数据的视图
                        adapter.setList(new ArrayList());
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                // Errors on page 1 leave the counter alone. Later pages roll it back, so the
                // load-more retry asks for the same page again.
                if (page > 1) {
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    public final void showEmptyView() {
        // Returns early when there is no adapter or an empty view is already set, so repeated
        // empty first pages do not inflate it again.
        if (!EmptyUtils.isNotEmpty(adapter) || adapter.hasEmptyView()) {
            return;
        }
        View emptyView = View.inflate(this, R.layout.item_common_empty, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText("暂无明信片");
        adapter.setEmptyView(emptyView);
    }

    public final void setupRecyclerView() {
        // Change animations are turned off so item updates redraw in place, and the decoration
        // spaces the two columns by 20dp.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        EdgeSpacingDecoration spacingDecoration = new EdgeSpacingDecoration(2, SizeUtils.dp2px(20.0F));
        recyclerView.addItemDecoration(spacingDecoration);
        adapter = new PetExpeditionCardAdapter();
        adapter.addHeaderView(View.inflate(getActivity(), R.layout.header_space_15, null));
        adapter.getLoadMoreModule().setLoadMoreView(new PetCardLoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires when two items from the end remain, before the user reaches the footer.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadCards();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cards without explore-card data are ignored on tap.
                PetExpeditionCardModel.Data data = (PetExpeditionCardModel.Data) adapter.getData().get(position);
                if (data.getPet_explore_card() != null) {
                    PetExpeditionDialog.showExpeditionCard(data.getPet_explore_card().getCard_img());
                }
            }
        });
    }

    /**
     * Must run before setupRecyclerView, which uses the recyclerView found here.
     */
    public final void bindViews() {
        View backButton = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.recyclerView);

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because bindViews looks up views in it.
        setContentView(getLayoutId());
        ImmersionBar.with(this).statusBarColor(R.color.color_F1F3EC).navigationBarColor(R.color.color_E7F5F8).statusBarDarkFont(true).init();
        initData(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "萌宠明信片页";
    }
}
