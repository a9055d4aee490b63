/*
 * Keeps the current selection in one static list and keeps each Photo's selected flag in step with
 * membership in it.
 */
package app.core.base.util.album.store.result;

import app.core.base.util.album.store.setting.SelectionConfig;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.util.ArrayList;

/**
 * 相册里当前选中的图片（全局静态）
 */
public class SelectedPhotos {

    public static final ArrayList<Photo> photos = new ArrayList<>();

    /**
     * 选中一张：成功返回 0；已达 SelectionConfig.maxCount 或 maxSelectable 时返回 -1 且不选中
     */
    public static int trySelect(Photo photo) {
        // Example: with maxCount 1 and one photo already held, this returns -1. A maxSelectable of
        // -1 skips the second limit.
        if (photos.size() >= SelectionConfig.maxCount) {
            return -1;
        }
        if (SelectionConfig.maxSelectable >= 0 && photos.size() >= SelectionConfig.maxSelectable) {
            return -1;
        }
        photo.selected = true;
        photos.add(photo);
        return 0;
    }

    public static void removePhoto(Photo photo) {
        photo.selected = false;
        photos.remove(photo);
    }

    public static int getSelectedCount() {
        return photos.size();
    }

    public static boolean isNoneSelected() {
        return photos.isEmpty();
    }

    /**
     * 交出结果前，按设置标记是否使用原图
     */
    public static void prepareResult() {
        for (Photo photo : photos) {
            // Copies the global original-image choice onto every selected photo.
            photo.selectedOriginal = SelectionConfig.selectOriginal;
        }
    }

    public static void clear() {
        for (Photo photo : photos) {
            photo.selected = false;
        }
        photos.clear();
    }
}
