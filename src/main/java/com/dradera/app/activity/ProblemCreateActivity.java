/*
 * Lets the user write a question with optional photos and submits it. The typed text is kept as a
 * draft in SharedPreferences under "problemCreateText" plus the uid, and the photos sit in a
 * 3-column grid. When photos can be edited and fewer than 9 are shown, an empty model is added as
 * a last cell, and tapping it opens the album. On send, the adapter data is copied into
 * photoModels and the draft is saved. uploadPhoto then walks that list one entry at a time through
 * OssService, writing each returned URL back into its model, and finally calls submitProblem,
 * which posts the text and URLs. onDestroy resets the static album selection state that
 * configureAlbum fills.
 */
package com.dradera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.model.DingPhotoModel;
import com.dradera.app.service.OssService;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.zlhttp.model.BaseModel;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.http.DataResponseParser;
import app.http.HttpUtil;
import app.http.ResponseCallback;
import app.adapter.MomentPhotoAdapter;
import app.widget.BaseLayoutActivity;
import client.core.app.storage.ImagePaths;
import app.manager.FlutterDataManager;
import app.network.UrlConfig.ApiEndpoints;
import app.util.DialogUtils;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.PermissionRequester;
import app.util.PictureUtils;
import app.util.StringUtils;
import app.util.TempCacheUtils;
import app.util.ToastHelper;
import app.util.album.UriUtils;
import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;
import app.text.filter.MaxLengthFilter;
import app.recycler.spacing.UniformSpacingDecoration;
import app.prefs.JsonUtils;
import app.common.support.util.KeyboardHelper;
import app.prefs.SpUtil;

import per.goweii.anylayer.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import per.goweii.anylayer.dialog.DialogLayer;

public class ProblemCreateActivity extends BaseLayoutActivity {

    /**
     * Filled from the saved draft in initContentEdit, and every text change is written back
     * through saveDraft.
     */
    public EditText contentEdit;//内容

    public RecyclerView photoRecycler;

    public MomentPhotoAdapter photoAdapter;

    public String hint;//输入框提示语

    /**
     * Read only by initPhotoList: entries starting with "http" become remote URLs and the rest
     * become local paths; when it is empty, the grid starts with just the placeholder.
     */
    public List<String> imageSources = new ArrayList<>();

    /**
     * Gates saveDraft and decides whether the back button asks before leaving.
     */
    public boolean draftEnabled = true;
    /**
     * Taken from the "canEditPhoto" intent extra, default true; it controls the delete icons and
     * whether a placeholder cell is ever added.
     */
    public boolean canEditPhoto = true;
    /**
     * Snapshot of the adapter list taken when sending; uploadPhoto fills in each url and
     * getUploadedUrls reads them for the request.
     */
    public List<DingPhotoModel> photoModels = new ArrayList<>();

    /**
     * Only an entry whose isValid() is false opens the album; tapping a real photo does nothing.
     */
    private void onPhotoItemClick(BaseQuickAdapter a, View v, int position) {
        DingPhotoModel p = (DingPhotoModel) a.getData().get(position);
        if (!p.isValid()) {
            openAlbum();
        }
    }

