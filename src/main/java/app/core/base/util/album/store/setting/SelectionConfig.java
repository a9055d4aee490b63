/*
 * Static settings shared by the album code. reset restores every field to the value it is declared
 * with.
 */
package app.core.base.util.album.store.setting;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.util.ArrayList;

/**
 * 相册选图的设置（全局静态，每次打开相册前 reset 后重新设置）
 */
public class SelectionConfig {
    /**
     * 拍照用的 FileProvider authority（清单里声明的本应用的 FileProvider），未设置时不能拍照
     */
    public static final String APP_FILE_PROVIDER = "com.llgic.huiyou.fileprovider";
    /**
     * Read by FileUriUtils when building file Uris, and it defaults to the app's own provider
     * constant.
     */
    public static String fileProviderAuthority = APP_FILE_PROVIDER;
    /**
     * 打开相册时预先选中的图片
     */
    public static ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /**
     * 最多可选张数
     */
    public static int maxCount = 1;
    /**
     * 其中图片最多可选张数，-1 为不单独限制
     */
    public static int maxSelectable = -1;
    /**
     * 是否使用原图
     */
    public static boolean selectOriginal = false;
    /**
     * 单选模式（达到上限时的提示不带张数）
     */
    public static boolean singleMode = false;
    /**
     * 取消拍照时是否直接关闭相册
     */
    public static boolean finishOnCancel = false;
    /**
     * 只选视频
     */
    public static boolean videoMode = false;

    public static boolean isVideoMode() {
        return videoMode;
    }

    /**
     * 恢复默认设置
     */
    public static void reset() {
        fileProviderAuthority = APP_FILE_PROVIDER;
        // Clears the existing list in place rather than replacing it, so every holder of this list
        // sees it emptied.
        selectedPhotos.clear();
        maxCount = 1;
        maxSelectable = -1;
        selectOriginal = false;
        singleMode = false;
        finishOnCancel = false;
        videoMode = false;
    }
}
