/*
 * Lets a user write a moment (text with @mentions, up to nine photos, a circle tag, an optional
 * linked target, a visibility toggle and a background skin) and save it to the server. initPage
 * reads the launch extras and picks one of two modes. New-post mode keeps a draft in SpUtil and
 * restores it. Edit mode comes from a MomentModel JSON and turns drafts off. Publishing copies the
 * photo grid into photoModels, uploads local files one by one through OssService, and calls
 * submitMoment only after the last one. Circle and target picks come from slide dialogs that load
 * lists over HTTP, and mention and circle picks also arrive as EventBus events registered in
 * onStart.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.llgic.huiyou.R;
import com.shuyu.atutillib.RichEditBuilder;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.app.App;
import com.dradera.app.model.DingPhotoModel;
import com.dradera.app.model.LinkTargetModel;
import com.dradera.app.model.MomentBgSkinModel;
import com.dradera.app.model.MomentCircleCategoryModel;
import com.dradera.app.model.MomentModel;
import com.dradera.app.model.MomentReportModel;
import com.dradera.app.model.SpMomentConfigModel;
import com.dradera.app.service.OssService;
import com.dradera.app.utils.album.easyphoto.entity.Photo;

import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.prefs.SpUtil;
import app.adapter.HomePagerAdapter;
import app.adapter.LinkTargetAdapter;
import app.adapter.MomentCircleCategoryAdapter;
import app.adapter.MomentPhotoAdapter;
import app.payload.AtUserSelection;
import app.payload.StringPairC;
import app.manager.FlutterBridge;
import app.manager.MentionPicker;
import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import client.core.app.storage.ImagePaths;
import app.widget.BaseLayoutActivity;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.InputUtils;
import app.util.PermissionRequester;
import app.util.PictureUtils;
import app.util.StringUtils;
import app.util.TempCacheUtils;
import app.util.ToastHelper;
import app.util.album.UriUtils;
import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.LoadMoreView;
import app.recycler.spacing.UniformSpacingDecoration;
import app.text.filter.MaxLengthFilter;
import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;

public class MomentCreateActivity extends BaseLayoutActivity {
    public MomentPhotoAdapter photoAdapter;

    /**
     * Photo sources taken from the launch data (one URL or file path, or an edited moment's
     * img_list); initPhotoList reads it once to fill the grid.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Copy of the adapter's entries made when the user confirms; uploadPhotoAt writes each
     * uploaded file's remote url back into it, and getImageUrls later reads the urls from it.
     */
    public List<DingPhotoModel> photoModels = new ArrayList<>();

    public RichEditText contentEdit;
    public RecyclerView photoRecycler;
    public TextView tvCommit, tvSkinName, tvTag, tvTarget, tvPublic;

    public DialogLayer tagDialogLayer, targetDialogLayer;
    public MomentCircleCategoryAdapter tagAdapter;
    public LinkTargetAdapter targetAdapter;

    /**
     * Non-empty only in edit mode; it switches the button label and adds moment_id to the save
     * request.
     */
    public String momentId, pageTitle, content;

    /**
     * Circle chosen by the user; null or empty means no circle, and submitMoment then leaves
     * tag_id out.
     */
    public String tagId, tagName;
    /**
     * 1-based page of the circle search list; reset by showCircleDialog, raised by load-more, and
     * rolled back by one when a later page fails.
     */
    public int page;
    /**
     * Raised whenever paging restarts at page 1, so responses to earlier requests are ignored.
     */
    private int loadGeneration;

    public MomentModel momentModel;
    /**
     * True means the moment starts public; initViews selects tvPublic when this is false, so a
     * selected tvPublic means not open (is_open 0).
     */
    public boolean openDefault = true;
    public boolean isMineTab = true, isStartFromMine = false;

    public List<UserModel> atUsers = new ArrayList<>();

    /**
     * Linked target id and name; a non-empty encodeId makes submitMoment send type 9 with
     * target_id.
     */
    public String encodeId, encodeName;

    public View lvContainer;
    public String keyword;
    public MomentBgSkinModel.DataDTO skinData;

    public SpMomentConfigModel configModel;
    /**
     * False in edit mode; then saveDraft writes nothing except the clear case, hasUnsavedContent
     * reports nothing, and the target picker cannot be opened.
     */
    public boolean needSaveConfig = true;
    /**
     * Base preference key; loadSpConfig appends the user id once, so drafts are stored per user.
     */
    public String iSaveKey = "SP_MOMENT_CONFIG";
    public String hintText, eventParams;
    /**
     * Read from the launch extras; when false, no delete buttons are shown and no empty add-photo
     * cell is appended.
     */
    public boolean canEditPhoto = true;

    /**
     * Starts a new-post screen; isMineTab is not put here, so initPage falls back to false for it.
     */
    public static void launch(String parameter, String eventParams) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", parameter);
        bundle.putString("eventParams", eventParams);
        ActivityUtils.startActivity(bundle, MomentCreateActivity.class);
    }

    public static void launchFromTab(String parameter, boolean isMineTab, String eventParams) {
        Bundle bundle = new Bundle();
        bundle.putString("jsonData", parameter);
        bundle.putBoolean("isMineTab", isMineTab);
        bundle.putString("eventParams", eventParams);
        ActivityUtils.startActivity(bundle, MomentCreateActivity.class);
    }

    /**
     * Each click first closes the mention picker and the keyboard, so no popup stays over the next
     * screen or dialog.
     */
    @Override
    public void onClick2(View view) {
        super.onClick2(view);
        MentionPicker.getInstance().dismissDialog();
        KeyboardUtils.hideSoftInput(this);

        switch (view.getId()) {
            case R.id.iv_back:
                // Back with changes asks whether to keep them; with none, the stored draft is
                // wiped before closing.
                if (hasUnsavedContent()) {
                    showExitDialog();
                } else {
                    saveDraft("clear", null);
                    finish();
                }
                break;
            case R.id.tvConfirm:
            // The confirm button and the more icon both run the publish path.
            case R.id.iv_more:
                // 照片适配器未初始化时不处理
                if (EmptyUtils.isEmpty(photoAdapter)) return;

                String text = contentEdit.getText().toString();
                // 检查文本是否有效，以及文本和照片列表是否都为空
                if ((EmptyUtils.isNotEmpty(text) && EmptyUtils.isEmpty(StringUtils.removeWhitespace(text)))) {
                    ToastHelper.showMessage("请输入有效内容!");
                } else if (EmptyUtils.isEmpty(text) && isPhotoListEmpty()) {
                    ToastHelper.showMessage("请输入动态内容!");
                } else {
                    showLoading();
                    // The grid is copied so uploads write urls into this list without touching
                    // adapter rows; the draft is saved before the network steps start.
                    photoModels.clear();
                    photoModels.addAll(photoAdapter.getData());
                    saveDraft(text, contentEdit.getRealUserList());
                    if (EmptyUtils.isNotEmpty(photoModels)) {
                        // Uploads run in a chain starting at index 0, and the post is sent after
                        // the last entry; with no photos the post goes out at once.
                        uploadPhotoAt(0);
                    } else {
                        submitMoment();
                    }
                }
                break;
            case R.id.tvSkinName:
                MomentSkinActivity.launch(this);
                break;
            case R.id.tvTargetTag:
                if (needSaveConfig) showLinkTargetDialog();
                break;
            case R.id.tvCircleTag:
                showCircleDialog();
                break;
            case R.id.tvPublic:
                // Toggles visibility; selected is sent as is_open 0.
                tvPublic.setSelected(!tvPublic.isSelected());
                break;
        }
    }
    /**
     * Empty add-photo cells carry neither url nor path, so a grid holding only the placeholder
     * counts as empty.
     */
    public final boolean isPhotoListEmpty(){
        if (EmptyUtils.isEmpty(photoAdapter.getData())) {
            return true;
        } else {
            for (DingPhotoModel model:photoAdapter.getData()) {
                if(EmptyUtils.isNotEmpty(model.url)||EmptyUtils.isNotEmpty(model.path)){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Besides text and tag, the visibility toggle counts as a change when it differs from these
     * pairings: without a target, unselected is unchanged; with a target, selected is unchanged.
     */
    public final boolean hasUnsavedContent() {
        if (!needSaveConfig) return false;
        return EmptyUtils.isNotEmpty(contentEdit.getText().toString()) || EmptyUtils.isNotEmpty(tagId) || (EmptyUtils.isEmpty(encodeId) && tvPublic.isSelected()) || (EmptyUtils.isNotEmpty(encodeId) && !tvPublic.isSelected());
    }

    public final void showCircleDialog() {
        // Guards against stacking a second dialog when the chip is tapped while one is showing.
        if (tagDialogLayer != null && tagDialogLayer.isShown()) return;
        tagDialogLayer = DialogUtils.createSlideDialog(this, R.layout.dialog_circle_category);
        tagDialogLayer.compatSoftInput(false);
        tagDialogLayer.onClick((layer, view) -> onCategoryDialogClick(layer, view), R.id.ivSearch, R.id.tvClear);
        tagDialogLayer.onVisibleChangeListener(new Layer.OnVisibleChangeListener() {
            @Override
            public void onShow(Layer layer) {
                KeyboardUtils.hideSoftInput(MomentCreateActivity.this);
            }

            @Override
            public void onDismiss(Layer layer) {

            }
        });
        KeyboardUtils.hideSoftInput(this);
        tagDialogLayer.show();
        // Each opening restarts search paging; raising loadGeneration makes replies to requests
        // from an earlier opening be dropped.
        page = 1;
        loadGeneration++;
        keyword = "";
        EditText edtSearch = (EditText) tagDialogLayer.getView(R.id.editSearch);
        DslTabLayout layout = (DslTabLayout) tagDialogLayer.getView(R.id.tabLayout);
        ViewPager pager = (ViewPager) tagDialogLayer.getView(R.id.viewPager);
        RecyclerView search = (RecyclerView) tagDialogLayer.getView(R.id.recyclerSearch);
        tagDialogLayer.getView(R.id.llParent).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });
        // The search input, the category pager and the search result list must be wired after
        // show, since their views are fetched from the shown layer.
        initSearchInput(edtSearch);
        initCategoryPager(pager, layout);
        initCategoryList(search);
    }

    private void onCategoryDialogClick(Layer layer, View view) {
        int id = view.getId();
        if (id == R.id.ivSearch) {
            searchCategoryKeyword();
        } else if (id == R.id.tvClear) {
            // Clearing drops the chosen circle and restores the placeholder label; the dialog
            // closes without a reload.
            tagId = null;
            tvTag.setText("#添加圈子");
            tagDialogLayer.dismiss();
        }
    }

    public final void showLinkTargetDialog() {
        if (targetDialogLayer != null && targetDialogLayer.isShown()) return;
        targetDialogLayer = DialogUtils.createSlideDialog(this, R.layout.dialog_link_target);
        // Only the confirm button commits; it reads the adapter's selection, where -1 clears both
        // target fields, then updates the chip.
        targetDialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                int position = targetAdapter.getSelectedPosition();
                if (position < 0) {
                    encodeId = "";
                    encodeName = "";
                } else {
                    LinkTargetModel.Data target = (LinkTargetModel.Data) targetAdapter.getData().get(position);
                    encodeId = target.getTarget_id();
                    encodeName = target.getTarget_name();
                }
                refreshTargetTag();
            }
        }, R.id.tvConfirm);
        targetDialogLayer.show();
        //获取recyclerview
        RecyclerView recyclerView = (RecyclerView) targetDialogLayer.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A fresh adapter is made on every opening, so the selection starts unset until
        // loadLinkTargets marks the current target.
        recyclerView.setAdapter(targetAdapter = new LinkTargetAdapter());
        targetAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                int selectedPosition = targetAdapter.getSelectedPosition();
                // Tapping the selected row again sets -1, so the same row toggles between chosen
                // and none.
                targetAdapter.setSelectedPositionAndNotify(selectedPosition == position ? -1 : position);
            }
        });
        loadLinkTargets();
    }

    public final void refreshTargetTag() {
        // Both id and name must be present to show the name; the text goes through
        // StringUtils.truncate with a limit of 6.
        boolean isSelect = EmptyUtils.isNotEmpty(encodeId) && EmptyUtils.isNotEmpty(encodeName);
        tvTarget.setText(StringUtils.truncate(isSelect ? encodeName : "关联目标", 6));
        // In edit mode with no target the chip is hidden, because needSaveConfig is false there.
        tvTarget.setVisibility(isSelect || needSaveConfig ? View.VISIBLE : View.GONE);
    }

    public final void loadLinkTargets() {
        // Skips the request when the dialog is gone, because the reply fills targetAdapter, which
        // belongs to that dialog.
        if (targetDialogLayer == null || !targetDialogLayer.isShown()) return;
        Map<String, Object> param = new HashMap<>();
        param.put("uid", FlutterDataManager.getInstance().getUid());
        param.put("token", FlutterDataManager.getInstance().getToken());
        HttpUtil.get(ApiEndpoints.getLinkTargetUrl())
                .params(param)
                .parser(LinkTargetModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<LinkTargetModel>() {
                    @Override
                    public void onSuccess(LinkTargetModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            List<LinkTargetModel.Data> list = response.getData();
                            if (EmptyUtils.isNotEmpty(encodeId)) {
                                // Probe carrying only the current target id; indexOf finds a row
                                // only through LinkTargetModel.Data.equals, so a match depends on
                                // how that method compares.
                                LinkTargetModel.Data target = new LinkTargetModel.Data();
                                target.setTarget_id(encodeId);
                                int selectedPosition = list.indexOf(target);
                                if (selectedPosition >= 0) {
                                    // The selection is set before setList, so the first drawing of
                                    // the list already shows the current target highlighted.
                                    targetAdapter.setSelectedPosition(selectedPosition);
                                }
                            }
                            targetAdapter.setList(list);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

    }

    public final void showExitDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind);
        dialogLayer.onClickToDismiss((layer, view) -> {
            // Keep saves the current text and mentions as the draft; discard wipes it; both then
            // close the screen.
            if (view.getId() == R.id.tvConfirm) {
                saveDraft(contentEdit.getText().toString(), contentEdit.getRealUserList());
            } else {
                saveDraft("clear", null);
            }
            finish();

        }, R.id.tvCancel, R.id.tvConfirm);

        dialogLayer.show();
        KeyboardUtils.hideSoftInput(getActivity());
        ((TextView) dialogLayer.getView(R.id.tvRemind)).setText("是否保留此次编辑？");
        ((TextView) dialogLayer.getView(R.id.tvCancel)).setText("不保留");
        ((TextView) dialogLayer.getView(R.id.tvConfirm)).setText("保留");
    }

    public final void saveDraft(String text, List<UserModel> list) {
        // The literal text "clear" is the signal to wipe the draft; this check runs before the
        // needSaveConfig check, so edit mode can still wipe a stored draft.
        if (TextUtils.equals(text, "clear")) {
            SpUtil.getDefault().putString(iSaveKey, "");
            return;
        }
        if (!needSaveConfig) return;
        configModel.content = text;
        configModel.at_users = list;
        configModel.tag_id = tagId;
        configModel.tag_title = tvTag.getText().toString();
        // Stored inverted, matching submitMoment: a selected toggle saves 0, an unselected one
        // saves 1.
        configModel.is_open = tvPublic.isSelected() ? 0 : 1;
        SpUtil.getDefault().putString(iSaveKey, JsonUtils.getInstance().toJson(configModel));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice when onStart runs again after onStop,
        // which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        MentionPicker.getInstance().dismissDialog();
        // The album selection settings and picked photos are shared static state; they are reset
        // here so the next album session starts empty.
        SelectionConfig.reset();
        SelectedPhotos.clear();
        TempCacheUtils.createTempCache();
        PictureUtils.clearTempFiles();
    }

    /**
     * Background skin id sent as bg_id; set from the saved skin in initPage or from the skin
     * screen result.
     */
    public String bgId;

    public final void initPhotoList() {
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        ((SimpleItemAnimator) photoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        int px = SizeUtils.dp2px(8.0F);
        int px2 = SizeUtils.dp2px(6.0F);
        // Three columns, spaced 8dp one way and 6dp the other, in the order
        // UniformSpacingDecoration takes them.
        photoRecycler.addItemDecoration(new UniformSpacingDecoration(3, px, px2));
        photoAdapter = new MomentPhotoAdapter();
        photoAdapter.setShowDelete(canEditPhoto);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener((adapter, view, position) -> onPhotoItemClick(adapter, view, position));
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> onPhotoChildClick(adapter, view, position));
        // The grid has 3 columns and holds at most 9 photos. A URL starting with "http" becomes a
        // remote url. Any other string is kept as a path only if it passes FileUtils.isFile, otherwise the
        // entry has neither.
        if (EmptyUtils.isEmpty(imagePaths)) {
            // Nothing to show, so the grid starts with only the add cell, and only when editing
            // photos is allowed.
            addEmptyPhoto();
        } else {
            List<DingPhotoModel> photoModels = new ArrayList<>();
            for (String url : imagePaths) {
                DingPhotoModel m = new DingPhotoModel();
                if (url.startsWith("http")) {
                    m.url = url;
                } else if (FileUtils.isFile(url)) {
                    m.path = url;
                }
                photoModels.add(m);
            }

            if (photoModels.size() < 9 && canEditPhoto) {
                photoModels.add(new DingPhotoModel());// 初始化加号
            }
            photoAdapter.setList(photoModels);
        }
    }

    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        MentionPicker.getInstance().dismissDialog();

        DingPhotoModel model = (DingPhotoModel) adapter.getData().get(position);
        // Only the empty add cell opens the album; taps on real photos do nothing here.
        if (!model.isValid()) {
            openAlbum();
        }
    }

    private void onPhotoChildClick(BaseQuickAdapter adapter, View view, int position) {
        MentionPicker.getInstance().dismissDialog();

        if (view.getId() == R.id.ivDel) {
            // After a delete, if every remaining cell is a real photo (for example, 9 became 8
            // with no placeholder), an add cell is appended so the user can add again.
            photoAdapter.removeAt(position);
            List<DingPhotoModel> list = photoAdapter.getData();
            if (EmptyUtils.isNotEmpty(list)) {
                boolean allValid = true;
                for (DingPhotoModel model : list) {
                    if (!model.isValid()) {
                        allValid = false;
                    }
                }
                if (allValid) {
                    addEmptyPhoto();
                }
            }
        }
    }

    public final void initSearchInput(EditText input) {
        // Search keywords are limited to 15 characters.
        InputFilter[] filters = {new MaxLengthFilter(15)};
        input.setFilters(filters);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // The keyboard search key runs the same search as the search icon; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCategoryKeyword();
                    return true;
                }
                return false;
            }
        });
    }

    public final void searchCategoryKeyword() {
        KeyboardUtils.hideSoftInput(this);
        View lvCategory = tagDialogLayer.getView(R.id.lvCategory);
        RecyclerView recyclerSearch = (RecyclerView) tagDialogLayer.getView(R.id.recyclerSearch);

        EditText input = tagDialogLayer.getView(R.id.editSearch);
        keyword = input.getText().toString();

        // An empty keyword shows the category pager and hides search results; a non-empty one does
        // the opposite and loads matching circles.
        lvCategory.setVisibility(EmptyUtils.isEmpty(keyword) ? View.VISIBLE : View.INVISIBLE);
        recyclerSearch.setVisibility(EmptyUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
        if (EmptyUtils.isNotEmpty(keyword)) {
            loadCategoryList();
        }
    }

    public final void initCategoryPager(ViewPager viewPager, DslTabLayout tabLayout) {
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // 设置Tab关联ViewPager
        ViewPager1Delegate.Companion.install(viewPager, tabLayout, Boolean.FALSE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideSoftInput(MomentCreateActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    public final void initCategoryList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new UniformSpacingDecoration(1, 0, SizeUtils.dp2px(20.0F)));
        tagAdapter = new MomentCircleCategoryAdapter();
        recyclerView.setAdapter(tagAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the list can hide the keyboard; returning false lets the list still
                // scroll and handle clicks.
                InputUtils.hideKeyboardOnTouch(motionEvent, MomentCreateActivity.this);
                return false;
            }
        });
        tagAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        tagAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Load-more is triggered when 2 items from the end are visible.
        tagAdapter.getLoadMoreModule().setPreLoadNumber(2);
        tagAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request; loadCategoryList rolls it back if
                // that page fails.
                page++;
                loadCategoryList();
            }
        });
        tagAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                MomentCircleCategoryModel.Data category = (MomentCircleCategoryModel.Data) adapter.getData().get(position);
                tagId = category.getTag_id();
                String title = category.getTitle();
                // A blank title keeps the placeholder label, but tagId is still set to this
                // category.
                if (EmptyUtils.isEmpty(title)) {
                    tvTag.setText("#添加圈子#");
                } else {
                    tvTag.setText("#" + title);
                }

                if (tagDialogLayer != null && tagDialogLayer.isShown()) {
                    tagDialogLayer.dismiss();
                }
            }
        });
    }

    public final void showEmptyCategory() {
        // Runs only while the dialog is open and only once per adapter, because hasEmptyView stops
        // a second inflation.
        if (tagDialogLayer == null || !tagDialogLayer.isShown() || EmptyUtils.isEmpty(tagAdapter) || tagAdapter.hasEmptyView())
            return;
        View topEmpty = View.inflate(this, R.layout.item_common_empty, null);
        TextView tvEmpty = topEmpty.findViewById(R.id.tvEmpty);
        tvEmpty.setText("暂无圈子");
        tagAdapter.setEmptyView(topEmpty);
    }

    public final void addEmptyPhoto() {
        if (canEditPhoto)
            photoAdapter.addData(new DingPhotoModel());
    }

    public final void loadCategoryList() {
        if (tagDialogLayer == null || !tagDialogLayer.isShown()) return;
        Map<String, Object> param = new HashMap<>();
        param.put("uid", FlutterDataManager.getInstance().getUid());
        param.put("token", FlutterDataManager.getInstance().getToken());
        param.put("page", page);
        // Page size is 20; a reply with fewer rows is taken as the last page.
        param.put("limit", 20);
        param.put("title", keyword);
        final int requestGeneration = loadGeneration;
        // The page is captured now, since later scrolls can change the page field before this
        // reply arrives.
        final int requestedPage = page;
        HttpUtil.get(ApiEndpoints.circleCategoryList())
                .params(param)
                .parser(MomentCircleCategoryModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<MomentCircleCategoryModel>() {
                    @Override
                    public void onSuccess(MomentCircleCategoryModel response) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            List<MomentCircleCategoryModel.Data> list = response.getData();
                            // Page 1 replaces the list and later pages append. Example: page 1
                            // returns 20 rows (load-more stays on), then page 2 returns 7 rows,
                            // which are appended and end paging.
                            if (requestedPage == 1) {
                                tagAdapter.setList(list);
                            } else {
                                tagAdapter.addData(list);
                            }
                            if (list.size() < 20) {
                                tagAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                tagAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // An empty first page shows the empty view and clears old results; an
                            // empty later page just ends paging.
                            if (requestedPage == 1) {
                                showEmptyCategory();
                                tagAdapter.setList(new ArrayList<>());
                            } else {
                                tagAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (requestGeneration != loadGeneration) {
                            return;
                        }
                        if (requestedPage == 1) {
                            showEmptyCategory();
                            tagAdapter.setList(new ArrayList<>());
                        }
                        // A failed later page undoes the increment from onLoadMore, so a retry
                        // asks for the same page again.
                        if (requestedPage > 1) {
                            page--;
                            tagAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Only entries with a remote url are sent; by the time submitMoment calls this, successful
     * uploads have filled in url for local files.
     */
    public final List<String> getImageUrls() {
        if (EmptyUtils.isEmpty(photoModels)) return new ArrayList<>();

        List<String> imgs = new ArrayList<>();
        for (DingPhotoModel model : photoModels) {
            if (EmptyUtils.isNotEmpty(model.url)) {
                imgs.add(model.url);
            }
        }

        return EmptyUtils.isEmpty(imgs) ? new ArrayList<>() : imgs;
    }

    @Subscribe
    public void onAtUserEvent(AtUserSelection event) {
        if (contentEdit == null) return;
        // Unselect events are ignored; the picked user is turned into a UserModel with nickname
        // and uid for the rich text. Example: atStart 4 and atEnd 7 on a 10-character text delete
        // indices 5 to 7; if the text is now 6 long, only index 5 is removed.
        if (event.selected) {
            UserModel userModel = new UserModel();
            userModel.setAit_nickname(event.user.getNickname());
            userModel.setAit_uid(event.user.getUid());
            try {
                // Removes the text from getAtStart()+1 up to getAtEnd()+1 before the picked user
                // is handed to contentEdit. The key end is cut at the end of the text if the key
                // was shortened. Other index errors are ignored.
                int keyEnd = Math.min(MentionPicker.getInstance().getAtEnd() + 1, contentEdit.getText().length());
                contentEdit.setSelection(keyEnd);
                contentEdit.getText().delete(MentionPicker.getInstance().getAtStart() + 1, keyEnd);
            } catch (Exception ignored) {
            }
            contentEdit.resolveAtResultByEnterAt(userModel);
        }
    }

    @Subscribe
    public void onMomentCircleCategory(StringPairC event) {
        // The event pair carries the tag id first and the title second; handling matches a tap in
        // the circle list.
        tagId = event.first;
        String title = event.second;
        if (EmptyUtils.isEmpty(title)) {
            tvTag.setText("#添加圈子#");
        } else {
            tvTag.setText("#" + title);
        }
        if (tagDialogLayer != null && tagDialogLayer.isShown()) {
            tagDialogLayer.dismiss();
        }
    }

    public final void adjustLayout() {
        // Usable height is the screen minus status and navigation bars.
        int screenHeight = ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight(this) - ImmersionBar.getNavigationBarHeight(this);
        int top = screenHeight - SizeUtils.dp2px(40.0F) - SizeUtils.dp2px(18.0F);// 40为confirm，18是margin
        ((ViewGroup.MarginLayoutParams) tvCommit.getLayoutParams()).topMargin = top;
        tvCommit.setVisibility(View.VISIBLE);
        // Example at a density of 3 with 2000 px usable: top = 2000 − 120 − 54 = 1826, and the
        // list height = 1826 − 132 − 30 − 60 = 1604 px.
        int lvHeight = top
                - SizeUtils.dp2px(44.0F) - SizeUtils.dp2px(10.0F) // 与上部的间距
                - SizeUtils.dp2px(20.0F);// 与信息的间距
        lvContainer.getLayoutParams().height = lvHeight;
        lvContainer.setVisibility(View.VISIBLE);
    }

    public final void initContentEdit() {
        contentEdit.setHint(hintText);
        // loadSpConfig may set atUsers to null from a draft without mentions, so an empty list is
        // used instead.
        if (atUsers == null) atUsers = new ArrayList<>();
        RichEditBuilder builder = new RichEditBuilder()
                .setEditText(contentEdit)
                .setUserModels(atUsers)
                .setColorAtUser(String.valueOf(getResources().getColor(R.color.color_67B39F)))
                .setEditTextAtUtilJumpListener(new OnEditTextUtilJumpListener() {
                    @Override
                    public void notifyAt() {
                    }
                });
        builder.builder();
        // Replaces any earlier filters: the mention filter runs first, then the 2000-character
        // cap.
        contentEdit.setFilters(new InputFilter[]{MentionPicker.getInstance().inputFilter, new MaxLengthFilter(2000)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While the user is typing after "@", the picker is pointed at this editor and
                // asked to fetch matching users.
                if (MentionPicker.getInstance().isInAtMode()) {
                    MentionPicker.getInstance().setEditText(contentEdit);
                    MentionPicker.getInstance().fetchUsers();
                }
                // Saves the draft on every edit; in edit mode saveDraft returns early.
                saveDraft(contentEdit.getText().toString(), contentEdit.getRealUserList());
            }
        });

        if (EmptyUtils.isNotEmpty(content)) {
            // Mentions are rebuilt only when there is restored or edited text to search.
            restoreAtUsers();
        }
    }

    // 把内容中的 @用户 还原为高亮文本，找不到的用户从列表中移除
    public final void restoreAtUsers() {
        int atLength;
        String source;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        int start;
        // Each mention is stored in content as "@" + nickname + "\b" and matched in list order
        // against the remaining text. Example: "hi @Ann\b and @Bo\b!" with [Ann, Bo] becomes "hi
        // ", a colored "@Ann", "\b", " and ", a colored "@Bo", "\b", then "!".
        for (int i = 0; i < atUsers.size(); i++) {
            atLength = ("@" + atUsers.get(i).getAit_nickname() + "\b").length();
            start = content.indexOf("@" + atUsers.get(i).getAit_nickname() + "\b");
            if (start == -1) {
                // A user not found in the rest of the text is removed, and i steps back so the
                // next user, now at index i, is checked.
                atUsers.remove(i);
                i -= 1;
            } else {
                if (start > 0) {
                    source = content.substring(0, start);
                    spannable.append(source);
                }
                start = (start + atLength);
                // content is cut down to the unmatched tail, so later users are searched only
                // after this mention, and the tail is appended after the loop.
                content = content.substring(start);
                spannable.append(Html.fromHtml("<font color='#67B39F'>@" + atUsers.get(i).getAit_nickname() + "</font>"));
                spannable.append("\b");
            }
        }
        spannable.append(content);
        // The plain text and user list are handed to the editor's mention tracking before the
        // styled text is set.
        contentEdit.resolveText(getActivity(), spannable.toString(), atUsers, null);
        contentEdit.setText(spannable);
    }

    public final void loadSpConfig() {
        if (!needSaveConfig) return;
        // Runs once per screen; calling it again would append the user id a second time.
        iSaveKey += FlutterDataManager.getInstance().getUid();
        String json = SpUtil.getDefault().getString(iSaveKey, "");
        // A missing or unparsable draft gives an empty model, marked created, so configModel is
        // never null after this when drafts are on.
        configModel = (SpMomentConfigModel) JsonUtils.getInstance().fromJson(json, SpMomentConfigModel.class);
        boolean created = false;
        if (EmptyUtils.isEmpty(configModel)) {
            configModel = new SpMomentConfigModel();
            created = true;
        }
        content = configModel.content;
        atUsers = configModel.at_users;
        // The draft's is_open == 1 makes the moment public by default; when no draft existed and a
        // target id was passed in, it starts non-public.
        openDefault = (!created || EmptyUtils.isEmpty(encodeId)) && configModel.is_open == 1;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        hintText = "这一刻的想法...";
        String jsonData = "";
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                jsonData = b.getString("jsonData");
                canEditPhoto = b.getBoolean("canEditPhoto", true);
                isMineTab = b.getBoolean("isMineTab", false);
                isStartFromMine = b.getBoolean("isStartFromMine", false);
                eventParams = b.getString("eventParams");
                encodeId = b.getString("targetId");
                encodeName = b.getString("targetName");
                tagName = b.getString("tagName");
                tagId = b.getString("tagId");
            }
        }
        LogUtils.debug("test_", "mTargetId:" + encodeId + ",mTargetName:" + encodeName + ",jsonData:" + jsonData);
        // jsonData is either one image (a URL starting with "http", or a string that passes FileUtils.isFile)
        // or a MomentModel JSON. The JSON case is edit mode and disables drafts.
        if (EmptyUtils.isNotEmpty(jsonData) && (jsonData.startsWith("http") || FileUtils.isFile(jsonData))) {
            LogUtils.debug("test_", "mPhotos:");
            imagePaths.add(jsonData);
        } else if (EmptyUtils.isNotEmpty(jsonData)) {//编辑
            needSaveConfig = false;
            momentModel = (MomentModel) JsonUtils.getInstance().fromJson(jsonData, MomentModel.class);
            if (EmptyUtils.isNotEmpty(momentModel)) {
                if (EmptyUtils.isNotEmpty(momentModel.getImg_list()))
                    imagePaths.addAll(momentModel.getImg_list());
                if (EmptyUtils.isNotEmpty(momentModel.getMoment_ait_info())) {
                    LogUtils.debug("test_", "mNameListEd:" + momentModel.getMoment_ait_info());
                    atUsers.addAll(momentModel.getMoment_ait_info());
                }
                openDefault = momentModel.getIs_open() == 1;
                momentId = momentModel.getId();
                content = momentModel.getContent();
                // Types 2 and 9 carry a linked target, which is copied into the target fields so
                // the chip and the save request keep it.
                if (momentModel.getType() == 2 || momentModel.getType() == 9) {
                    if (EmptyUtils.isNotEmpty(momentModel.getTarget())) {
                        encodeId = momentModel.getTarget().getId();
                        encodeName = momentModel.getTarget().getTarget_name();
                    }
                }
            }
        }
        // Order matters: loadSpConfig needs needSaveConfig and encodeId; initViews needs
        // openDefault, configModel and momentModel; the photo, text and layout steps need the
        // views found by initViews.
        loadSpConfig();
        initViews();
        initPhotoList();
        initContentEdit();
        adjustLayout();
        refreshTargetTag();

        String dataStr = SpUtil.getDefault().getString("HAIR_DYNAMIC_BG_" + FlutterDataManager.getInstance().getUid(), null);
        if (StringUtils.isNotEmpty(dataStr)) {
            skinData = (MomentBgSkinModel.DataDTO) JsonUtils.getInstance().fromJson(dataStr, MomentBgSkinModel.DataDTO.class);
        }
        // A saved skin is applied unless it is type 2 and the user is not VIP.
        if (skinData != null && !(skinData.getType() == 2 && !FlutterDataManager.getInstance().isVip())) {
            bgId = skinData.getId();
            tvSkinName.setText(skinData.getTitle());
        }
    }

    @Override
    public String getPageName() {
        return "动态创建页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_create;
    }

    public final void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        lvContainer = findViewById(R.id.lvContainer);
        contentEdit = (RichEditText) findViewById(R.id.editContent);
        photoRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        tvCommit = (TextView) findViewById(R.id.tvConfirm);
        tvSkinName = findViewById(R.id.tvSkinName);
        tvTag = findViewById(R.id.tvCircleTag);
        tvTarget = findViewById(R.id.tvTargetTag);
        tvPublic = findViewById(R.id.tvPublic);

        // Selected means not open, so the toggle starts opposite to openDefault.
        tvPublic.setSelected(!openDefault);
        tv_title.setText("");
        if (EmptyUtils.isNotEmpty(momentId)) {
            tvCommit.setText("保存");
            pageTitle = "编辑动态";
        } else {
            tvCommit.setText("发布");
            pageTitle = "创建动态";
        }
        // Tag source priority: the edited moment's tag, then the draft's stored tag, then the
        // tagName extra; a tagName alone changes only the label.
        if (EmptyUtils.isNotEmpty(momentModel) && EmptyUtils.isNotEmpty(momentModel.getTags())) {
            tagId = momentModel.getTags().getTag_id();
            tvTag.setText("#" + momentModel.getTags().getTitle());
        } else if (needSaveConfig && EmptyUtils.isNotEmpty(configModel) && EmptyUtils.isNotEmpty(configModel.tag_id) && EmptyUtils.isNotEmpty(configModel.tag_title)) {
            tagId = configModel.tag_id;
            tvTag.setText(configModel.tag_title);
        } else if (needSaveConfig && EmptyUtils.isNotEmpty(tagName)) {
            tvTag.setText("#" + tagName);
        }

        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.tvPublic).setOnClickListener(clickListener);
        findViewById(R.id.tvConfirm).setOnClickListener(clickListener);
        findViewById(R.id.tvSkinName).setOnClickListener(clickListener);
        findViewById(R.id.tvCircleTag).setOnClickListener(clickListener);
        findViewById(R.id.tvTargetTag).setOnClickListener(clickListener);
        findViewById(R.id.llParent).setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result (request 10010, sent by openAlbum). Current real photos are kept, new picks
        // are appended, and local photos the user deselected in the album are dropped.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            ArrayList<Photo> noAddedList = new ArrayList<>();
            List<DingPhotoModel> addedList = new ArrayList<>();
            List<DingPhotoModel> validList = getValidPhotos();
            if (EmptyUtils.isNotEmpty(validList)) {
                addedList.addAll(validList);
                for (Photo p : photos) {
                    boolean noAdded = true;
                    for (DingPhotoModel m : validList) {
                        // A local photo counts as already added when its album Photo has the same
                        // name as a returned pick; remote entries never match.
                        if (EmptyUtils.isEmpty(m.url) && EmptyUtils.isNotEmpty(m.photo) && TextUtils.equals(m.photo.name, p.name))
                            noAdded = false;
                    }
                    if (noAdded) {
                        noAddedList.add(p);
                    }
                }
            } else {
                noAddedList.addAll(photos);
            }
            for (int i = 0; i < noAddedList.size(); i++) {
                DingPhotoModel m = toDingPhoto(noAddedList.get(i));
                if (EmptyUtils.isNotEmpty(m)) {
                    addedList.add(m);
                }
            }
            List<DingPhotoModel> removeList = new ArrayList<>();
            // Removal pass. Example: grid [remote A, local b] with album result [c] gives [A, b,
            // c], then b is dropped because it is no longer picked, leaving [A, c].
            for (DingPhotoModel m1 : addedList) {
                boolean removed = true;
                if (EmptyUtils.isNotEmpty(m1.url) || m1.photo == null) continue;
                for (Photo p1 : photos) {
                    if (TextUtils.equals(m1.photo.name, p1.name)) removed = false;
                }
                if (removed) {
                    removeList.add(m1);
                }
            }
            addedList.removeAll(removeList);
            photoAdapter.setList(addedList);
            // After rebuilding, the add cell comes back if fewer than 9 cells remain.
            if (photoAdapter.getData().size() < 9) {
                addEmptyPhoto();
            }
        } else if (requestCode == 10011 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("keyOfMomentSkinResult");
            if (EmptyUtils.isEmpty(result)) return;
            // Skin result is "title,id": "Sea,12" sets the name Sea and bgId 12, while a title
            // without an id clears bgId.
            String[] str = result.split(",");
            if (str.length > 1) {
                tvSkinName.setText(str[0]);
                bgId = str[1];
            } else {
                if (str.length > 0) {
                    tvSkinName.setText(str[0]);
                    bgId = "";
                }
            }
        } else if (requestCode == 10017 && resultCode == RESULT_OK) {
            // Circle result from request 10017, labeled the same way as a pick in the list.
            tagId = data.getStringExtra("tagId");
            String tagTitle = data.getStringExtra("tagTitle");
            if (EmptyUtils.isEmpty(tagTitle)) {
                tvTag.setText("#添加圈子#");
            } else {
                tvTag.setText("#" + tagTitle);
            }
        }
    }

    public final ArrayList<DingPhotoModel> getValidPhotos() {
        ArrayList<DingPhotoModel> validList = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(photoAdapter) && EmptyUtils.isNotEmpty(photoAdapter.getData())) {
            for (DingPhotoModel model : photoAdapter.getData()) {
                // Placeholders carry neither url nor path, so they are left out.
                if (EmptyUtils.isNotEmpty(model.url) || EmptyUtils.isNotEmpty(model.path)) {
                    validList.add(model);
                }
            }
        }
        return validList;
    }

    public final int countUploadedPhotos() {
        int i = 0;
        if (EmptyUtils.isNotEmpty(photoAdapter) && EmptyUtils.isNotEmpty(photoAdapter.getData())) {
            for (DingPhotoModel dingPhotoModel : photoAdapter.getData()) {
                // Counts only remote images; these use up album slots without being album Photo
                // objects.
                if (EmptyUtils.isNotEmpty(dingPhotoModel.url)) {
                    i++;
                }
            }
        }
        return i;
    }

    public final ArrayList<Photo> collectAlbumPhotos() {
        ArrayList<Photo> arrayList = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(photoAdapter) && EmptyUtils.isNotEmpty(photoAdapter.getData())) {
            for (DingPhotoModel dingPhotoModel : photoAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(dingPhotoModel.photo)) {
                    arrayList.add(dingPhotoModel.photo);
                }
            }
        }
        return arrayList;
    }

    public final void configAlbumLimits() {
        SelectionConfig.reset();
        SelectedPhotos.clear();
        // The album is preloaded with photos already picked locally, and the limit excludes remote
        // ones. Example: 2 remote images leave 9 − 2 = 7 selectable.
        SelectionConfig.selectedPhotos = collectAlbumPhotos();
        SelectionConfig.maxCount = 9 - countUploadedPhotos();
        SelectionConfig.maxSelectable = 9 - countUploadedPhotos();
    }

    public final void openAlbum() {
        KeyboardUtils.hideSoftInput(contentEdit);
        // 申请权限，通过后配置相册选择器并启动
        PermissionRequester.ensureUploadStorage(new PermissionRequester.DismissingCallback() {
            @Override
            public void onRequest() {
                super.onRequest();
                // 显示权限请求时使用的对话框
                PermissionRequester.showPermissionDialog(PermissionRequester.getUploadRationale());
            }

            @Override
            public void success() {
                super.success();
                // 配置相册选择条件
                configAlbumLimits();
                // 启动相册活动，等待用户选择图片
                ActivityUtils.startActivityForResult(MomentCreateActivity.this, AlbumActivity.class, 10010);
            }
        });
    }

    public final DingPhotoModel toDingPhoto(Photo photo) {
        try {
            // Falls back to resolving the content Uri when the Photo has no file path.
            String path = EmptyUtils.isNotEmpty(photo.path) ? photo.path : UriUtils.getPathFromUri(App.getInstance().getApplicationContext(), photo.uri);

            if (path != null && FileUtils.isFileExists(path)) {
                // Files ending in .mp4 or .gif are refused with a toast; any other existing file
                // is accepted.
                if (!(path.endsWith(".mp4") || path.endsWith(".gif"))) {
                    DingPhotoModel model = new DingPhotoModel();
                    model.photo = photo;
                    model.path = path;
                    return model;
                }
                ToastHelper.showMessage("当前不支持此类型文件!");
            } else ToastHelper.showMessage("获取图片失败!");
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage("获取图片失败!");
        }
        // Null marks a rejected or unreadable pick, and onActivityResult skips it.
        return null;
    }

    public final void uploadPhotoAt(int index) {
        // Past the last index the chain ends by sending the post. Example: [remote, local, empty]
        // skips index 0, uploads index 1, skips index 2, and submits at index 3.
        if (index >= photoModels.size()) {
            submitMoment();
            return;
        }
        DingPhotoModel model = photoModels.get(index);
        // Entries that already have a remote url and empty placeholders are skipped without
        // uploading.
        if (EmptyUtils.isNotEmpty(model.url)) {
            uploadPhotoAt(index + 1);
        } else {
            if (!model.isValid()) {
                uploadPhotoAt(index + 1);
            } else {
                OssService.getInstance().initClient();
                String fileName = PictureUtils.getFileNameFromUrl(model.path);
                OssService.getInstance().compressAndUpload(fileName + ".png", model.path, ImagePaths.momentDir(), new OssService.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // The remote url is built from the same file name used for the upload,
                        // then the chain moves to the next index.
                        photoModels.get(index).url = ImagePaths.momentImagePath(fileName);
                        uploadPhotoAt(index + 1);
                    }

                    @Override
                    public void onFailure() {
                        // A failure stops the chain, so the post is not sent; the loading view is
                        // closed on the main thread.
                        ThreadUtils.runOnUiThread(() -> {
                            dismissLoading();
                            ToastHelper.showMessage("保存失败，请重新选择图片!");
                        });
                    }
                });
            }
        }
    }

    public final void submitMoment() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", FlutterDataManager.getInstance().getUid());
        param.put("token", FlutterDataManager.getInstance().getToken());
        String text = EmptyUtils.isNotEmpty(contentEdit.getText()) ? contentEdit.getText().toString() : "";
        param.put("content", text);
        // Inverted toggle: selected sends 0, unselected sends 1.
        param.put("is_open", tvPublic.isSelected() ? 0 : 1);
        if (EmptyUtils.isNotEmpty(momentId)) {
            param.put("moment_id", momentId);
        }
        List<String> imgs = getImageUrls();
        if (EmptyUtils.isNotEmpty(imgs)) {
            param.put("img_list", JsonUtils.getInstance().toJson(imgs));
        }
        if (EmptyUtils.isNotEmpty(bgId)) {
            param.put("bg_id", bgId);
        }
        if (EmptyUtils.isNotEmpty(tagId)) {
            param.put("tag_id", tagId);
        }
        if (EmptyUtils.isNotEmpty(contentEdit.getRealUserList())) {
            // Mentioned users are sorted by where they appear in the text before being sent as
            // JSON.
            param.put("ait_json", JsonUtils.getInstance().toJson(MentionPicker.getInstance().sortUsersByPosition(contentEdit.getRealUserList(), text)));
        }

        // 关联目标时携带参数
        if (EmptyUtils.isNotEmpty(encodeId)) {
            param.put("type", 9);
            param.put("target_id", encodeId);
        }
        // Last guard: if there is no text and no image url (for example, every photo entry was
        // skipped), nothing is posted.
        if (EmptyUtils.isEmpty(text) && EmptyUtils.isEmpty(imgs)) {
            ToastHelper.showMessage("保存失败!");
            dismissLoading();
            return;
        }
        HttpUtil.post(ApiEndpoints.getMomentSaveUrl())
                .params(param)
                .parser(MomentReportModel.class, new DataResponseParser<>())
                .enqueue(new ResponseCallback<MomentReportModel>() {
                    @Override
                    public void onSuccess(MomentReportModel response) {
                        if (EmptyUtils.isNotEmpty(response) && EmptyUtils.isNotEmpty(response.getData())) {
                            ToastHelper.showMessage(response.getMessage());
                        }
                        FlutterBridge.getInstance().refreshMainTask();
                        // The draft is wiped only after a successful save.
                        saveDraft("clear", null);
                        // 关闭相关页面，延迟通知列表刷新
                        if (EmptyUtils.isNotEmpty(momentModel)) {
                            // An edited moment with no getJsonCommentInit closes the certificate
                            // screens and this screen at once, skipping the delayed events below.
                            if (TextUtils.isEmpty(momentModel.getJsonCommentInit())) {
                                ActivityUtils.finishActivity(CertificateEditActivity.class);
                                ActivityUtils.finishActivity(CertificateListActivity.class);
                                finish();
                                return;
                            } else {
                                ActivityUtils.finishActivity(MomentDetailActivity.class);
                            }
                        }
                        // Other saves close the screen after 1.5 seconds, sending a change event
                        // for edits or a refresh event for new moments, plus a punch-diary event
                        // when a target is linked.
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (EmptyUtils.isNotEmpty(momentModel)) {
                                    if (EmptyUtils.isNotEmpty(encodeId)) {
                                        FlutterBridge.getInstance().punchDiaryEvent();
                                    }
                                    FlutterBridge.getInstance().momentChangeEvent();
                                } else {
                                    if (EmptyUtils.isNotEmpty(encodeId)) {
                                        FlutterBridge.getInstance().punchDiaryEvent();
                                    }
                                    FlutterBridge.getInstance().momentRefreshEvent();
                                }
                                dismissLoading();
                                finish();
                            }
                        }, 1500L);

                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        // On failure the screen stays open with its input, so the user can retry.
                        ErrorHandler.handleException(e);
                    }
                });
    }
}