    /**
     * After removing the item, b stays true only if no remaining entry is invalid, so a
     * placeholder is added only when none is left. Example: 9 photos with no placeholder, delete
     * one, 8 valid remain and a placeholder becomes the 9th cell. If the list is empty after
     * removal, nothing is added.
     */
    private void onPhotoDeleteClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (view.getId() == R.id.ivDel) {
            photoAdapter.removeAt(position);
            List<DingPhotoModel> list = photoAdapter.getData();
            if (EmptyUtils.isNotEmpty(list)) {
                boolean b = true;
                for (DingPhotoModel model : list) {
                    if (!model.isValid()) {
                        b = b && false;
                    }
                }
                if (b) {
                    addPlaceholder();
                }
            }
        }
    }

    //清理垃圾
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static album selection and selected-photo state so the next album session
        // does not inherit this page's choices.
        SelectionConfig.reset();
        SelectedPhotos.clear();
        TempCacheUtils.createTempCache();
        PictureUtils.clearTempFiles();
    }

    public static void start() {
        ActivityUtils.startActivity(ProblemCreateActivity.class);
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        Intent intent = getIntent();
        hint = "这一刻的疑问...";
        canEditPhoto = intent.getBooleanExtra("canEditPhoto", true);
        // findViews must run first, because the keyboard helper and both init methods use
        // contentEdit and photoRecycler.
        findViews();
        KeyboardHelper.initKeyboard(contentEdit);
        initPhotoList();
        initContentEdit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_create;
    }


    @Override
    public String getPageName() {
        return "提问问题页";
    }


    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                // Asks about keeping the draft only when there is text and drafts are enabled;
                // otherwise the page closes at once.
                if (EmptyUtils.isNotEmpty(contentEdit.getText().toString()) && draftEnabled) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;

            case R.id.editContent://添加提问描述
                if (!contentEdit.isFocusable()) {
                    KeyboardHelper.showKeyboard(contentEdit);
                }
                break;

            case R.id.iv_more://发送
                if (EmptyUtils.isEmpty(photoAdapter)) {
                    return;
                }
                String str = contentEdit.getText().toString();
                // Text that is non-empty but only whitespace is rejected; for example "   "
                // becomes empty after removeWhitespace.
                if (EmptyUtils.isNotEmpty(str) && EmptyUtils.isEmpty(StringUtils.removeWhitespace(str))) {
                    ToastHelper.showMessage("请输入有效内容!");
                    return;
                }
                if (!EmptyUtils.isEmpty(str)) {
                    KeyboardHelper.hideKeyboard(contentEdit);
                    showLoading();
                    // The adapter data is copied into a fresh list, and the draft is saved before
                    // uploading so the text survives a failed upload.
                    photoModels.clear();
                    photoModels.addAll(photoAdapter.getData());
                    saveDraft(str);
                    if (EmptyUtils.isNotEmpty(photoModels)) {
                        // Starts the upload chain at index 0; submitProblem runs only after the
                        // chain passes the last entry.
                        uploadPhoto(0);
                    } else {
                        submitProblem();
                    }

                } else {
                    ToastHelper.showMessage("请输入提问内容!");
                    return;
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the request code that openAlbum uses to start AlbumActivity.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            List<DingPhotoModel> photoAdapterData = new ArrayList<>();
            // The list is rebuilt from entries that already have a url plus each photo returned by
            // the album; photos that createPhotoModel rejects (null) are skipped.
            ArrayList<DingPhotoModel> existedList = getUploadedPhotos();
            if (EmptyUtils.isNotEmpty(existedList)) {
                photoAdapterData.addAll(existedList);
            }
            for (int i = 0; i < resultPhotos.size(); i++) {
                DingPhotoModel mp = createPhotoModel(resultPhotos.get(i));
                if (EmptyUtils.isNotEmpty(mp)) {
                    photoAdapterData.add(mp);
                }
            }
            photoAdapter.setList(photoAdapterData);
            // A placeholder is added only below 9 cells; for example 3 uploaded plus 4 new gives
            // 7, so an 8th empty cell is appended.
            if (photoAdapter.getData().size() < 9) {
                addPlaceholder();
            }
        }
    }


    /**
     * Counts entries that already have a remote url; configureAlbum subtracts this from 9 to get
     * the remaining album quota.
     */
    public final int countUploadedPhotos() {
        int count = 0;
        if (EmptyUtils.isNotEmpty(photoAdapter) && EmptyUtils.isNotEmpty(photoAdapter.getData())) {
            for (DingPhotoModel mp : photoAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(mp.url)) {
                    count++;
                }
            }
        }
        return count;
    }

    public final ArrayList<DingPhotoModel> getUploadedPhotos() {
        ArrayList<DingPhotoModel> list = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(photoAdapter) && EmptyUtils.isNotEmpty(photoAdapter.getData())) {
            for (DingPhotoModel mp : photoAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(mp.url)) {
                    list.add(mp);
                }
            }
        }
        return list;
    }

    /**
     * Collects the album Photo objects still in the grid so configureAlbum can pass them back as
     * the preselection.
     */
    public final ArrayList<Photo> getPhotos() {
        ArrayList<Photo> list = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(photoAdapter) && EmptyUtils.isNotEmpty(photoAdapter.getData())) {
            for (DingPhotoModel mp : photoAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(mp.photo)) {
                    list.add(mp.photo);
                }
            }
        }
        return list;
    }

    /**
     * Uses photo.path, or resolves photo.uri when the path is empty. Files that are missing, or
     * whose path ends in ".mp4" or ".gif" (case-sensitive), are refused with a toast. Any
     * exception also gives a toast, and null is returned for every failure.
     */
    public final DingPhotoModel createPhotoModel(Photo photo) {
        String path;
        DingPhotoModel mp;
        try {
            if (EmptyUtils.isNotEmpty(photo.path)) {
                path = photo.path;
            } else {
                path = UriUtils.getPathFromUri(App.getInstance().getApplicationContext(), photo.uri);
            }
            if (path != null && FileUtils.isFileExists(path)) {
                if (path.endsWith(".mp4") || path.endsWith(".gif")) {
                    ToastHelper.showMessage("当前不支持此类型文件!");
                    return null;
                }
                mp = new DingPhotoModel();
                mp.photo = photo;
                mp.path = path;
                return mp;
            } else {
                ToastHelper.showMessage("获取图片失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage("获取图片失败!");
        }

        return null;
    }

    public final void configureAlbum() {
        // Static state is reset before being set. The quota is 9 minus uploaded photos, for
        // example 2 uploaded gives maxCount 7.
        SelectionConfig.reset();
        SelectedPhotos.clear();
        // 已选图片传给相册
        SelectionConfig.selectedPhotos = getPhotos();
        // 图片还可以上传的数量
        SelectionConfig.maxCount = 9 - countUploadedPhotos();
        SelectionConfig.maxSelectable = 9 - countUploadedPhotos();
    }

    /**
     * 初始化提问描述文字
     */
    public final void initContentEdit() {
        contentEdit.setHint(hint);
        // The draft is restored before the listener is attached, so restoring it does not trigger
        // a save.
        String text = SpUtil.getDefault().getString("problemCreateText" + FlutterDataManager.getInstance().getUid(), "");
        contentEdit.setText(text);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveDraft(contentEdit.getText().toString());
            }
        });
        // MaxLengthFilter caps the text at 2000 characters.
        contentEdit.setFilters(new InputFilter[]{new MaxLengthFilter(2000)});
    }

    public final void initPhotoList() {
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        ((SimpleItemAnimator) photoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // 3 columns with 8dp and 6dp spacing, matching the grid's span count.
        UniformSpacingDecoration gridDecoration = new UniformSpacingDecoration(3,
                SizeUtils.dp2px(8.0F), SizeUtils.dp2px(6.0F));
        photoRecycler.addItemDecoration(gridDecoration);
        photoAdapter = new MomentPhotoAdapter();
        photoAdapter.setShowDelete(canEditPhoto);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener((a, v, position) -> onPhotoItemClick(a, v, position));
        photoAdapter.setOnItemChildClickListener((quickAdapter, view, position) -> onPhotoDeleteClick(quickAdapter, view, position));

        if (EmptyUtils.isEmpty(imageSources)) {
            addPlaceholder();
        } else {
            List<DingPhotoModel> list = new ArrayList<>();
            for (String source : imageSources) {
                DingPhotoModel model = new DingPhotoModel();
                // The "http" prefix also matches "https".
                if (source.startsWith("http")) {//网络图片
                    model.url = source;
                } else { //本地图片
                    // A local source that is not a file still adds a model, but with neither url
                    // nor path set.
                    if (FileUtils.isFile(source)) {
                        model.path = source;
                    }
                }
                list.add(model);
            }
            // An empty placeholder is added only when fewer than 9 images are shown and editing is
            // allowed.
            if (list.size() < 9) {
                if (canEditPhoto) {
                    list.add(new DingPhotoModel());
                }
            }
            photoAdapter.setList(list);
        }
    }

    public final void findViews() {
        TextView more = findViewById(R.id.iv_more);
        contentEdit = findViewById(R.id.editContent);
        photoRecycler = findViewById(R.id.recyclerView);

        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        more.setOnClickListener(clickListener);
        contentEdit.setOnClickListener(clickListener);
    }

    /**
     * Does nothing when canEditPhoto is false, so a read-only grid never gets an add cell.
     */
    public final void addPlaceholder() {//加一个空占位
        if (canEditPhoto) {
            photoAdapter.addData(new DingPhotoModel());
        }
    }

    /**
     * Sends uid, token, content and, when any photos were uploaded, problem_imgs as a JSON array
     * string. The request goes out only if text or images exist. On success it shows the server
     * message, clears the draft and closes the page; on error it hands the exception to
     * ErrorHandler. Both callbacks dismiss the loading dialog.
     */
    public final void submitProblem() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", FlutterDataManager.getInstance().getUid());
        params.put("token", FlutterDataManager.getInstance().getToken());
        String content;
        if (EmptyUtils.isNotEmpty(contentEdit.getText())) {
            content = contentEdit.getText().toString();
        } else {
            content = "";
        }
        params.put("problem_content", content);
        List<String> uploadedPhotos = getUploadedUrls();
        if (EmptyUtils.isNotEmpty(uploadedPhotos)) {
            params.put("problem_imgs", JsonUtils.getInstance().toJson(uploadedPhotos));
        }
        if (!EmptyUtils.isEmpty(content) || !EmptyUtils.isEmpty(uploadedPhotos)) {
            HttpUtil.post(ApiEndpoints.getEndpoint2022102501()).params(params).parser(BaseModel.class, new DataResponseParser<>())
                    .enqueue(new ResponseCallback<BaseModel>() {
                        @Override
                        public void onError(Exception e) {
                            dismissLoading();
                            ErrorHandler.handleException(e);
                        }

                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            dismissLoading();
                            ToastHelper.showMessage(baseModel.getMessage());
                            saveDraft("");
                            finish();
                        }
                    });
        } else {
            ToastHelper.showMessage("保存失败!");
        }

    }

    /**
     * Returns a new empty list instead of null when nothing has a url, so callers can test it with
     * isNotEmpty.
     */
    public final List<String> getUploadedUrls() {
        if (EmptyUtils.isEmpty(photoModels)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        for (DingPhotoModel model : photoModels) {
            if (EmptyUtils.isNotEmpty(model.url)) {
                list.add(model.url);
            }
        }
        if (EmptyUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * The keyboard is hidden before the permission flow. onRequest shows the upload rationale
     * dialog, and success configures the album before launching it with request code 10010.
     */
    public final void openAlbum() {
        KeyboardHelper.hideKeyboard(contentEdit);
        PermissionRequester.ensureUploadStorage(new PermissionRequester.DismissingCallback() {
            @Override
            public void onRequest() {
                super.onRequest();
                PermissionRequester.showPermissionDialog(PermissionRequester.getUploadRationale());
            }

            @Override
            public void success() {
                super.success();
                configureAlbum();
                ActivityUtils.startActivityForResult(getActivity(), AlbumActivity.class, 10010);
            }
        });
    }

    /**
     * 保存草稿
     */
    public final void saveDraft(String content) {
        // Does nothing when draftEnabled is false; passing "" clears the stored draft.
        if (draftEnabled) {
            SpUtil.getDefault().putString("problemCreateText" + FlutterDataManager.getInstance().getUid(), content);
        }
    }

    /**
     * Both buttons close the page. Confirm keeps the current text as the draft, while cancel and
     * any other view clear it.
     */
    public final void showExitDialog() {
        DialogLayer dialogLayer = DialogUtils.createFadeDialog(getActivity(), R.layout.dialog_remind);
        dialogLayer.onClickToDismiss(new Layer.OnClickListener() {
            @Override
            public void onClick(Layer layer, View view) {
                switch (view.getId()) {
                    case R.id.tvConfirm://保留
                        saveDraft(contentEdit.getText().toString());
                        finish();
                        break;
                    case R.id.tvCancel://不保留
                    default:
                        saveDraft("");
                        finish();
                        break;
                }
            }
        }, R.id.tvCancel, R.id.tvConfirm);
        dialogLayer.show();
        // The soft keyboard is hidden after the dialog is shown, so it does not cover it.
        KeyboardUtils.hideSoftInput(getActivity());
        ((TextView) dialogLayer.getView(R.id.tvRemind)).setText("是否保留此次编辑？");
        ((TextView) dialogLayer.getView(R.id.tvCancel)).setText("不保留");
        ((TextView) dialogLayer.getView(R.id.tvConfirm)).setText("保留");
    }

    /**
     * Works through photoModels by recursion: entries with a url or that are invalid are skipped.
     * Each other entry is compressed and uploaded as its file name plus ".png" into the moment
     * folder, and on success its url is set and the next index follows. On failure the chain
     * stops: loading is dismissed, a toast shows, and submitProblem is not called.
     */
    public final void uploadPhoto(final int index) {
        if (index >= photoModels.size()) {
            submitProblem();
            return;
        }
        DingPhotoModel mp = photoModels.get(index);
        if (EmptyUtils.isNotEmpty(mp.url)) {
            uploadPhoto(index + 1);
            return;
        }
        if (!mp.isValid()) {
            uploadPhoto(index + 1);
            return;
        }

        // initClient is called before every upload in the chain.
        OssService.getInstance().initClient();
        final String fileName = PictureUtils.getFileNameFromUrl(mp.path);

        OssService.getInstance().compressAndUpload(fileName + ".png", mp.path, ImagePaths.momentDir(),
                new OssService.UploadCallback() {
                    @Override
                    public void onFailure() {
                        // The failure callback is moved onto the UI thread before touching the
                        // loading dialog and toast.
                        ThreadUtils.runOnUiThread(() -> this.showSaveError());
                    }

                    private void showSaveError() {
                        dismissLoading();
                        ToastHelper.showMessage("保存失败，请重新选择图片!");
                    }

                    @Override
                    public void onSuccess() {
                        photoModels.get(index).url = ImagePaths.momentImagePath(fileName);
                        uploadPhoto(index + 1);
                    }
                });
    }
}
