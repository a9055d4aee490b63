/*
 * Shows the photos of one folder in a four-column grid, lets the user pick up to a configured
 * count or take a new picture with the system camera, and returns the picks to the caller.
 * initPage sets up the views and the grid, then starts an asynchronous load from the shared
 * AlbumStore. The load callback builds the list: a camera tile first, then the folder's photos,
 * with an optional full-width ad row at adPosition. Selection lives in the static SelectedPhotos
 * and SelectionConfig, which the grid marks, the confirm button and the returned result all read.
 * A capture goes from the permission check to the camera intent, back through onActivityResult, is
 * renamed on a worker thread, and is then inserted at the top of the grid.
 */
package com.dradera.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.llgic.huiyou.R;
import com.dradera.app.model.AdThirdModel;
import com.dradera.app.utils.album.easyphoto.entity.Photo;
import com.dradera.basead.bean.ZlAdSize;
import com.dradera.menuwrap.bean.MenuRequestResult;
import com.dradera.menuwrap.bean.MenuWrap;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.core.base.util.album.store.AlbumStore;
import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;
import app.core.base.util.album.store.utils.BucketUtils;
import app.core.base.util.album.store.utils.FileUriUtils;
import app.core.base.util.album.store.utils.FolderKeyUtils;
import app.core.base.util.album.store.utils.PhotoMetaUtils;
import app.adapter.PhotoAdapter;
import app.prefs.CollectionUtils;
import app.recycler.spacing.HighlightSpacingDecoration;
import app.ui.widget.DebouncedClickListener;
import app.ui.widget.DebouncedItemClickListener;
import app.ui.widget.DebouncedItemChildClickListener;
import app.util.EmptyUtils;
import app.util.MediaScanUtils;
import app.util.PermissionRequester;
import app.util.ToastHelper;
import app.widget.BaseLayoutActivity;
import app.widget.PhotoPreviewActivity;
import menu.list.MenuValidator;
import app.core.union.menu.UnionMenuItem;
import menu.union.UnionMenuManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlbumActivity extends BaseLayoutActivity {
    /**
     * Which folder of photoSource the grid shows; it is also passed to the preview so the preview
     * opens the same folder.
     */
    public int bucketIndex = 0;
    public ImageView backButton;
    public TextView titleView;
    public TextView confirmView;
    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public HighlightSpacingDecoration gridDecoration;

    /**
     * Grid index of the ad row; -1 means no ad. Any value of 0 or more requires adModel to be set,
     * because both list builders read adModel.menuWrap.
     */
    public int adPosition = -1;
    /**
     * Current capture target. It is created before the camera launches, renamed after a successful
     * shot, and deleted and cleared when the capture is cancelled.
     */
    public File cameraFile;
    public AlbumStore photoSource;
    public AdThirdModel adModel;

    /**
     * Span lookup for the four-column grid: an item of type 1 (the ad row) fills all four columns,
     * and every other item takes one cell.
     */
    private int getSpanSize(GridLayoutManager layoutManager, int oldSpanSize, int position) {
        Photo photo = (Photo) adapter.getData().get(position);
        if (photo.getItemType() == 1){
            return 4;
        }
        return 1;
    }

    public final void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        recyclerView=findViewById(R.id.recyclerView);
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
        confirmView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // updateConfirmText marks the confirm view selected only when at least one photo
                // is picked, so this check blocks returning an empty result.
                if (confirmView.isSelected()) {    //提交图片处理
                    finishWithResult();
                } else {
                    ToastHelper.showMessage("请选择图片!");
                }
            }
        });
    }

    public final void initData() {

    }

    public final void initRecyclerView() {
        // Four columns, matching the span of 4 that getSpanSize returns for the ad row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turns off the change animation that notifyDataSetChanged would otherwise play on each
        // refresh of marks or the ad.
        itemAnimator.setSupportsChangeAnimations(false);
        gridDecoration = new HighlightSpacingDecoration();
        // The decoration reads adPosition only once, here, so adPosition must already hold its
        // final value.
        gridDecoration.setHighlightIndex(adPosition);
        recyclerView.addItemDecoration(gridDecoration);
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(final BaseQuickAdapter adapter, View view, int position) {
                String type = ((Photo) adapter.getData().get(position)).type;
                if (TextUtils.equals(type, "Camera")) {
                    requestCameraPermission();
                } else {
                    // Maps a grid position to an index in the folder's photo list. It subtracts
                    // one for the camera tile, and one more when the tap lies after the ad row.
                    // Example with adPosition 5: position 7 gives index 5, and position 3 gives
                    // index 2.
                    int index;
                    //如果存在广告，对position做调整
                    if (adPosition != -1 && position > adPosition) {
                        index = position - 2;
                    } else {
                        index = position - 1;
                    }
                    PhotoPreviewActivity.launchPreview(bucketIndex, index);
                }
            }
        });
        adapter.setOnItemChildClickListener(new DebouncedItemChildClickListener() {
            @Override
            public void onDebouncedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Photo photo = (Photo) adapter.getData().get(position);
                boolean selected = false;
                // Only the ivSel child changes selection.
                if (view.getId() == R.id.ivSel) {
                    if (!photo.selected) {
                        // A non-zero code means SelectedPhotos refused the photo. This is treated
                        // as the limit being reached, so the mark is left as it was and the limit
                        // hint is shown.
                        if (SelectedPhotos.trySelect(photo) != 0) {
                            toastMaxReached();
                            return;
                        }
                        selected = true;
                    } else {
                        SelectedPhotos.removePhoto(photo);
                    }
                    // After a removal, selected stays false, so the mark is cleared; after a
                    // successful add, the mark is set.
                    view.setSelected(selected);
                    updateConfirmText();
                }
            }
        });
        adapter.setGridSpanSizeLookup((layoutManager, oldSpanSize, position) -> getSpanSize(layoutManager,oldSpanSize,position));
    }

    /**
     * 权限申请通过后的调用,启动系统相机
     */
    public final void openCamera(int code) {
        // Fails fast when SelectionConfig has no file provider authority, before any temp file is
        // created.
        if (TextUtils.isEmpty(SelectionConfig.fileProviderAuthority)) {
            throw new RuntimeException("AlbumBuilder : 请执行 setFileProviderAuthority()方法");
        }
        launchCameraIntent(code);
    }

    public final void loadAdMenus(Context context, List<MenuWrap> menuList) {
        // Returns early when the activity is no longer alive, because the load result refreshes
        // this activity's adapter.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context)) {
            return;
        }
        if (CollectionUtils.isEmpty(menuList)) {
            return;
        }
        List<UnionMenuItem> menuItems = new ArrayList<>();
        // Each menu that fails validation, or that the union manager reports unavailable, is
        // skipped, so only the remaining items are requested.
        for (MenuWrap menuWrap : menuList) {
            if (!MenuValidator.isValid(menuWrap.newMenuModel)) {
                continue;
            }
            if (!UnionMenuManager.getInstance().isAvailable(menuWrap)) {
                continue;
            }
            UnionMenuItem.Builder builder = new UnionMenuItem.Builder(menuWrap, context);
            // The width is the screen width minus 2 dp. Because dynamicHeight is true,
            // createAdSize passes 0 as the ad's own height and keeps 250 dp as the container
            // height.
            int parentWith = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(2.0F);
            builder.setAdSize(createAdSize(parentWith, SizeUtils.dp2px(250.0F), true));
            menuItems.add(builder.build());
        }
        if (CollectionUtils.isNotEmpty(menuItems)) {
            // Loading runs on the io scheduler and results arrive on the main thread, where the
            // adapter can be touched. Errors and completion are ignored.
            UnionMenuManager.getInstance()
                    .load(menuItems)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<MenuRequestResult>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(MenuRequestResult value) {
                            // The ad row is already in the list, so a full refresh makes its cell
                            // bind again after the load.
                            adapter.notifyDataSetChanged();//刷新
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public final ZlAdSize createAdSize(
            int parentWith, int parentHeight,
            boolean dynamicHeight
    ) {
        // The arguments come in three pairs. Only the height of the second pair depends on
        // dynamicHeight: it is 0 when true and parentHeight otherwise.
        return new ZlAdSize(
                -1, -2,
                parentWith, dynamicHeight ? 0 : parentHeight,
                parentWith, parentHeight
        );
    }

    public final void initPhotoSource() {
        // The list is built through runOnUiThread because it touches views; the loading indicator
        // shown below is dismissed there as well.
        AlbumStore.LoadCallback listener = new AlbumStore.LoadCallback() {
            @Override
            public void onLoaded() {
                AlbumActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        buildListWithCamera();
                    }
                });
            }
        };
        showLoading();
        photoSource = AlbumStore.getInstance();
        photoSource.load(AlbumActivity.this, listener);
    }

    public final void buildListWithCamera() {
        //添加照相
        Photo photo = new Photo();
        photo.type = "Camera";
        List<Photo> list = new ArrayList<>();
        // The camera tile always comes first. When folders exist and the chosen one has photos,
        // those photos follow the tile; otherwise the grid holds only the camera tile.
        if (!photoSource.getFolders().isEmpty() && !EmptyUtils.isEmpty(photoSource.getPhotos(bucketIndex))) {
            list.addAll(photoSource.getPhotos(bucketIndex));//获取下标为0的文件夹下的数据
            list.add(0, photo);
        } else {
            list.add(photo);
        }
        //添加广告条
        if (adPosition >= 0 && (list.size() - 1 >= adPosition)) {
            Photo adPhoto = new Photo();
            adPhoto.path = "adThird";
            adPhoto.adThirdModel = adModel;
            // getSpanSize reads itemType 1 to give this row the full width.
            adPhoto.itemType = 1;
            list.add(adPosition, adPhoto);
            //拉取广告数据
            loadAdMenus(this, Arrays.asList(adModel.menuWrap));
        }
        // A copy is handed to the adapter, so the in-place edits in addCapturedPhoto change the
        // adapter's own list rather than this local one.
        adapter.setList(new ArrayList<>(list));
        updateConfirmText();
    }

    public final void processCapturedImage() {
        showLoading();
        // Renaming, decoding and media scanning touch the file system, so they run on a plain
        // thread, and the UI work is posted back at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //按时间重命名文件
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.getDefault());
                String timeStamp = sdf.format(new Date());
                String imageFileName = String.format("IMG_%s.jpg", timeStamp);
                File newCameraFile = new File(cameraFile.getParentFile(), imageFileName);
                if (!newCameraFile.exists()) {
                    boolean renSuc = cameraFile.renameTo(newCameraFile);
                    if (renSuc) {
                        cameraFile = newCameraFile;
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the header is read, which yields the mime type
                // without loading pixels. Width and height go to Photo as 0 and are filled in
                // later by finishWithResult.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), options);
                MediaScanUtils.scanFiles(AlbumActivity.this, cameraFile);
                Uri uri = FileUriUtils.getUri(AlbumActivity.this, cameraFile);
                // lastModified is in milliseconds; dividing by 1000 stores seconds.
                final Photo photo = new Photo(cameraFile.getName(), uri, cameraFile.getAbsolutePath(), cameraFile.lastModified() / 1000, 0, 0,
                        cameraFile.length(), BucketUtils.bucketName(cameraFile.getAbsolutePath()), options.outMimeType);
                AlbumActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        addCapturedPhoto(photo);
                    }
                });
            }
        }).start();
    }

    /**
     * 添加拍照的图片
     */
    public final void addCapturedPhoto(Photo photo) {
        // The captured photo takes the global original-quality flag.
        photo.selectedOriginal = SelectionConfig.selectOriginal;
        MediaScanUtils.scanPaths(AlbumActivity.this, photo.path);
        boolean selectSuccess = false;
        String folderPath = new File(photo.path).getParentFile().getAbsolutePath();
        String newBucketKey = FolderKeyUtils.keyOf(folderPath);
        // The photo is added to the folder for the current key and to the folder of its own
        // directory, at index 0 in both. A folder entry for that directory is created if the store
        // has none.
        String nowKey = photoSource.currentKey(AlbumActivity.this);
        photoSource.folders.addPhoto(nowKey, folderPath, photo.path, photo.uri);
        photoSource.folders.getFolder(nowKey).insert(0, photo);
        //将相机拍摄的图片也更新到新的桶上去
        AlbumStore.Folder newFolder = photoSource.folderOf(folderPath);
        if (newFolder == null) {
            newFolder = new AlbumStore.Folder(newBucketKey, folderPath, photo.path, photo.uri);
            photoSource.folders.list.add(newFolder);
        }
        newFolder.insert(0, photo);
        // Auto-selection is tried only while the count is below maxCount. At or above the limit,
        // or when trySelect refuses, selectSuccess stays false and the limit hint is shown.
        if (SelectedPhotos.getSelectedCount() < SelectionConfig.maxCount) {
            int code = SelectedPhotos.trySelect(photo);
            if (code != 0) {//点击了选择,但是却未达成
                selectSuccess = false;
            } else {
                selectSuccess = true;
            }
        }
        if (!selectSuccess) {
            toastMaxReached();
        }
        List<Photo> dataList = adapter.getData();
        //先移除广告项，插入照片后再按位置放回
        if (adPosition >= 0 && (dataList.size() - 1 >= adPosition)) {
            dataList.remove(adPosition);
        }
        //找出供添加的位置
        if (EmptyUtils.isNotEmpty(adapter) && adapter.getData().size() == 1) {
            dataList.add(photo);
        } else {
            dataList.add(1, photo);
        }
        //如果顺延后存在广告，则也进行后移
        if (adPosition >= 0 && (dataList.size() - 1 >= adPosition)) {
            Photo adPhoto = new Photo();
            adPhoto.path = "adThird";
            adPhoto.adThirdModel = adModel;
            adPhoto.itemType = 1;
            dataList.add(adPosition, adPhoto);
        }
        //插入数据
        adapter.setList(new ArrayList<Photo>(dataList));
        // Scrolls to the top, where the new photo now sits next to the camera tile.
        recyclerView.scrollToPosition(0);
        updateConfirmText();
    }

    public final void toastMaxReached() {
        String hint;
        // Video mode is checked first. Otherwise, single mode uses a hint without a count, and
        // multi mode puts maxCount in the hint.
        if (SelectionConfig.isVideoMode()) {
            hint = getString(R.string.selector_reach_max_video_hint_easy_photos, SelectionConfig.maxCount);
        } else {
            if (SelectionConfig.singleMode) {
                hint = getString(R.string.selector_reach_max_hint_easy_photos);
            } else {
                hint = getString(R.string.selector_reach_max_image_hint_easy_photos, SelectionConfig.maxCount);
            }
        }
        ToastHelper.showMessage(hint);
    }

    /**
     * 更新右上角确定按钮文案和选中状态
     */
    public final void updateConfirmText() {
        // The text shows picked over maximum, such as 3/9 when three of nine are picked. The
        // selected state also serves as the flag that the confirm click checks.
        if (SelectedPhotos.isNoneSelected()) {
            confirmView.setSelected(false);
            confirmView.setText("0/" + SelectionConfig.maxCount + " 确定");
        } else {
            confirmView.setSelected(true);
            confirmView.setText(SelectedPhotos.getSelectedCount() + "/" + SelectionConfig.maxCount + " 确定");
        }
    }

    /**
     * 请求拍照权限
     */
    public final void requestCameraPermission() {
        // onRequest shows the storage rationale dialog. On success, the camera opens with request
        // code 10013, which is the code onActivityResult handles as a capture.
        PermissionRequester.ensureCameraAccess(new PermissionRequester.DismissingCallback() {
            @Override
            public void onRequest() {
                String message = PermissionRequester.getStorageRationale();
                PermissionRequester.showPermissionDialog(message);
            }

            @Override
            public void success() {
                super.success();
                AlbumActivity.this.openCamera(10013);
            }
        });
    }

    /**
     * 启动系统相机拍照
     */
    public final void launchCameraIntent(int code) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断是否有相机
        boolean hasCamera = intent.resolveActivity(getPackageManager()) != null || getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        if (!hasCamera) {
            ToastHelper.showToastRes(R.string.msg_no_camera_easy_photos);
            return;
        }
        // The file must exist before the intent is sent, because EXTRA_OUTPUT tells the camera to
        // write into its Uri. The read and write grant flags give the camera app access to that
        // Uri.
        createTempImageFile();
        if (cameraFile != null && cameraFile.isFile()) {
            Uri photoUri = FileUriUtils.getUri(AlbumActivity.this, cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, code);
        } else {
            ToastHelper.showToastRes(R.string.camera_temp_file_error_easy_photos);
        }
    }

    public final void createTempImageFile() {
        //将照片生成路径设置到公有路径
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (null == mediaStorageDir) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        }
        if (!mediaStorageDir.isDirectory()) {
            if (!mediaStorageDir.mkdirs()) {
                mediaStorageDir = getExternalFilesDir(null);
                if (null == mediaStorageDir || !mediaStorageDir.exists()) {
                    mediaStorageDir = getFilesDir();
                }
                if (null == mediaStorageDir || !mediaStorageDir.exists()) {
                    mediaStorageDir = getFilesDir();
                }
                if (null == mediaStorageDir || !mediaStorageDir.exists()) {
                    mediaStorageDir = new File(File.separator + "data" + File.separator + "data" + File.separator + getPackageName() + File.separator + "cache" + File.separator);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                }
            }
        }
        try {
            // createTempFile puts a unique part between IMG and .jpg. On failure cameraFile
            // becomes null, which launchCameraIntent reports as a temp file error.
            cameraFile = File.createTempFile("IMG", ".jpg", mediaStorageDir);
        } catch (IOException e) {
            e.printStackTrace();
            cameraFile = null;
        }
    }

    @Override
    public String getPageName() {
        return "相册页";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10013 is the capture started by launchCameraIntent. 10012 is treated as the
        // return from the preview, whose done flag decides between finishing with the result and
        // refreshing the marks and counter.
        if (resultCode == RESULT_OK) {
            if (10013 == requestCode) {
                // The capture is processed only if the camera left a regular file at cameraFile.
                if (cameraFile != null && cameraFile.isFile()) {
                    processCapturedImage();
                } else {
                    ToastHelper.showMessage("拍照保存的图片不存在");
                }
            } else if (10012 == requestCode) {
                boolean done = data.getBooleanExtra("keyOfPreviewClickDone", false);
                if (done) {
                    finishWithResult();
                } else {
                    adapter.notifyDataSetChanged();
                    updateConfirmText();
                }
            }
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            if (10013 == requestCode) {
                // A cancelled capture leaves the pre-created temp file behind, so it is deleted
                // and the reference is cleared.
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                    cameraFile = null;
                }
                //如果配置为取消拍照后直接关闭,则Finish
                if (SelectionConfig.finishOnCancel) {
                    finish();
                }
            } else if (10012 == requestCode) {

            }
        }
    }

    public final void finishWithResult() {
        //补全尺寸，旋转过的图片交换宽高
        for (Photo selectedPhoto : SelectedPhotos.photos) {
            try {
                if (selectedPhoto.width == 0 || selectedPhoto.height == 0) {
                    PhotoMetaUtils.readSize(this, selectedPhoto);
                }
                if (PhotoMetaUtils.isRotated(this, selectedPhoto)) {
                    int w = selectedPhoto.width;
                    selectedPhoto.width = selectedPhoto.height;
                    selectedPhoto.height = w;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        // prepareResult runs before SelectedPhotos.photos is copied into the list returned under
        // keyOfEasyPhotosResult.
        SelectedPhotos.prepareResult();
        ArrayList<Photo> resultList = new ArrayList<>();
        resultList.addAll(SelectedPhotos.photos);
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", resultList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // The order matters: initRecyclerView uses the recyclerView found in initViews, and the
        // photo source loads last because its callback fills the adapter that initRecyclerView
        // creates.
        initViews();
        initData();
        initRecyclerView();
        initPhotoSource();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }
}
