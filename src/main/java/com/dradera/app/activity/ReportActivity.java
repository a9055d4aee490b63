/*
 * Presents a report form: report types for the current scene are fetched from the server into a
 * two-column grid, the user picks one, writes a description of at most 150 characters, and adds up
 * to three image evidence photos. A type click sets reportTypeId and descOptional, and the scene
 * decides imageRequired, so these fields drive the checks in onClick and submitReport. On submit,
 * the adapter's photos are copied into photos, each local photo without a url is uploaded one at a
 * time through OssService, and only after the last one does submitReport post the form. The album
 * picker is set up from the adapter's state before it opens, and its result is merged back into
 * the adapter.
 */
package com.dradera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.App;
import com.dradera.app.model.DingPhotoModel;
import com.dradera.app.model.ReportTypeModel;
import com.dradera.app.service.OssService;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.zlhttp.model.BaseModel;

import app.widget.BaseLayoutActivity;
import app.adapter.MomentPhotoAdapter;
import app.adapter.ReportTypeAdapter;
import app.manager.FlutterDataManager;
import app.network.UrlConfig;
import client.core.app.storage.ImagePaths;
import app.util.EmptyUtils;
import app.util.ErrorHandler;
import app.util.PictureUtils;
import app.util.PermissionRequester;
import app.util.StringUtils;
import app.util.ToastHelper;
import app.util.album.UriUtils;
import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.SimpleTextWatcher;
import app.text.filter.MaxLengthFilter;
import app.recycler.spacing.UniformSpacingDecoration;
import app.prefs.JsonUtils;
import app.prefs.CollectionUtils;
import app.http.DataResponseParser;
import app.http.ResponseCallback;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportActivity extends BaseLayoutActivity implements View.OnClickListener {
    private TextView descTitle;
    private EditText et_content;
    private RecyclerView rv_reportType, rv_reportImg;

    private String scene, sceneEn;//被举报场景、英文名称
    private String beReportedId;
    private String desc;

    private List<String> imagePaths = new ArrayList<>();
    /**
     * Holds references to the adapter's own models, not copies, so a url written here during
     * upload is also seen by countUploaded and getUploadedPhotos.
     */
    private List<DingPhotoModel> photos = new ArrayList<>();//待上传的图片集合
    private ReportTypeAdapter typeAdapter;
    private List<ReportTypeModel.Data> reportTypes;
    /**
     * A value of -1 means no type is chosen yet, and onClick refuses to submit until a grid click
     * replaces it.
     */
    private int reportTypeId = -1;//举报类型
    private MomentPhotoAdapter imageAdapter;

    private TextView tvNumber, tvReport;
    /**
     * When false, addAddButton does nothing and the delete icons are hidden, because setShowDelete
     * takes this same flag.
     */
    protected boolean showAddButton = true;//是否需要显示添加按钮
    /**
     * Set to true only for the "message" and "comment" scenes. It is checked in submitReport,
     * after the uploads have run.
     */
    private boolean imageRequired = false;//图片证据是否必填，默认为不必填
    /**
     * Starts false, so the description counts as required until a type is clicked. Each click
     * first sets it to true and then may clear it again.
     */
    private boolean descOptional;//true标识举报类型不需要用户填写描述，false标识为必填

    /**
     * @param be_reported_id 被举报id
     * @param scene          被举报场景
     */
    public static void start(String scene, String sceneEn, String be_reported_id) {
        // These extra keys must match the ones initPage reads back.
        Bundle bundle = new Bundle();
        bundle.putString("report_scene", scene);
        bundle.putString("report_scene_en", sceneEn);
        bundle.putString("be_reported_id", be_reported_id);
        ActivityUtils.startActivity(bundle, ReportActivity.class);
    }

    /**
     * The report button checks the type first and then the description. Whitespace is removed
     * before the emptiness test, so " \n " counts as empty unless descOptional is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edReportContent:
                if (!et_content.isFocusable()) {
                    KeyboardUtils.showSoftInput(et_content);
                }
                break;
            case R.id.tvReport:
                // Guards against a click that arrives before initRecyclerViews has created the
                // adapter.
                if (EmptyUtils.isEmpty(typeAdapter)) return;
                String s = et_content.getText().toString();
                if (reportTypeId == -1) {
                    ToastHelper.showMessage("请选择举报类型!");
                } else if (!descOptional && EmptyUtils.isEmpty(StringUtils.removeWhitespace(s))) {
                    ToastHelper.showMessage("请填写举报描述!");
                } else {
                    KeyboardUtils.hideSoftInput(et_content);//收起键盘
                    showLoading();
                    // The snapshot is refreshed on every attempt so it follows any adds or
                    // deletes. Models that got a url on an earlier, partly failed attempt keep it,
                    // so uploadPhotoAt skips them on retry.
                    photos.clear();
                    photos.addAll(imageAdapter.getData());
                    // The adapter may hold only the empty add placeholder, which makes the list
                    // non-empty; uploadPhotoAt skips that entry and ends in submitReport anyway.
                    if (EmptyUtils.isNotEmpty(photos))
                        uploadPhotoAt(0);
                    else {
                        submitReport();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        // Returns "" when sceneEn is null or empty.
        return TextUtils.isEmpty(sceneEn) ? "" : sceneEn;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * Extras must be read before initViews and loadReportTypes, because scene decides
     * imageRequired and is sent as report_scene.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            scene = bundle.getString("report_scene");
            sceneEn = bundle.getString("report_scene_en");
            beReportedId = bundle.getString("be_reported_id");
        }
        initViews();
        initRecyclerViews();
        loadReportTypes();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //返回栏通用控件
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        TextView tvItemTitle1 = findViewById(R.id.tvItemTitle1);
        TextView tvItemTitle3 = findViewById(R.id.tvItemTitle3);
        descTitle = findViewById(R.id.tvItemTitle2);
        rv_reportType = findViewById(R.id.rvReportType);
        et_content = findViewById(R.id.edReportContent);
        rv_reportImg = findViewById(R.id.rvReportImg);
        tvNumber = findViewById(R.id.tvNumber);
        tvReport = findViewById(R.id.tvReport);

        // A filter result of "" drops the input, returning source keeps it, and returning another
        // string replaces it.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                //禁止长按粘贴
                if (source instanceof SpannableString) {
                    // Any SpannableString source is rejected whole.
                    return "";
                }
                //禁止输入两个换行符
                while (!source.toString().equals("") && source.toString().contains("\n\n")) {
                    // A loop is needed because one replace pass is not enough: "a\n\n\nb" becomes
                    // "a\n\nb" after the first pass and "a\nb" after the second.
                    source = source.toString().replace("\n\n", "\n");
                }

                // When the field is empty, any input is accepted, even a lone "\n".
                if (dest.toString().equals("")) {//原字串为空，直接返回输入内容
                    return source;
                }

                // Only plain insertions are checked. Replacing a selection passes source through
                // unchanged.
                if (dstart == dend) {//没有选中文字时
                    // With the caret at the end, typing "\n" after text ending in "\n" is dropped.
                    // Only a source that is exactly "\n" is blocked here.
                    if (dest.toString().length() == dstart) {//光标在最尾端
                        String substring = dest.toString().substring(dest.toString().length() - 1);
                        if (dest.toString().substring(dest.toString().length() - 1).contentEquals("\n")//原字串最尾端为换行符
                                && source.toString().contentEquals("\n")) {//即将输入
                            return "";
                        }

                    } else if (dest.toString().length() > dstart) {//光标不在最尾端
                        //获取光标两边字串
                        String clip;
                        // clip is the character before the caret plus the one after it. For dest
                        // "a\nb" with dstart 1, clip is "a\n", so the newline is at index 1 and
                        // the branch at the end applies.
                        if (dstart == 0) {
                            clip = dest.toString().substring(0, dstart + 1);
                        } else {
                            clip = dest.toString().substring(dstart - 1, dstart + 1);
                        }
                        if (clip.contains("\n")) {//光标相邻位置含有换行符

                            // A one-character clip only occurs when dstart is 0, so here the first
                            // character of the text is "\n".
                            if (clip.length() == 1//获取到的字符长度为1
                                    && source.toString().startsWith("\n")) {//且正在输入换行符，置输入源为空

                                // Only the leading newline is stripped, so a source of "\nabc"
                                // becomes "abc".
                                if (source.toString().length() > 1) {
                                    return source.toString().substring(1);
                                } else {
                                    return "";
                                }
                            } else if (clip.indexOf("\n") == 0//换行符在首
                                    && source.toString().startsWith("\n")) {//且正在输入换行符，置输入源为空

                                // Here the newline sits just before the caret, for example dest
                                // "a\nb" with dstart 2, which gives clip "\nb". A source starting
                                // with "\n" loses that first character.
                                if (source.toString().length() > 1) {
                                    return source.toString().substring(1);
                                } else {
                                    return "";
                                }

                            } else if (clip.indexOf("\n") == 1//换行符在尾
                                    && source.toString().endsWith("\n")) {//且正在输入换行符，置输入源为空

                                // The newline sits just after the caret, so a trailing "\n" in the
                                // source is cut: "abc\n" becomes "abc".
                                if (source.toString().length() > 1) {
                                    return source.toString().substring(0, source.toString().length() - 1);
                                } else {
                                    return "";
                                }
                            }
                        }
                    }
                }
                return source;
            }
        };

        // The newline filter runs before the 150-character cap, so the cap is applied to text
        // whose newlines are already collapsed.
        et_content.setFilters(new InputFilter[]{inputFilter, new MaxLengthFilter(150)});

        et_content.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Reads the field's full text rather than s and shows it as "n/150", for example
                // "12/150".
                String content = et_content.getText().toString();
                if (EmptyUtils.isNotEmpty(content)) {
                    tvNumber.setText(content.length() + "/150");
                } else {
                    tvNumber.setText("0/150");
                }
            }
        });
        // Html.fromHtml is needed so the red asterisk span is drawn in colour.
        tvItemTitle1.setText(Html.fromHtml(appendRequiredMark("请选择你想要举报的类型")));

        String desc3 = "图片证据<span style=\"color:#999999;\">（最多三张）</span>";
        // Only these two scenes make image evidence mandatory. The title gets the asterisk, and
        // submitReport enforces the rule.
        if ("message".equals(scene) || "comment".equals(scene)) {
            desc3 = appendRequiredMark(desc3);
            imageRequired = true;
        }
        tvItemTitle3.setText(Html.fromHtml(desc3));

        // The title shows sceneEn, the same value getPageName reports.
        tv_title.setText(sceneEn);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        et_content.setOnClickListener(this);
    }

    /**
     * Returns HTML markup, so every caller passes the result through Html.fromHtml.
     */
    private String appendRequiredMark(String s) {
        return s + "<span style=\"color:#E71F19;\">*</span>";
    }

    private void initRecyclerViews() {
        //初始化举报类型recyclerview
        typeAdapter = new ReportTypeAdapter(null);
        rv_reportType.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ((SimpleItemAnimator) rv_reportType.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_reportType.addItemDecoration(new UniformSpacingDecoration(2, SizeUtils.dp2px(10)));
        rv_reportType.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportTypeAdapter typeAdapter = (ReportTypeAdapter) adapter;
                ReportTypeModel.Data clickItem = (ReportTypeModel.Data) typeAdapter.getData().get(position);
                // Resetting to optional first means that switching from "其他" to another type drops
                // the requirement.
                descOptional = true;
                // These matches are exact string comparisons against names the server returns. The
                // description becomes required for "其他", and for "涉嫌侵权" when the scene is "paper".
                if (TextUtils.equals("其他", clickItem.getReport_type_name())) {//类型为“其他”时，描述必填
                    descTitle.setText(Html.fromHtml(appendRequiredMark("举报描述")));
                    descOptional = false;
                } else if ("paper".equals(clickItem.getReport_scene()) && TextUtils.equals("涉嫌侵权", clickItem.getReport_type_name())) {//其中作品举报类型是涉嫌侵权时
                    descTitle.setText(Html.fromHtml(appendRequiredMark("举报描述")));
                    descOptional = false;
                } else {
                    descTitle.setText("举报描述");
                }
                // Stores the chosen id, then redraws the whole grid so the highlight moves to the
                // clicked position.
                reportTypeId = clickItem.getReport_type_id();
                typeAdapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
            }
        });

        //初始化选中图片recyclerview
        rv_reportImg.setLayoutManager(new GridLayoutManager(this, 3));
        ((SimpleItemAnimator) rv_reportImg.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three columns fit the three-image limit, so all selected images sit on one row.
        rv_reportImg.addItemDecoration(new UniformSpacingDecoration(3, SizeUtils.dp2px(8), SizeUtils.dp2px(6)));
        imageAdapter = new MomentPhotoAdapter();
        imageAdapter.setShowDelete(showAddButton);
        rv_reportImg.setAdapter(imageAdapter);
        // Item taps only act on the placeholder, while the child click handler deals with the
        // delete icon.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> onPhotoItemClick(adapter, view, position));
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onPhotoDelete(adapter, view, position));

        // With no preset paths, the list starts with just the add slot. Otherwise an "http" path
        // becomes a url and is treated as already uploaded, and an existing file becomes a local
        // path. Anything else still adds a model with neither field set.
        if (EmptyUtils.isEmpty(imagePaths))
            addAddButton();
        else {
            List<DingPhotoModel> photos = new ArrayList<>();
            for (String path : imagePaths) {
                DingPhotoModel photoModel = new DingPhotoModel();
                if (path.startsWith("http")) {
                    photoModel.url = path;
                } else if (FileUtils.isFile(path)) {
                    photoModel.path = path;
                }
                photos.add(photoModel);
            }
            // The placeholder is appended only while there are fewer than three entries.
            if (photos.size() < 3 && showAddButton)
                photos.add(new DingPhotoModel());
            imageAdapter.setNewData(photos);
        }
    }

    /**
     * Taps on real photos do nothing. Only an entry whose isValid is false opens the album.
     */
    private void onPhotoItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<DingPhotoModel> photos = imageAdapter.getData();
        DingPhotoModel photo = photos.get(position);

        if (!photo.isValid())//点击添加按钮时，跳转到选择图片界面
            openAlbum();
    }

    /**
     * After a removal, a placeholder is appended only when none of the remaining entries is
     * invalid. If the list ends up empty, no placeholder is added.
     */
    private void onPhotoDelete(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivDel) {
            imageAdapter.remove(position);
            List<DingPhotoModel> photos = imageAdapter.getData();
            if (EmptyUtils.isNotEmpty(photos)) {
                // Example: three photos and no placeholder; deleting one leaves two valid entries,
                // so showAddPhoto stays true and a placeholder is added.
                boolean showAddPhoto = true;
                for (DingPhotoModel photo : photos) {
                    if (!photo.isValid()) {
                        showAddPhoto = false;
                    }
                }
                if (showAddPhoto) {//当前没有添加图片按钮
                    addAddButton();
                }
            }
        }
    }

    /**
     * The placeholder is an empty DingPhotoModel, which the click handlers tell apart from real
     * photos through isValid.
     */
    private void addAddButton() {
        if (showAddButton)
            imageAdapter.addData(new DingPhotoModel());
    }

    /**
     * 加载举报类型数据
     */
    private void loadReportTypes() {
        // Sends uid and token from FlutterDataManager together with the scene, so the server
        // returns types for this scene only.
        Map map = new HashMap();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("report_scene", scene);
        HttpUtil.get(UrlConfig.ApiEndpoints.reportTypeList()).params(map).parser(ReportTypeModel.class, new DataResponseParser<ReportTypeModel>())
                .enqueue(new ResponseCallback<ReportTypeModel>() {
                    @Override
                    public void onError(Exception e) {
                        // On error the grid stays empty, reportTypeId stays -1, and submitting is
                        // blocked.
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(ReportTypeModel response) {
                        // A null response or null data leaves the grid as it was.
                        if (response != null && response.getData() != null) {
                            reportTypes = response.getData();
                            if (typeAdapter != null) {
                                typeAdapter.setNewData(reportTypes);
                            }
                        }
                    }
                });
    }

    /**
     * 提交上传举报
     */
    private void submitReport() {
        // Reached only from uploadPhotoAt once it has passed the last entry, or straight from
        // onClick when there are no photos, so every upload that succeeded already has its url
        // set.
        Map map = new HashMap();
        map.put("uid", FlutterDataManager.getInstance().getUid());
        map.put("token", FlutterDataManager.getInstance().getToken());
        map.put("report_scene", scene);
        map.put("report_type_id", reportTypeId);
        map.put("be_reported_id", beReportedId);

        desc = et_content.getText().toString();
        // report_desc is sent only when the text is non-empty, with repeated newlines collapsed
        // the same way the input filter does. The field desc is then cleared, so it holds text
        // only during this call.
        if (!TextUtils.isEmpty(desc)) {
            //过滤两个换行符
            while (!desc.equals("") && desc.contains("\n\n")) {
                desc = desc.replace("\n\n", "\n");
            }
            map.put("report_desc", desc);
            desc = "";
        }

        List<String> images = getUploadedUrls();
        if (CollectionUtils.isNotEmpty(images)) {
            // Sent as one JSON array string, for example two urls become a two-element array.
            map.put("report_imgs", JsonUtils.getInstance().toJson(images));
        } else if (imageRequired) {
            ReportActivity.this.dismissLoading();
            ToastHelper.showMessage("请上传图片证据！");
            return;
        }

        HttpUtil.post(UrlConfig.ApiEndpoints.reportSubmit()).params(map).parser(BaseModel.class, new DataResponseParser<BaseModel>())
                .enqueue(new ResponseCallback<BaseModel>() {
                    @Override
                    public void onError(Exception e) {
                        ReportActivity.this.dismissLoading();
                        ErrorHandler.handleException(e);
                    }

                    @Override
                    public void onSuccess(BaseModel response) {
                        // A null response only dismisses the loading state and keeps the page
                        // open. Any other response shows its message and closes the page.
                        if (response == null) {
                            ReportActivity.this.dismissLoading();
                            return;
                        }
                        ToastHelper.showMessage(response.getMessage());
                        ReportActivity.this.dismissLoading();
                        ReportActivity.this.finish();
                    }
                });
    }

    /**
     * Entries without a url, such as the placeholder or a failed upload, are skipped. The result
     * is never null.
     */
    private List<String> getUploadedUrls() {
        if (EmptyUtils.isEmpty(photos)) return new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (DingPhotoModel photo : photos) {
            if (EmptyUtils.isNotEmpty(photo.url))
                urls.add(photo.url);
        }
        return EmptyUtils.isEmpty(urls) ? new ArrayList<>() : urls;
    }

    /**
     * Hides the keyboard and asks for storage permission. Once it is granted, the picker is
     * configured and started with request code 10010, which onActivityResult checks for.
     */
    private void openAlbum() {
        KeyboardUtils.hideSoftInput(et_content);//收起键盘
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
                ActivityUtils.startActivityForResult(ReportActivity.this.getActivity(), AlbumActivity.class, 10010);
            }
        });
    }

    /**
     * Counts adapter entries that have a url. These are remote images the picker cannot show, so
     * they use up part of the three-image limit.
     */
    private int countUploaded() {
        int count = 0;
        if (EmptyUtils.isNotEmpty(imageAdapter) && EmptyUtils.isNotEmpty(imageAdapter.getData())) {
            for (DingPhotoModel photo : imageAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(photo.url))//url为已上传图片的地址
                    count++;
            }
        }
        return count;
    }

    /**
     * Uses the same url test as countUploaded but returns the models, so onActivityResult can keep
     * them when it rebuilds the list.
     */
    private ArrayList<DingPhotoModel> getUploadedPhotos() {
        ArrayList<DingPhotoModel> uploaded = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(imageAdapter) && EmptyUtils.isNotEmpty(imageAdapter.getData())) {
            for (DingPhotoModel photo : imageAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(photo.url))//url为已上传图片的地址
                    uploaded.add(photo);
            }
        }
        return uploaded;
    }

    /**
     * Collects the picker's own Photo objects from entries that came from the album, so the picker
     * opens with them already ticked.
     */
    private ArrayList<Photo> getSelectedPhotos() {
        ArrayList<Photo> uploaded = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(imageAdapter) && EmptyUtils.isNotEmpty(imageAdapter.getData())) {
            for (DingPhotoModel photo : imageAdapter.getData()) {
                if (EmptyUtils.isNotEmpty(photo.photo))//photo为通过相册选取的图片
                    uploaded.add(photo.photo);
            }
        }
        return uploaded;
    }

    /**
     * The static picker settings are reset first so that state from an earlier album session does
     * not carry over. Example: with one uploaded image, both limits become 3 - 1 = 2.
     */
    private void configureAlbum() {
        SelectionConfig.reset();
        SelectedPhotos.clear();

        SelectionConfig.selectedPhotos = getSelectedPhotos();

        int selectCont = 3;

        //最大可选总图片数量
        SelectionConfig.maxCount = selectCont - countUploaded();
        //最大可勾选图片数量
        SelectionConfig.maxSelectable = selectCont - countUploaded();
    }

    /**
     * Uploads run one after another: each success callback calls this method with index + 1, and
     * once index passes the end, submitReport runs. A failure stops the chain, and urls set before
     * it are kept for the next attempt.
     */
    private void uploadPhotoAt(final int index) {
        if (index >= photos.size()) {
            submitReport();
            return;
        }

        final DingPhotoModel photo = photos.get(index);
        // An entry that already has a url was uploaded before, possibly on an earlier attempt, and
        // is skipped.
        if (EmptyUtils.isNotEmpty(photo.url)) {
            //已上传过的图片直接跳过，只上传未上传成功的图片
            uploadPhotoAt(index + 1);
            return;
        }
        // Skips the add placeholder.
        if (!photo.isValid()) {
            uploadPhotoAt(index + 1);
            return;
        }

        OssService.getInstance().initClient();
        // The name derived from the local path is used twice: the file is uploaded as name +
        // ".png", and the same name gives the stored url through momentImagePath.
        final String randomName = PictureUtils.getFileNameFromUrl(photo.path);
        OssService.getInstance().compressAndUpload(randomName + ".png", photo.path, ImagePaths.momentDir(),
                new OssService.UploadCallback() {
                    private void showSaveError() {
                        ReportActivity.this.dismissLoading();
                        ToastHelper.showMessage("保存失败，请重新选择图片!");
                    }

                    @Override
                    public void onSuccess() {
                        // This writes into the shared model, so the adapter's entry also gains the
                        // url.
                        photos.get(index).url = ImagePaths.momentImagePath(randomName);
                        uploadPhotoAt(index + 1);
                    }

                    @Override
                    public void onFailure() {
                        // Loading is dismissed and the toast shown through the UI thread.
                        ThreadUtils.runOnUiThread(() -> showSaveError());
                    }
                });
    }

    private DingPhotoModel toPhotoModel(Photo photo) {
        try {
            // photo.path is used when it is set; otherwise the path is resolved from photo.uri.
            String path = !EmptyUtils.isNotEmpty(photo.path) ? UriUtils.getPathFromUri(App.getInstance().getApplicationContext(), photo.uri) : photo.path;
            // Each rejection shows a toast and returns null, and onActivityResult drops null
            // results: the path cannot be resolved or the file is missing, the suffix is ".mp4" or
            // ".gif" (checked case-sensitively), or an exception is thrown.
            if (path == null || !FileUtils.isFileExists(path)) {
                ToastHelper.showMessage("获取图片失败!");
                return null;
            }
            if (path.endsWith(".mp4") || path.endsWith(".gif")) {
                ToastHelper.showMessage("当前不支持此类型文件!");
                return null;
            }
            DingPhotoModel pmodel = new DingPhotoModel();
            pmodel.photo = photo;
            pmodel.path = path;
            return pmodel;
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage("获取图片失败!");
        }
        return null;
    }

    /**
     * Acts only on request 10010 with RESULT_OK. The list is rebuilt from the already uploaded
     * entries followed by the newly picked ones, so earlier local-only picks survive only if the
     * picker returns them again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            List<DingPhotoModel> photos = new ArrayList<>();
            ArrayList<DingPhotoModel> uploaded = getUploadedPhotos();//获取已经上传的图片数据
            if (EmptyUtils.isNotEmpty(uploaded)) {
                photos.addAll(uploaded);
            }
            // The loop over resultPhotos has no null check.
            for (int i = 0; i < resultPhotos.size(); i++) {//将回调已选择好的图片数据push新数组
                DingPhotoModel photo = toPhotoModel(resultPhotos.get(i));
                if (EmptyUtils.isNotEmpty(photo))
                    photos.add(photo);
            }

            imageAdapter.setNewData(photos);//已经上传成功的和新选择的列表一起传递给imageAdapter
            // A placeholder is added only below three entries. For example, one uploaded image
            // plus two picked gives three, so no add slot is shown.
            if (imageAdapter.getData().size() < 3)//最多选择3张
                addAddButton();
        }
    }
}
