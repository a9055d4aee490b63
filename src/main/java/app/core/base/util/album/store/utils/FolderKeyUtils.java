/*
 * Keys a folder by its last path segment, so folders with the same name share a key.
 */
package app.core.base.util.album.store.utils;

import java.io.File;

public class FolderKeyUtils {

    /**
     * 文件夹路径对应的相册分组 key：文件夹名
     */
    public static String keyOf(String folderPath) {
        return new File(folderPath).getName();
    }
}
