/*
 * Returns the name of a file's parent folder. For example, /x/DCIM/a.jpg gives DCIM, and a path
 * with no parent gives "".
 */
package app.core.base.util.album.store.utils;

import java.io.File;

public class BucketUtils {

    /**
     * 文件所在文件夹的名字（相册分组名）
     */
    public static String bucketName(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent == null ? "" : parent.getName();
    }
}
