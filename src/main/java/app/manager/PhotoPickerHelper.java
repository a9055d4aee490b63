/*
 * Connects a Flutter MethodChannel call to the native album and crop screens and answers the call
 * with a list of file paths. pickPhotos stores the activity and the result, reads preselected
 * paths and limits from the arguments, fills the album's static selection config and starts
 * AlbumActivity with request code 10010. The host activity must pass its onActivityResult here. In
 * crop mode the first chosen photo goes to PhotoCutActivity with code 10019, a cancelled crop
 * reopens the album with that photo preselected, and a finished crop answers with the cropped
 * path. Only one pending call is held, and a new pickPhotos overwrites it.
 */
package app.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;

import com.dradera.app.App;
import com.dradera.app.activity.AlbumActivity;
import com.dradera.app.activity.PhotoCutActivity;
import com.dradera.app.utils.album.easyphoto.entity.Photo;

import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import app.util.EmptyUtils;
import app.util.InputUtils;
import app.util.ToastHelper;
import app.util.album.UriUtils;
import app.core.base.util.album.store.setting.SelectionConfig;
import app.core.base.util.album.store.result.SelectedPhotos;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 图片获取帮助类
 */
public class PhotoPickerHelper {
    /**
     * Null means no pick is in progress, and onActivityResult then ignores incoming results.
     */
    public MethodChannel.Result pendingResult;
    public Activity activity;
    /**
     * Path of the photo sent to crop, used to preselect it again if the crop is cancelled.
     */
    public String cropPath;
    /**
     * True means crop mode: only the first selected photo is used. reset restores true, and
     * pickPhotos reads it from isCutMode.
     */
    public boolean singlePick = true;

    public static volatile PhotoPickerHelper instance;

