/*
 * Shows the certificate cards of one card type in a two-column grid, loaded 10 at a time from a
 * list endpoint. Pull-to-refresh and onLazyLoad reset to page 1, and the adapter's load-more
 * module asks for the next page. The shared page and fetchGeneration fields tie these paths to the
 * network callbacks, so a response from an older refresh round is dropped instead of being mixed
 * into the fresh list. Tapping a card fetches its detail and opens CertificateDialog. initView
 * must run before loadData because the callbacks use the bound views and the adapter.
 */
package app.comment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dradera.app.model.CertificateDetailDialogModel;
import com.dradera.app.model.CertificateDetailModel;
import com.dradera.app.model.CertificateListModel;

import app.adapter.CertificateListAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.recycler.spacing.UniformSpacingDecoration;
import app.share.CertificateDialog;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.util.EmptyUtils;
import app.util.ErrorHandler;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CertificateTabFragment extends BaseFragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CertificateListAdapter adapter;
    public View emptyView;
    public TextView emptyText;

    /**
     * Card type read from the fragment arguments and sent as card_type on every list request.
     */
    public String cardType;
    /**
     * Next page to request, starting at 1. Refresh and onLazyLoad reset it, load-more increments
     * it, and a failed load-more steps it back.
     */
    public int page = 1;
    /**
     * Incremented by each page-1 request. Callbacks compare it with the value they captured and
     * ignore their response if it has moved on.
     */
    private int fetchGeneration;

    /**
     * initView reads "cardType" from the arguments without a null check, so the fragment must be
     * created here rather than with the bare constructor.
     */
    public static CertificateTabFragment newInstance(String type) {
        CertificateTabFragment tabFragment = new CertificateTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cardType", type);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_certificate_tab, null);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        cardType = arguments.getString("cardType");
        // Views are bound first because initRefreshLayout and initRecyclerView use the fields that
        // bindViews fills.
        bindViews(contentView);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void onLazyLoad(Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        page = 1;
        loadData();
    }


    /**
     * Requests the detail of one tapped card by its target_id. The dialog model combines two
     * sources: the target id, card number and image come from the list item, and only hasBuy comes
     * from the detail response. An empty response shows no dialog, and errors go to ErrorHandler.
     */
    public final void fetchCertificateDetail(CertificateListModel.Data data) {
        final Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("target_id", data.getTarget_id());

        HttpUtil
            .get(UrlConfig.ApiEndpoints.getEndpoint2022052604())
            .params(map)
            .parser(CertificateDetailModel.class, new DataResponseParser<>())
            .enqueue(new ResponseCallback<CertificateDetailModel>() {
                @Override
                public void onSuccess(CertificateDetailModel model) {
                    if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                        CertificateDetailDialogModel detailModel = new CertificateDetailDialogModel();
                        detailModel.targetId = String.valueOf(data.getTarget_id());
                        detailModel.hasBuy = model.getData().hasBy();
                        detailModel.num = data.getCard_num();
                        detailModel.iconUrl = data.getCard_img();
                        CertificateDialog.getInstance().showCertificateDetail(detailModel);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ErrorHandler.handleException(e);
                }
            });
    }

    public final void showEmptyView() {
        emptyText.setText("暂无证书");
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void initRecyclerView() {
        // Without a context nothing is set up here and adapter stays null.
        if (getContext() == null) {
            return;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView.ItemDecoration itemDecoration = new UniformSpacingDecoration(2, SizeUtils.dp2px(13), SizeUtils.dp2px(20));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CertificateListAdapter();
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // page is incremented before loadData so the request carries the new number. onError steps
        // it back if that request fails.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            loadData();
        });
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives a raw BaseQuickAdapter, so the item is cast back to the
                // list model.
                CertificateListModel.Data data = (CertificateListModel.Data) adapter.getData().get(position);
                fetchCertificateDetail(data);
            }
        });

    }

    public final void initRefreshLayout() {
        // The refresh layout's own load-more is turned off, which leaves paging to the adapter's
        // load-more module.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(getContext()));
        refreshLayout.setHeaderHeight(60);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
    }

    public final void bindViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.refresh);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        emptyView = contentView.findViewById(R.id.lvEmpty);
        emptyText = contentView.findViewById(R.id.tvEmpty);
    }

    /**
     * Fetches one page of up to 10 items. A page-1 call starts a new generation. For example, with
     * pages 1 and 2 loaded under generation 3, a pull-to-refresh moves it to 4, so a late page-2
     * response tagged 3 is ignored rather than appended to the new list.
     */
    public final void loadData() {
        final int requestPage = page;
        if (requestPage == 1) {
            fetchGeneration++;
        }
        final int generation = fetchGeneration;
        final Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("card_type", cardType);
        map.put("page", page);
        // The limit of 10 matches the size check in onSuccess that detects the last page.
        map.put("limit", 10);

        HttpUtil
            .get(UrlConfig.ApiEndpoints.getEndpoint2022052605())
            .params(map)
            .parser(CertificateListModel.class, new DataResponseParser<>())
            .enqueue(new ResponseCallback<CertificateListModel>() {
                @Override
                public void onSuccess(CertificateListModel model) {
                    if (generation != fetchGeneration) {
                        return;
                    }
                    if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData())) {
                        if (requestPage == 1) {
                            refreshLayout.finishRefresh(true);
                            adapter.setList(model.getData());
                        } else {
                            adapter.addData(model.getData());
                        }

                        // A short page ends paging. A page of 7 items calls loadMoreEnd, while
                        // exactly 10 keeps load-more open, and if the following page comes back
                        // empty the else branch ends it.
                        if (model.getData().size() < 10) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        emptyView.setVisibility(View.INVISIBLE);
                    } else {
                        // On page 1, an empty result clears the list, shows the empty view and
                        // ends load-more with the true flag. A later empty page only ends
                        // load-more and keeps the rows already shown.
                        if (requestPage == 1) {
                            refreshLayout.finishRefresh(true);
                            showEmptyView();
                            adapter.setList(new ArrayList<>());
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Errors are reported even for stale requests. Only the UI updates below are
                    // skipped for those.
                    ErrorHandler.handleException(e);
                    if (generation != fetchGeneration) {
                        return;
                    }
                    if (requestPage == 1) {
                        refreshLayout.finishRefresh(false);
                    }
                    // Undoes the increment made by load-more. If page 3 fails, page goes back to 2
                    // and the next load-more asks for 3 again.
                    if (requestPage > 1) {
                        page--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            });
    }

}
