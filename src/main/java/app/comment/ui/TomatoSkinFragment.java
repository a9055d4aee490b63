package app.comment.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dradera.app.activity.WebActivity;
import com.dradera.app.model.TomatoSkinListModel;
import com.dradera.app.model.TomatoSkinModel;
import com.dradera.zlhttp.model.BaseModel;

import d.r.a.q_2;

import g.g0.a.a.a.c.g_2;
import g.h.a.b.r_2;
import app.adapter.TomatoSkinAdapter;
import app.core.main.payload.SkinChangedEvent;
import app.core.main.payload.RefreshSkinListEvent;
import app.payload.IntHolder;
import app.payload.TomatoSkinSelection;
import app.manager.FlutterDataManager;
import app.manager.TomatoManager;
import app.network.ApiEndpoints;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.ToastHelper;
import app.util.UrlRouter;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.recycler.spacing.EdgeSpacingDecoration;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import r.c.a.c_2;
import r.c.a.i_2;

public class TomatoSkinFragment extends BaseFragment {

    public String skinClassId;
    public int position;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public TomatoSkinAdapter adapter;
    public Context context;
    public int page;
    public String usingSkinId;
    public String requestTag = "";

    /**
     * The bundle keys "skinClassId" and "position" must match the keys read back in initView.
     */
    public static TomatoSkinFragment newInstance(String classid, int position) {
        TomatoSkinFragment f = new TomatoSkinFragment();
        Bundle b = new Bundle();
        b.putString("skinClassId", classid);
        b.putInt("position", position);
        f.K1(b);
        return f;
    }


    public final void showInsufficientCoinDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(s(), R.layout.dialog_remind);