    public static PhotoPickerHelper getInstance() {
        if (instance == null) {
            synchronized (PhotoPickerHelper.class) {
                if (instance == null) {
                    instance = new PhotoPickerHelper();
                }
            }
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a dead activity or no pending call there is nobody to answer, so the state is
        // cleared and the result is dropped.
        if (!ActivityUtils.isActivityAlive(activity) || pendingResult == null) {
            reset();
            return;
        }
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            // 图片选择界面
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            // An empty selection is answered as success with an empty list, not as an error.
            if (CollectionUtils.isEmpty(photos)) {
                pendingResult.success(new ArrayList<String>());
                reset();
                return;
            }
            if (singlePick) {
                // 步入裁剪页面
                Photo newPhoto = photos.get(0);
                // The call stays pending and the state is kept until request 10019 comes back.
                if (EmptyUtils.isNotEmpty(newPhoto)) {
                    Intent intent = new Intent(activity, PhotoCutActivity.class);
                    intent.putExtra("ratio", 1);
                    intent.putExtra("path", newPhoto.path);
                    intent.putExtra("uri", newPhoto.uri.toString());
                    cropPath = newPhoto.path;
                    activity.startActivityForResult(intent, 10019);
                    return;
                }
                // A null first photo fails the call with an empty code and message.
                pendingResult.error("", "", null);
                reset();
                return;
            }
            // Each photo is resolved separately, and photos that fail (missing file, .mp4 or .gif)
            // are left out, so the list can be shorter than the selection.
            List<String> paths = new ArrayList<>();
            for (Photo newPhoto : photos) {
                String path = resolvePhotoPath(newPhoto);
                if (InputUtils.isNotEmpty(path)) {
                    paths.add(path);
                }
            }
            pendingResult.success(paths);
            return;
        }
        // Any non-OK album result, such as a cancel, is answered with an empty list.
        if (requestCode == 10010) {
            pendingResult.success(new ArrayList<String>());
            reset();
            return;
        }
        if (requestCode == 10019) {
            // 裁剪的页面
            if (resultCode == 0) {
                // 取消裁剪，重新打开相册
                List<String> paths = Arrays.asList(cropPath);
                // Passing maxCount 1 and ossCount 0 limits the reopened album to one photo, and
                // the call stays pending.
                setPhotoSelection(toPhotoList(paths), 1, 0);
                ActivityUtils.startActivityForResult(activity, AlbumActivity.class, 10010);
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String path = data.getStringExtra("imgPath");
                    String uri = data.getStringExtra("imgUri");
                    // Success needs both imgPath and imgUri. Otherwise a toast is shown and the
                    // call fails before reset.
                    if (EmptyUtils.isNotEmpty(uri) && EmptyUtils.isNotEmpty(path)) {
                        List<String> res = Arrays.asList(path);
                        pendingResult.success(res);
                    } else {
                        ToastHelper.showMessage("裁剪失败");
                        pendingResult.error("", "", null);
                    }
                } else {
                    pendingResult.error("", "", null);
                }
            } else if (resultCode == 96) {
                ToastHelper.showMessage("裁剪失败");
                pendingResult.error("", "", null);
            } else {
                // Any other crop result returns without answering or resetting, so the call stays
                // pending.
                return;
            }
            reset();
            return;
        }
    }

    /**
     * cropPath becomes an empty string, not null.
     */
    public void reset() {
        activity = null;
        pendingResult = null;
        cropPath = "";
        singlePick = true;
    }

    public void pickPhotos(Activity page, Object args, MethodChannel.Result result) {
        if (!ActivityUtils.isActivityAlive(page) || result == null) {
            ToastHelper.showMessage("数据错误");
            reset();
            return;
        }
        activity = page;
        pendingResult = result;
        List<String> photos = new ArrayList<>();
        int maxCount = 1;
        int ossCount = 0;
        // args must be a Map or null, because the cast happens outside the try.
        Map<String, Object> arguments = (Map<String, Object>) args;
        if (EmptyUtils.isNotEmpty(arguments)) {
            // Fields are read in order inside one try. If a later one fails, for example because
            // maxCount is missing and unboxing throws, the earlier values are kept and the rest
            // keep their defaults (maxCount 1, ossCount 0, singlePick unchanged).
            try {
                String json = String.valueOf(arguments.get("selectedPhotos"));
                photos = JsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
                maxCount = (int) arguments.get("maxCount");
                ossCount = (int) arguments.get("ossCount");
                singlePick = (boolean) arguments.get("isCutMode");
            } catch (Exception e) {
                LogUtils.error("test_", "error:" + e);
            }
        }
        setPhotoSelection(toPhotoList(photos), maxCount, ossCount);
        ActivityUtils.startActivityForResult(activity, AlbumActivity.class, 10010);
    }

    public final void setPhotoSelection(ArrayList<Photo> photos, int maxCount, int ossCount) {
        // Both static stores are cleared first, so no selection from an earlier pick carries over.
        SelectionConfig.reset();
        SelectedPhotos.clear();
        SelectionConfig.selectedPhotos = photos;
        // The limit is what remains after ossCount: maxCount 9 with ossCount 3 allows 6
        // selections.
        SelectionConfig.maxCount = maxCount - ossCount;
        SelectionConfig.maxSelectable = maxCount - ossCount;
    }

    /**
     * Builds Photo objects holding only a path and skips empty strings.
     */
    public ArrayList<Photo> toPhotoList(List<String> photos) {
        if (CollectionUtils.isEmpty(photos)) {
            return new ArrayList<>();
        }
        ArrayList<Photo> list = new ArrayList<>();
        for (String photo : photos) {
            if (TextUtils.isEmpty(photo)) {
                continue;
            }
            Photo newPhoto = new Photo();
            newPhoto.path = photo;
            list.add(newPhoto);
        }
        return list;
    }

    /**
     * Uses photo.path when set and resolves photo.uri otherwise. A missing file or a name ending
     * in .mp4 or .gif (case-sensitive) gives null with a toast, and so does any exception.
     */
    public final String resolvePhotoPath(Photo photo) {
        try {
            String filePath = null;
            if (EmptyUtils.isNotEmpty(photo.path)) {
                filePath = photo.path;
            } else {
                filePath = UriUtils.getPathFromUri(App.getInstance().getApplicationContext(), photo.uri);
            }

            if (filePath == null || !FileUtils.isFileExists(filePath)) {
                ToastHelper.showMessage("获取图片失败!");
                return null;
            }

            if (filePath.endsWith(".mp4") || filePath.endsWith(".gif")) {
                ToastHelper.showMessage("当前不支持此类型文件!");
                return null;
            }
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showMessage("获取图片失败!");
        }
        return null;
    }
}
