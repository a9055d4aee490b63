/*
 * Lists the user's saved widgets of one size, loaded 10 per page from a list endpoint. It uses the
 * same page and fetchGeneration scheme as the certificate tab, so a refresh makes older in-flight
 * responses stale. Tapping an item captures the item view as a Bitmap and opens a preview dialog
 * with three actions: delete (which posts and then reloads), edit (which fetches mould options and
 * starts WidgetEditActivity) and bind or add to the home screen. EventBus registration between
 * onStart and onDestroyView lets other screens trigger a reload for this size or close the dialog.
 * The host activity must be a MyWidgetActivity, because several methods cast getActivity to it.
 */
package app.comment.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dradera.app.model.AppWidgetThemeModel;
import com.dradera.app.model.UserWidgetModel;
import com.dradera.app.model.WidgetAddDeskModel;
import com.dradera.app.model.WidgetEditModel;
import com.dradera.app.model.WidgetMouldModel;
import com.dradera.app.model.WidgetThemeModel;
import com.dradera.zlhttp.model.BaseModel;

import app.adapter.ThemeWidgetAdapter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import app.payload.StringPairB;
import app.payload.StringValue;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.recycler.spacing.UniformSpacingDecoration;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.ui.widget.RefreshHeaderView;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.MathUtils;
import app.widget.MyWidgetActivity;
import app.widget.WidgetEditActivity;
import app.widget2.WidgetManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作为组件列表方式显示
 */
