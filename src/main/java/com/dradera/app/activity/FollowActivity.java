/*
 * Shows the signed-in user's follow list with pull-to-refresh, paged loading and follow/unfollow
 * toggling, or, when opened with an "imMode" extra, a searchable picker whose row tap opens a
 * share-confirm dialog. initPage reads the extras, builds the views, then loadFollowList fetches
 * pages of 10 into FollowAdapter, with the page and loadGeneration fields shared by refresh,
 * search and load-more. Follow changes made here go out through FlutterBridge tagged with
 * requestTag, and follow changes arriving on EventBus patch matching rows unless they carry that
 * same tag.
 */
package com.dradera.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import imageloader.ImageLoader;
import com.lihang.ShadowLayout;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import app.adapter.FollowAdapter;
import app.widget.BaseLayoutActivity;
import app.payload.FollowStatusEvent;
import app.manager.FlutterBridge;
import app.manager.FlutterDataManager;
import com.dradera.app.model.FollowStatusModel;
import app.network.UrlConfig.ApiEndpoints;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import com.dradera.zlhttp.model.BaseModel;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import androidx.recyclerview.widget.SimpleItemAnimator;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注列表
 */
public class FollowActivity extends BaseLayoutActivity {

    // IM 分享模式的 id
    // -1 表示普通的关注列表
    public int imMode = -1;

    /**
     * Message content taken from the "imMessage" extra; in IM mode a row confirm needs it to be
     * non-null, otherwise an error toast is shown.
     */
    public MessageContent imMessage;
    public String imContent;
    // 页面唯一标记
    // 可用于过滤事件
    public String requestTag = "";
    public ShadowLayout layoutShadow;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public EditText searchEdit;

    /**
     * Page to request next; refresh and search reset it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    public int page = 1;
    /**
     * Raised whenever page 1 is requested, so responses to earlier requests are ignored.
     */
    private int loadGeneration;

    public FollowAdapter adapter;

    @Override
    public String getPageName() {
        return "关注列表页";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart but is removed only here, so the page keeps receiving
        // follow events while stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onFollowStatus(FollowStatusEvent event) {
        // 如果是我自己发来的数据
        // 不需要处理
        if (TextUtils.equals(event.trackId, requestTag)) {
            return;
        }
        // 1. 拿到变动的 被关注者 id
        // 2. 拿到变动的 关注状态
        // 3. 匹配列表中变动id的位置
        // 4. 变动较多时整体刷新
        if (EmptyUtils.isNotEmpty(adapter) && EmptyUtils.isNotEmpty(adapter.getData())) {
            List<Integer> positions = new ArrayList<>();
            // The same uid may appear in more than one row, so every row is checked and each match
            // is updated and collected.
            for (int i = 0; i < adapter.getData().size(); i++) {
                FollowStatusModel.Data item = (FollowStatusModel.Data) adapter.getData().get(i);
                if (TextUtils.equals(event.uid, item.getUid())) {
                    item.setIs_follow(event.isFollow);
                    positions.add(i);
                }
            }

            // Above 5 matches one full rebind is used; for example 6 matching rows trigger
            // notifyDataSetChanged instead of 6 single-item updates.
            if (positions.size() > 5) {
                adapter.notifyDataSetChanged();
            } else {
                for (int pos : positions) {
                    adapter.notifyItemChanged(pos);
                }
            }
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
    public void initPage(Bundle savedInstanceState) {
        requestTag = String.valueOf(System.currentTimeMillis());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // -1 is the default and means normal list mode; any other value turns on IM mode via
            // isImMode.
            imMode = bundle.getInt("imMode", -1);
            imMessage = bundle.getParcelable("imMessage");
            imContent = bundle.getString("imContent", "");
        }
        // The order matters: the views must be found before the refresh layout and list are set
        // up, and the adapter must exist before the first load delivers data.
        initViews();
        initRefreshLayout();
        initRecyclerView();
        loadFollowList("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_status;
    }

    public final void initViews() {
        TextView tv_title = findViewById(R.id.tv_title);
        View iv_back = findViewById(R.id.iv_back);
        layoutShadow = findViewById(R.id.shadowLayout);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);

        tv_title.setText("关注列表");
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this::onBackClicked);
        initSearchView();
    }

