/*
 * Makes sure a scratch cache folder exists under external storage, then empties it.
 */
package app.util;

import java.io.File;

public class TempCacheUtils {

    /**
     * 创建temp缓存文件夹
     */
    public static final void createTempCache() {
        File cacheFile = new File(com.blankj.utilcode.util.PathUtils.getExternalStoragePath(), "SxTempCache");
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        // Stops if the folder could not be created or the path is a plain file; otherwise
        // everything inside is deleted, leaving the folder empty.
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(cacheFile) || !com.blankj.utilcode.util.FileUtils.isDir(cacheFile)) {
            return;
        }
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(cacheFile);
    }
}