public class WidgetTabFragment extends BaseFragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ThemeWidgetAdapter adapter;
    public View emptyView;
    public TextView emptyText;

    /**
     * The one preview dialog. It is replaced on each tap, and dismissed by the bind action and by
     * StringValue events.
     */
    public DialogLayer dialogLayer;
    /**
     * Size key such as "little" or "middle". It selects the layout in initRecyclerView, is sent as
     * size by loadData and fetchWidgetMould, and filters StringPairB events.
     */
    public String widgetSize;
    /**
     * Next page to request, starting at 1. Refresh, onLazyLoad, deletes and matching events reset
     * it, load-more increments it, and a failed load-more steps it back.
     */
    public int page = 1;
    /**
     * Incremented by each page-1 request. List callbacks drop their response when it no longer
     * matches the value they captured.
     */
    private int fetchGeneration;

    public static WidgetTabFragment newInstance(String size) {
        WidgetTabFragment widgetTabFragment = new WidgetTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("widgetSize", size);
        widgetTabFragment.setArguments(bundle);
        return widgetTabFragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_widget_tab, null);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments leave widgetSize null. In that case neither layout branch in
        // initRecyclerView matches, and null is sent as size.
        if (arguments != null) {
            widgetSize = arguments.getString("widgetSize");
        }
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
     * A positive widgetId means the host activity is tied to an existing widget, so the model is
     * bound to that widget. Otherwise pinning a new widget is requested. Either way the preview
     * closes.
     */
    private void onWidgetBindClick(int widgetId, MyWidgetActivity activity, WidgetAddDeskModel model, View view) {
        if (widgetId > 0) {
            WidgetManager.bindWidget(activity, widgetId, model);
        } else {
            WidgetManager.requestPinWidget(activity, model);
        }
        dialogLayer.dismiss();
    }

    public final void showPreviewDialog(WidgetThemeModel model, Bitmap bitmap) {
        // Returns early if the activity is gone or the model is empty. A dialog that is still
        // showing is dismissed before the new one replaces it.
        if (!ActivityUtils.isActivityAlive(getActivity()) || EmptyUtils.isEmpty(model)) return;
        if (EmptyUtils.isNotEmpty(dialogLayer) && dialogLayer.isShown()) {
            dialogLayer.dismiss();
        }

        MyWidgetActivity activity = (MyWidgetActivity) getActivity();
        int widgetId = activity.getAppWidgetId();
        // When the widget is already bound, the bind button is hidden further down.
        boolean isBind = WidgetManager.isWidgetBound(model.user_module_id, widgetId, model.size);

        WidgetAddDeskModel addDeskModel = new WidgetAddDeskModel();
        addDeskModel.classInt = model.classInt;
        addDeskModel.size = model.size;
        addDeskModel.style_type = model.style_type;
        // The theme JSON is parsed, the user_module_id is set on it, and it is serialized again,
        // so the themeJson passed to bind, pin or unbind carries the id.
        AppWidgetThemeModel themeModel = JsonUtils.getInstance().fromJson(model.user_module_theme_json, AppWidgetThemeModel.class);
        themeModel.setId(model.user_module_id);
        addDeskModel.user_mould_id = model.user_module_id;
        addDeskModel.themeJson = JsonUtils.getInstance().toJson(themeModel);

        dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_widget_preview);
        // All three ids dismiss the dialog when clicked. Delete and edit then start their
        // requests, while tvAdd only closes the dialog.
        dialogLayer.onClickToDismiss((layer, v) -> {
            if (v.getId() == R.id.tvDel) {
                deleteWidget(model.user_module_id, addDeskModel);
            } else if (v.getId() == R.id.tvEdit) {
                fetchWidgetMould(model);
            }
        }, R.id.tvDel, R.id.tvEdit, R.id.tvAdd);
        dialogLayer.show();

        // The snapshot is shown 100dp tall with its width scaled by MathUtils.divide of width by
        // height. For a 300×150 bitmap the ratio is 2, so the width becomes twice dp2px(100).
        if (EmptyUtils.isNotEmpty(bitmap)) {
            ImageView imageView = dialogLayer.getView(R.id.ivWidget);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // This cast requires ivWidget's parent in dialog_widget_preview to be a LinearLayout.
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            double ratio = MathUtils.divide(bitmap.getWidth(), bitmap.getHeight());
            lp.height = SizeUtils.dp2px(100);
            lp.width = (int) MathUtils.multiply(SizeUtils.dp2px(100), ratio);
            imageView.setImageBitmap(bitmap);
        }

        final TextView typeView = dialogLayer.getView(R.id.tvWidgetType);
        final TextView tvBind = dialogLayer.getView(R.id.tvBind);
        tvBind.setVisibility(isBind ? View.GONE : View.VISIBLE);
        // The label depends on the same widgetId test that onWidgetBindClick uses to choose
        // between binding and pinning.
        tvBind.setText(widgetId > 0 ? "绑定组件到桌面" : "添加组件到桌面");
        tvBind.setOnClickListener(v -> {
            onWidgetBindClick(widgetId, activity, addDeskModel, v);
        });
        typeView.setText(model.user_module_name);
    }


    /**
     * Builds the editor input. An empty mouldInfo returns a blank model, and nothing is copied
     * from the widget model in that case. Otherwise the colour and image choices come from the
     * mould, and the remaining fields come from the saved widget. style_id is taken from the
     * widget model, because that assignment comes after the one from mouldInfo.
     */
    public final WidgetEditModel createEditModel(WidgetMouldModel.Data mouldInfo, WidgetThemeModel model) {
        WidgetEditModel editModel = new WidgetEditModel();
        if (EmptyUtils.isEmpty(mouldInfo)) return editModel;

        // from mouldInfo
        editModel.style_id = mouldInfo.getStyle_id();
        editModel.fontColorList = mouldInfo.getFont_color_arr();
        editModel.backColorList = mouldInfo.getBack_color_arr();
        editModel.backImgList = mouldInfo.getBack_image_arr();

        // from model
        editModel.classInt = model.classInt;
        editModel.size = model.size;
        editModel.style_id = model.style_id;
        editModel.style_type = model.style_type;
        editModel.user_module_id = model.user_module_id;
        editModel.user_module_name = model.user_module_name;
        editModel.user_module_theme_json = model.user_module_theme_json;
        editModel.targetList = model.targetList;
        editModel.tmp_id = model.tmpId;
        final MyWidgetActivity activity = (MyWidgetActivity) getActivity();
        // widgetId is filled only while the activity is alive, so otherwise it keeps its default.
        if (ActivityUtils.isActivityAlive(activity)) {
            editModel.widgetId = activity.getAppWidgetId();
        }
        return editModel;
    }

    /**
     * An empty moduleId sends no request. On success the widget is unbound and the list reloads
     * from page 1. On error the list is kept and the error is reported.
     */
    public final void deleteWidget(String moduleId, WidgetAddDeskModel addDeskModel) {
        if (TextUtils.isEmpty(moduleId)) return;
        final Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("user_module_id", moduleId);

        HttpUtil
            .post(UrlConfig.ApiEndpoints.getEndpoint2022062801())
            .params(map)
            .parser(BaseModel.class, new DataResponseParser<>())
            .enqueue(new ResponseCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                    WidgetManager.unbindWidget(getActivity(), moduleId, addDeskModel);
                    // Resetting page first makes this a page-1 load, which bumps fetchGeneration
                    // so responses for pages requested before the delete are dropped.
                    page = 1;
                    loadData();
                }

                @Override
                public void onError(Exception e) {
                    ErrorHandler.handleException(e);
                }
            });
    }

    /**
     * Turns each list item into a WidgetThemeModel, keeping the input order. The base object is
     * parsed from the item's theme JSON, and the item's own fields then overwrite size, style,
     * ids, name and the raw JSON. edit_mode is fixed at 1, and the numeric ids become strings. An
     * empty or null input gives an empty list.
     */
    public final List<WidgetThemeModel> toThemeModels(List<UserWidgetModel.PageData.Data> widgetData) {
        List<WidgetThemeModel> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(widgetData)) {
            return list;
        }
        for (UserWidgetModel.PageData.Data v : widgetData) {
            WidgetThemeModel model = JsonUtils.getInstance().fromJson(v.getUser_module_theme_json(), WidgetThemeModel.class);
            model.size = v.getSize();
            model.style_type = v.getStyle_type();
            model.edit_mode = 1;
            model.targetList = v.getStyle_type_info();
            model.classInt = v.getClassX();
            model.style_id = String.valueOf(v.getStyle_id());
            model.tmpId = v.getTmp_id();
            model.user_module_id = String.valueOf(v.getUser_module_id());
            model.user_module_name = v.getUser_module_name();
            model.user_module_theme_json = v.getUser_module_theme_json();
            list.add(model);
        }
        return list;
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the started state, and EventBus rejects a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view rather than in onStop, so events still arrive while the
        // fragment is stopped but its view exists.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void refreshAfterEdit(StringPairB pairB) {
        // Only the tab whose widgetSize equals the event's first value reloads. Tabs of other
        // sizes ignore the event.
        if (!TextUtils.equals(pairB.first, widgetSize)) return;
        page = 1;
        loadData();
    }

    @Subscribe
    public void refreshAfterEdit(StringValue value) {
        // Any StringValue event closes an open preview, whatever its value.
        if (EmptyUtils.isNotEmpty(dialogLayer) && dialogLayer.isShown()) {
            dialogLayer.dismiss();
        }
    }

    /**
     * Asks for the mould options of the widget's class at this tab's widgetSize, not the model's
     * own size. Only the first entry of the response is used to build the edit model, and an empty
     * response opens nothing.
     */
    public final void fetchWidgetMould(WidgetThemeModel model) {
        final Map<String, Object> map = new HashMap<>();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("class", model.classInt);
        map.put("size", widgetSize);

        HttpUtil.get(UrlConfig.ApiEndpoints.getEndpoint2022062101())
            .params(map)
            .parser(WidgetMouldModel.class, new DataResponseParser<>())
            .enqueue(new ResponseCallback<WidgetMouldModel>() {
                @Override
                public void onSuccess(WidgetMouldModel mouldModel) {
                    if (!EmptyUtils.isNotEmpty(mouldModel) || !EmptyUtils.isNotEmpty(mouldModel.getData())) {
                        return;
                    }
                    WidgetEditActivity.startEditActivity(createEditModel((WidgetMouldModel.Data) mouldModel.getData().get(0), model));
                }

                @Override
                public void onError(Exception e) {
                    ErrorHandler.handleException(e);
                }
            });
    }


    public final void showEmptyView() {
        emptyText.setText("还没有添加组件");
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void initRecyclerView() {
        // Without a live activity nothing is set up and adapter stays null.
        if (!ActivityUtils.isActivityAlive(getActivity())) return;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ThemeWidgetAdapter();
        RecyclerView.LayoutManager layoutManager = null;
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // The grid set above is always replaced. "little" uses a 30dp side margin, a two-column
        // grid and 20dp spacing. "middle" uses a 26dp margin and a vertical list. Any other value
        // leaves layoutManager null, so null is set.
        if (TextUtils.equals(widgetSize, "little")) {
            margin.leftMargin = SizeUtils.dp2px(30);
            margin.rightMargin = SizeUtils.dp2px(30);
            layoutManager = new GridLayoutManager(getActivity(), 2);
            UniformSpacingDecoration decoration = new UniformSpacingDecoration(2, SizeUtils.dp2px(20));
            recyclerView.addItemDecoration(decoration);
        } else if (TextUtils.equals(widgetSize, "middle")) {
            margin.leftMargin = SizeUtils.dp2px(26);
            margin.rightMargin = SizeUtils.dp2px(26);
            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);

        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            loadData();
        });
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's itemView is captured as a Bitmap at tap time, so the preview shows
                // the card as it was rendered.
                Bitmap bitmap = ImageUtils.view2Bitmap(view.findViewById(R.id.itemView));

                WidgetThemeModel model = (WidgetThemeModel) adapter.getData().get(position);
                showPreviewDialog(model, bitmap);
            }
        });

    }

    public final void initRefreshLayout() {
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
     * Works like the certificate loader: a page-1 call bumps fetchGeneration so late responses
     * from earlier rounds are ignored. The items here are nested one level deeper and go through
     * toThemeModels before reaching the adapter.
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
        map.put("size", widgetSize);
        map.put("page", page);
        map.put("limit", 10);

        HttpUtil
            .get(UrlConfig.ApiEndpoints.getEndpoint2022062103())
            .params(map)
            .parser(UserWidgetModel.class, new DataResponseParser<>())
            .enqueue(new ResponseCallback<UserWidgetModel>() {
                @Override
                public void onSuccess(UserWidgetModel model) {
                    if (generation != fetchGeneration) {
                        return;
                    }
                    if (EmptyUtils.isNotEmpty(model) && EmptyUtils.isNotEmpty(model.getData()) && EmptyUtils.isNotEmpty(model.getData().getData())) {
                        if (requestPage == 1) {
                            refreshLayout.finishRefresh(true);
                            List<WidgetThemeModel> data = toThemeModels(model.getData().getData());
                            adapter.setList(data);
                        } else {
                            List<WidgetThemeModel> data = toThemeModels(model.getData().getData());
                            adapter.addData(data);
                        }

                        // Counts the raw items against the limit of 10. A page of 10 keeps
                        // load-more open, and a shorter page ends it.
                        if (model.getData().getData().size() < 10) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        emptyView.setVisibility(View.INVISIBLE);
                    } else {
                        // An empty first page clears the list and shows "还没有添加组件". An empty later
                        // page only ends load-more.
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
                    // Errors are reported even when the generation has moved on. Only the refresh
                    // and paging updates are skipped.
                    ErrorHandler.handleException(e);
                    if (generation != fetchGeneration) {
                        return;
                    }
                    if (requestPage == 1) {
                        refreshLayout.finishRefresh(false);
                    }
                    if (requestPage > 1) {
                        // Steps page back after a failed load-more, so a retry asks for the same
                        // page again.
                        page--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            });
    }

}
