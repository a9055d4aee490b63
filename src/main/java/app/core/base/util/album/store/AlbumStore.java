/*
 * Loads the device's image library on a background thread into an ordered list of folder groups
 * held by one shared instance. Group 0 receives every image, and each parent folder gets its own
 * group appended after it. Then images named in SelectionConfig.selectedPhotos are marked through
 * SelectedPhotos. Clear, query and preselection run in that order under the folders lock.
 */
package app.core.base.util.album.store;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.core.base.util.album.store.result.SelectedPhotos;
import app.core.base.util.album.store.setting.SelectionConfig;
import app.core.base.util.album.store.utils.FolderKeyUtils;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本机相册：按文件夹分组的图片。第 0 组是全部图片，其后每个文件夹一组，组内按修改时间从新到旧。
 */
public class AlbumStore {
    /**
     * 全部图片这一组的 key
     */
    public static final String ALL_KEY = "所有图片";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile AlbumStore instance;

    public final Folders folders = new Folders();

    public static AlbumStore getInstance() {
        if (instance == null) {
            synchronized (AlbumStore.class) {
                if (instance == null) {
                    instance = new AlbumStore();
                }
            }
        }
        return instance;
    }

    public interface LoadCallback {
        void onLoaded();
    }

    /**
     * 在后台线程读取系统图片库，读完后（仍在后台线程）回调；预选的图片（SelectionConfig.selectedPhotos）
     * 按路径对上后记为选中
     */
    public void load(final Activity activity, final LoadCallback callback) {
        // The worker thread captures only the application context, not the Activity passed in.
        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            synchronized (folders) {
                // Clearing first matters: queryImages relies on an empty list so that the
                // all-images group it adds lands at index 0.
                folders.clear();
                queryImages(context);
                applyPreselection();
            }
            // Called outside the lock and still on the worker thread, so any UI work must be
            // posted to the main thread by the callback.
            if (callback != null) {
                callback.onLoaded();
            }
        }, "AlbumStore").start();
    }

    public final void queryImages(Context context) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = null;
        try {
            // Sorting by modification time, descending, is what makes the first photo seen for
            // each group its newest, and so its cover.
            cursor = context.getContentResolver().query(contentUri, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (Exception e) {
            // 没有存储权限时读不到
        }
        // Creates the all-images group with an empty cover even when the query failed, so
        // getPhotos(0) still yields a list. addPhoto stores no photo here.
        folders.addPhoto(ALL_KEY, "", "", null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                // Rows without a file path are skipped, so they appear in no group.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(contentUri, id);
                File parent = new File(path).getParentFile();
                String folderPath = parent == null ? "" : parent.getAbsolutePath();
                String key = FolderKeyUtils.keyOf(folderPath);
                Photo photo = new Photo(cursor.getString(2), uri, path, cursor.getLong(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getLong(6), key, cursor.getString(7));
                Folder all = folders.getFolder(ALL_KEY);
                // The first photo to reach the all-images group replaces its empty cover. With the
                // descending order, that is the newest image.
                if (all.photos.isEmpty()) {
                    all.coverPath = path;
                    all.coverUri = uri;
                }
                all.photos.add(photo);
                // Groups are matched by full folder path, not by key, so /a/Camera and /b/Camera
                // become two groups that share the key Camera.
                Folder folder = folderOf(folderPath);
                if (folder == null) {
                    // A new folder group takes the current, newest photo as its cover and is
                    // appended after all earlier groups.
                    folder = new Folder(key, folderPath, path, uri);
                    folders.list.add(folder);
                }
                folder.photos.add(photo);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Starts at index 1 to skip the all-images group, and returns null when no folder group has
     * exactly this path.
     */
    public Folder folderOf(String folderPath) {
        for (int i = 1; i < folders.list.size(); i++) {
            Folder folder = folders.list.get(i);
            if (TextUtils.equals(folder.folderPath, folderPath)) {
                return folder;
            }
        }
        return null;
    }

    public final void applyPreselection() {
        List<Photo> preselected = new ArrayList<>(SelectionConfig.selectedPhotos);
        List<Photo> all = getPhotos(0);
        // Because && binds tighter than ||, a photo matches on an equal non-empty path or on an
        // equal Uri. With no match, the preselected object itself is selected.
        for (Photo wanted : preselected) {
            Photo match = wanted;
            for (Photo photo : all) {
                if (!TextUtils.isEmpty(wanted.path) && TextUtils.equals(wanted.path, photo.path)
                        || wanted.uri != null && wanted.uri.equals(photo.uri)) {
                    match = photo;
                    break;
                }
            }
            // The contains check keeps an already selected photo from being added twice. trySelect
            // may still refuse once the SelectionConfig limits are reached, and that result is not
            // checked.
            if (!SelectedPhotos.photos.contains(match)) {
                SelectedPhotos.trySelect(match);
            }
        }
    }

    public List<Folder> getFolders() {
        return folders.list;
    }

    /**
     * 第 index 组的图片；没有这一组时为空列表
     */
    public List<Photo> getPhotos(int index) {
        // Example: with three groups, index 3 or -1 yields a new empty list rather than an
        // exception.
        if (index < 0 || index >= folders.list.size()) {
            return new ArrayList<>();
        }
        return folders.list.get(index).photos;
    }

    /**
     * 当前显示的一组（全部图片）的 key
     */
    public String currentKey(Context context) {
        // The context is not read, and the all-images key is returned in every case.
        return ALL_KEY;
    }

    /**
     * 一个文件夹分组
     */
    public static class Folder {
        public final String key;
        public final String folderPath;
        public String coverPath;
        public Uri coverUri;
        public final List<Photo> photos = new ArrayList<>();

        public Folder(String key, String folderPath, String coverPath, Uri coverUri) {
            this.key = key;
            this.folderPath = folderPath;
            this.coverPath = coverPath;
            this.coverUri = coverUri;
        }

        public void insert(int index, Photo photo) {
            photos.add(index, photo);
        }
    }

    /**
     * 所有分组，保持加入顺序
     */
    public static class Folders {
        public final List<Folder> list = new ArrayList<>();

        /**
         * key 对应的分组不存在时新建（以给定图片为封面）；已存在时不变
         */
        public void addPhoto(String key, String folderPath, String coverPath, Uri coverUri) {
            // Only ensures that a group with this key exists; no Photo is stored.
            if (getFolder(key) == null) {
                list.add(new Folder(key, folderPath, coverPath, coverUri));
            }
        }

        public Folder getFolder(String key) {
            // Linear scan that returns the first group whose key is equal. When keys repeat, later
            // groups are never found by key.
            for (Folder folder : list) {
                if (TextUtils.equals(folder.key, key)) {
                    return folder;
                }
            }
            return null;
        }

        public void clear() {
            list.clear();
        }
    }
}