    public final void initSearchView() {
        // Outside IM mode the search bar stays hidden and searchEdit stays null, which is why the
        // other code reads it only after checking isImMode.
        if (!isImMode()) {
            return;
        }

        View lvSearch = findViewById(R.id.lvSearch);
        searchEdit = findViewById(R.id.etSearch);
        TextView tvSearch = findViewById(R.id.tvSearch);

        lvSearch.setVisibility(View.VISIBLE);

        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            // The search button is shown only while the text field has focus; onSearchClicked
            // clears focus, which hides it again.
            tvSearch.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });

        tvSearch.setOnClickListener(this::onSearchClicked);
    }

    public final void initRefreshLayout() {
        // Paging is done by the adapter's load-more module, so the refresh layout only handles
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new RefreshHeaderView(this));

        refreshLayout.setHeaderHeight(60.0F);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The page is reset before loading, because loadFollowList reads the field to
                // choose between replacing and appending.
                page = 1;
                // 下拉刷新
                String search_key = "";
                if (isImMode()) {
                    search_key = String.valueOf(searchEdit.getText());
                }
                loadFollowList(search_key);
            }
        });
    }


    public final void initRecyclerView() {
        // 关闭条目变更动画
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new FollowAdapter();
        recyclerView.setAdapter(adapter);

        // 支持加载更多
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more fires when the list is scrolled within 2 items of its end.
        adapter.getLoadMoreModule().setPreLoadNumber(2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; if the request fails, onError lowers it again so the
                // next load-more asks for the same page.
                page++;
                String search_key = "";
                if (isImMode()) {
                    search_key = searchEdit.getText().toString();
                }
                loadFollowList(search_key);
            }
        });

        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                FollowStatusModel.Data data = (FollowStatusModel.Data) adapter.getData().get(position);

                // In normal mode tapping a row does nothing; only the follow button below reacts.
                if (isImMode()) {
                    showShareDialog(data.getRongyun_user_id(), data.getAvatar(), data.getNickname());
                }
            }
        });

        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In IM mode, rows are picked through the row-click listener above. This
                // listener only handles follow toggling.
                if (isImMode()) {
                    return;
                }

                FollowStatusModel.Data data = (FollowStatusModel.Data) adapter.getData().get(position);

                if (view.getId() == R.id.tvFollowStatus) {
                    // Unfollowing (is_follow == 1) asks for confirmation first, while following is
                    // sent right away.
                    if (data.getIs_follow() == 1) {
                        showCancelFollowDialog(data, position);
                    } else {
                        changeFollowStatus(data, position);
                    }
                }
            }
        });
    }

    public final void loadFollowList(String search_key) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("page", page);
        map.put("limit", 10);
        map.put("search_key", search_key);
        // Page 1 starts a new generation; later pages reuse it, so they stay valid only until the
        // next refresh or search.
        if (page == 1) {
            loadGeneration++;
        }
        final int requestGeneration = loadGeneration;
        final int requestedPage = page;

        HttpUtil.get(ApiEndpoints.getFollowListUrl())
                .params(map)
                .parser(FollowStatusModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<FollowStatusModel>() {
                    @Override
                    public void onError(Exception e) {
                        // Responses from an older generation are dropped. For example, if page 3
                        // is in flight and the user pulls to refresh, loadGeneration goes from 1
                        // to 2 and the page-3 reply, still tagged 1, is ignored.
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        if (requestedPage == 1) {
                            refreshLayout.finishRefresh(false);
                        }
                        // Only load-more failures step the page back; a page-1 failure leaves page
                        // at 1.
                        if (requestedPage > 1) {
                            --page;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        updateLayoutBackground();
                    }

                    @Override
                    public void onSuccess(FollowStatusModel data) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getData())) {
                            List<FollowStatusModel.Data> list = data.getData();
                            if (requestedPage == 1) {
                                refreshLayout.finishRefresh(true);
                                // Page 1 replaces the list, while later pages are appended.
                                adapter.setList(list);
                            } else {
                                adapter.addData(list);
                            }

                            // A full page of 10 means more may follow; fewer, for example 7, marks
                            // the end so load-more stops.
                            if (list.size() >= 10) {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            if (requestedPage == 1) {
                                refreshLayout.finishRefresh(true);
                                // Setting an empty list on page 1 lets the adapter show the empty
                                // view added just before.
                                showEmptyView();
                                adapter.setList(new ArrayList<>());
                            } else {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                        // Run after each handled reply, so the background matches whether the list
                        // now has rows.
                        updateLayoutBackground();
                    }
                });
    }

    public final void showEmptyView() {
        // The empty view is inflated only once; later empty results reuse the view already
        // attached.
        if (EmptyUtils.isNotEmpty(adapter) && !adapter.hasEmptyView()) {
            View emptyView = View.inflate(this, R.layout.empty_follow_status, null);
            adapter.setEmptyView(emptyView);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSearchClicked(View view) {
        KeyboardUtils.hideSoftInput(FollowActivity.this);
        searchEdit.clearFocus();
        // A search always restarts from page 1, which also starts a new load generation.
        page = 1;
        loadFollowList(searchEdit.getText().toString());
    }

    public final boolean isImMode() {
        return imMode != -1;
    }

    public final void showShareDialog(String rongyun_user_id, String avatar, String nickname) {
        DialogLayer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_share_select);
        // Both buttons close the dialog, but only confirm goes on to sendPrivateMessage for the
        // row's IM user id.
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View currView) {
                if (currView.getId() == R.id.tvConfirm) {
                    sendPrivateMessage(rongyun_user_id);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
        ImageView ivAvatar = (ImageView) dialog.getView(R.id.ivAvatar);
        TextView tvNickname = (TextView) dialog.getView(R.id.tvNickname);
        tvNickname.setText(nickname);
        ImageLoader.getLoader().load(avatar, ivAvatar, null);
    }

    /**
     * 构建私聊消息，目标或消息为空时提示失败
     */
    public final void sendPrivateMessage(String targetId) {
        // Needs both a non-empty target id and the imMessage extra.
        if (!TextUtils.isEmpty(targetId) && imMessage != null) {
            EmptyUtils.isNotEmpty(imContent);
            MessageContent content = imMessage;
            Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
            return;
        }
        // Reached when the target id is empty or no message was passed in.
        ToastHelper.showLoadError();
    }

    public final void showCancelFollowDialog(FollowStatusModel.Data data, int position) {
        Layer dialog = DialogUtils.createFadeDialog(this, R.layout.dialog_follow_cancel);
        dialog.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View currView) {
                if (currView.getId() == R.id.tvConfirm) {
                    // The row and position captured when the dialog opened are used, so the
                    // confirm acts on the row that was tapped.
                    changeFollowStatus(data, position);
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialog.show();
    }

    public final void updateLayoutBackground() {
        if (EmptyUtils.isNotEmpty(adapter) && EmptyUtils.isNotEmpty(adapter.getData())) {
            // White background while rows are shown, transparent when the list is empty.
            layoutShadow.setLayoutBackground(Color.WHITE);
        } else {
            layoutShadow.setLayoutBackground(Color.TRANSPARENT);
        }
    }

    //改变关注状态
    public final void changeFollowStatus(FollowStatusModel.Data data, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("target_uid", data.getUid());

        // Toggles the state: a row at 1 is sent 0 (unfollow), and any other value is sent 1
        // (follow).
        int status = data.getIs_follow() == 1 ? 0 : 1;
        map.put("is_follow", status);

        HttpUtil.post(ApiEndpoints.getFollowStatusUrl())
                .params(map)
                .parser(BaseModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure the row keeps its old state, so the button still matches the
                        // server.
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        ToastHelper.showMessage(model.getMessage());
                        // Local state changes only after the server accepts, and then the stored
                        // position is redrawn.
                        data.setIs_follow(status);
                        adapter.notifyItemChanged(position);
                        // requestTag is passed with the change so that onFollowStatus can skip an
                        // event carrying this same tag.
                        FlutterBridge.getInstance().followNumEvent(requestTag, data.getUid(), status);
                    }
                });
    }

}