        dialogLayer.x(new s.a.a.f.n_2() {
            @Override
            public void a(s.a.a.f layer, View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        // Confirm opens the task centre, where more water drops can be earned.
                        // Cancel is registered below but has no case, so it only closes the
                        // dialog.
                        UrlRouter.getInstance().openUrl(z(), UrlRouter.buildRouterUrl("task_center", "", "flutter"), null, "番茄钟皮肤");
                        break;
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.S();
        TextView tvTitle = dialogLayer.e0().a(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        TextView tvRemind = dialogLayer.e0().a(R.id.tvRemind);
        tvRemind.setText("当前水滴余额不足，需先获取更多水滴再兑换");
        TextView tvCancel = dialogLayer.e0().a(R.id.tvCancel);
        tvCancel.setText("取消");
        TextView tvConfirm = dialogLayer.e0().a(R.id.tvConfirm);
        tvConfirm.setText("去获取");
    }

    @Override
    public void G0() {
        context = null;
        super.G0();
        if (c_2.c().h(this)) {
            c_2.c().p(this);
        }
    }

    @Override
    public void Y0() {
        super.Y0();
        if (!c_2.c().h(this)) {
            c_2.c().n(this);
        }
    }

    @Override
    public View createContentView() {
        // This inflates with the context field, which y0 stores, so that field must already be
        // set.
        return View.inflate(context, R.layout.fragment_tomato_skin, null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (EmptyUtils.isNotEmpty(x())) {
            skinClassId = x().getString("skinClassId");
            position = x().getInt("position");
        }
        bindViews(view);

        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void k(Bundle savedInstanceState) {
        super.k(savedInstanceState);
        // This tag marks selections made by this instance. buySkin posts it with each selection,
        // and onRefreshGlassStateEvent skips events carrying it.
        requestTag = String.valueOf(System.currentTimeMillis());
        // The first load always starts at page 1.
        page = 1;
        loadSkins();
    }

    /**
     * 直接修改数据集合
     */
    @i_2
    public void onRefreshGlassStateEvent(TomatoSkinSelection emptyPayload) {
        // A selection posted by this same fragment is ignored, because buySkin has already updated
        // its list. If this fragment has no adapter yet, the event is also dropped. If the list is
        // empty, it is reloaded from page 1 instead of being patched.
        if (TextUtils.equals(requestTag, emptyPayload.path)
                || null == adapter
                || !EmptyUtils.isNotEmpty(adapter.k0())) {

            if (TextUtils.equals(requestTag, emptyPayload.path)
                    || null == adapter) {
                return;
            } else {
                page = 1;
                loadSkins();
                return;
            }
        }

        boolean hasValue = false;
        // The loop clears the previously used skin and marks the newly chosen one. Both rows are
        // refreshed, offset by q0().
        for (int i = 0; i < adapter.k0().size(); i++) {
            String id = adapter.k0().get(i).getPomodoro_skin_id();
            if (EmptyUtils.isNotEmpty(usingSkinId)
                    && TextUtils.equals(id, usingSkinId)) {
                usingSkinId = null;
                adapter.k0().get(i).setUse_ing(0);
                adapter.k(adapter.q0() + i);
            } else if (TextUtils.equals(id, emptyPayload.skin.getPomodoro_skin_id())) {
                hasValue = true;
                adapter.k0().get(i).setUse_ing(1);
                adapter.k(adapter.q0() + i);
            }
        }
        // usingSkinId moves only when the chosen skin is present in this list. Otherwise it stays
        // cleared.
        if (hasValue) {
            usingSkinId = emptyPayload.skin.getPomodoro_skin_id();
        }

        // Only the fragment at position 0 reloads when the chosen skin is not already listed.
        // Other positions keep their current list.
        if (position != 0) {
            return;
        }

        if (hasValue) {
            return;
        }

        page = 1;
        loadSkins();
    }


    public final void onSkinClick(TomatoSkinModel skinModel, int position) {
        // An unbought type 2 skin opens its special URL. If it has none, it falls back to "vip",
        // which openSkinUrl treats as the member page.
        if (skinModel.getSkin_type() == 2 && skinModel.getHas_buy() == 0) {
            String url = "vip";
            if (EmptyUtils.isNotEmpty(skinModel.getSpecial_url())) {
                url = skinModel.getSpecial_url();
            }
            openSkinUrl(url);
        } else if (skinModel.getSkin_type() == 4 && skinModel.getHas_buy() == 0) {
            // An unbought type 4 skin has no fallback, so an empty special URL is passed to the
            // router as is.
            String url = skinModel.getSpecial_url();
            openSkinUrl(url);
        } else {
            if (skinModel.getHas_buy() == 0) {
                // A balance equal to the cost is enough. getSkin_coin must hold a decimal integer,
                // because parseInt throws otherwise.
                if (FlutterDataManager.getInstance().getSettingValue() >= Integer.parseInt(skinModel.getSkin_coin())) {
                    showExchangeDialog(skinModel, position);
                } else {
                    showInsufficientCoinDialog();
                }
            } else if (skinModel.getHas_buy() == 1 && skinModel.getUse_ing() == 0) {
                // Tapping a skin that is bought and already in use does nothing.
                buySkin(skinModel, position);
            }
        }
    }

    public final void exchangeSkin(TomatoSkinModel skinModel, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("pomodoro_skin_id", skinModel.getPomodoro_skin_id());

        HttpUtil
                .post(ApiEndpoints.getExchangeSkinUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .execute(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ToastHelper.showMessage("兑换失败，请重试");
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        // The cost is posted before the skin is applied, so a successful exchange
                        // both spends the drops and switches to the skin.
                        c_2.c().j(new IntHolder(Integer.parseInt(skinModel.getSkin_coin())));
                        buySkin(skinModel, position);
                        ToastHelper.showMessage("兑换成功!");
                    }
                });
    }

    public final void loadSkins() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("skin_class_id", skinClassId);
        params.put("page", page);
        // The page size must stay equal to the limit checked in onSuccess.
        params.put("limit", 10);

        HttpUtil
                .get(ApiEndpoints.getSkinListUrl())
                .params(params)
                .parser(TomatoSkinListModel.class, new DataResponseParser<TomatoSkinListModel>())
                .execute(new ResponseCallback<TomatoSkinListModel>() {
                    @Override
                    public void onError(Exception e) {
                        // After a failed first page, the empty view is shown and the refresh ends
                        // as failed.
                        if (page == 1) {
                            showEmptyView();
                            refreshLayout.p(false);
                        }
                        // For later pages, the page number is rolled back so the next load-more
                        // retries the same page.
                        if (page > 1) {
                            page--;
                            adapter.w0().t();
                        }
                    }

                    @Override
                    public void onSuccess(TomatoSkinListModel tomatoSkinModelList) {

                        if (EmptyUtils.isNotEmpty(tomatoSkinModelList)
                                && EmptyUtils.isNotEmpty(tomatoSkinModelList.getData())) {

                            if (page == 1) {
                                // usingSkinId is read from the first item only. An in-use skin
                                // further down the page is not recorded here.
                                if (tomatoSkinModelList.getData().get(0).getUse_ing() == 1) {
                                    usingSkinId = tomatoSkinModelList.getData().get(0).getPomodoro_skin_id();
                                }
                                adapter.W0(tomatoSkinModelList.getData());
                                refreshLayout.p(true);
                            } else {
                                adapter.R(tomatoSkinModelList.getData());
                            }

                            int limit = 10;

                            // A full page means more may follow, while a shorter page ends
                            // loading. For example, 23 skins arrive as 10, 10 and 3, and the third
                            // page ends it. With exactly 20 skins, a third request returns nothing
                            // and the else branch ends it instead.
                            if (tomatoSkinModelList.getData().size() >= limit) {
                                adapter.w0().p();
                            } else {
                                adapter.w0().r(true);
                            }

                        } else {
                            // An empty first page ends the refresh and shows the empty view. It
                            // returns before the load-more end call.
                            if (page == 1) {
                                refreshLayout.p(true);
                                showEmptyView();
                                return;
                            }
                            adapter.w0().r(true);
                        }
                    }
                });
    }


    @i_2
    public void refresh(RefreshSkinListEvent refreshSkinListEvent) {
        page = 1;
        loadSkins();
    }


    public final void openSkinUrl(String url) {
        if (TextUtils.equals(url, "vip")) {
            WebActivity.startWebForResultWithParam(s(), "会员入口");
        } else {
            UrlRouter.getInstance().openUrl(s(), url, null, "番茄钟皮肤");
        }
    }

    public final void showEmptyView() {
        // Nothing is done when there is no adapter or when z0() is true.
        if (!EmptyUtils.isNotEmpty(adapter)
                || adapter.z0()) {
            return;
        }
        View empty = View.inflate(s(), R.layout.empty_moment_list, null);
        TextView tvEmpty = empty.findViewById(R.id.tvEmpty);
        // The message differs between the position 0 tab and the other tabs.
        tvEmpty.setText(position == 0 ? "暂时空空的~\n右滑去挑挑喜欢的皮肤吧！" : "暂无可换皮肤");
        adapter.N0(empty);
    }

    public final void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager
                (s(), 2);
        recyclerView.setLayoutManager(layoutManager);
        ((q_2) recyclerView.getItemAnimator()).U(false);
        EdgeSpacingDecoration decoration
                = new EdgeSpacingDecoration(2, r_2.a(15));
        recyclerView.addItemDecoration(decoration);
        adapter = new TomatoSkinAdapter();
        recyclerView.setAdapter(adapter);
        adapter.V(View.inflate(z(), R.layout.header_space_15, null));
        adapter.S(View.inflate(z(), R.layout.header_space_10, null));

        adapter.w0().x(new LoadMoreView());
        adapter.w0().w(true);
        // The page is incremented before loading. The onError handler in loadSkins undoes this on
        // failure.
        adapter.w0().z(2);
        adapter.w0().y(new g.j.a.a.a.d.f() {
            @Override
            public void a() {
                page++;
                loadSkins();
            }
        });
        adapter.a1(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvSelect:
                        // The click position is used directly as an index into k0(). buySkin later
                        // updates the row at the same index.
                        TomatoSkinModel item = (TomatoSkinModel) baseQuickAdapter.k0().get(position);
                        onSkinClick(item, position);
                        break;
                }
            }
        });
    }

    public final void initRefreshLayout() {
        refreshLayout.x(false);
        refreshLayout.F(new RefreshHeaderView(s()));
        refreshLayout.z(60);
        refreshLayout.C(new g_2() {
            @Override
            public void a(g.g0.a.a.a.a.f refreshLayout) {
                // Pull-to-refresh always restarts from page 1 and replaces the list.
                page = 1;
                loadSkins();
            }
        });


    }

    public final void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refresh);
    }

    @Override
    public void y0(Context context) {
        // The context is stored before super so that createContentView can inflate with it. G0
        // clears it again.
        this.context = context;
        super.y0(context);
    }

    public final void buySkin(TomatoSkinModel skinModel, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        params.put("pomodoro_skin_id", skinModel.getPomodoro_skin_id());

        HttpUtil
                .post(ApiEndpoints.getUseSkinUrl())
                .params(params)
                .parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .execute(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel baseModel) {

                        // Only the first in-use row is cleared before the new one is marked, so at
                        // most one row changes from used to unused here.
                        for (int i = 0; i < adapter.k0().size(); i++) {
                            if (adapter.k0().get(i).getUse_ing() == 1) {
                                adapter.k0().get(i).setUse_ing(0);
                                adapter.M0(i, adapter.k0().get(i));
                                break;
                            }
                        }

                        skinModel.setUse_ing(1);
                        skinModel.setHas_buy(1);
                        adapter.M0(position, skinModel);

                        TomatoManager.getInstance().setSkinModel(skinModel);

                        c_2.c().j(new SkinChangedEvent());
                        // This selection carries requestTag, so this fragment ignores it. Sibling
                        // fragments update their own lists from it.
                        c_2.c().j(new TomatoSkinSelection(skinModel, requestTag));
                    }
                });
    }

    public final void showExchangeDialog(TomatoSkinModel skinModel, int position) {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(s(), R.layout.dialog_remind);

        dialogLayer.x(new s.a.a.f.n_2() {
            @Override
            public void a(s.a.a.f layer, View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm:
                        // Cancel has no case, so only Confirm starts the exchange request.
                        exchangeSkin(skinModel, position);
                        break;
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.S();
        TextView tvTitle = dialogLayer.e0().a(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        TextView tvRemind = dialogLayer.e0().a(R.id.tvRemind);
        tvRemind.setText("兑换该皮肤需要" + skinModel.getSkin_coin() + "水滴,确定兑换吗？");
        TextView tvCancel = dialogLayer.e0().a(R.id.tvCancel);
        tvCancel.setText("取消");
        TextView tvConfirm = dialogLayer.e0().a(R.id.tvConfirm);
        tvConfirm.setText("确定");
    }
}
