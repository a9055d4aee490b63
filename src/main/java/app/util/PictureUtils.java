/*
 * Manages the app's picture folders on external storage and a few file-name helpers. A fixed app
 * folder holds Temp and CompressTemp. The Dir methods create these on demand with a .nomedia
 * marker so the gallery skips them, the Path methods only build the paths, and clearTempFiles
 * deletes both folders. saveImageToGallery copies an image under Pictures on an IO thread and then
 * requests a media scan.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

public class PictureUtils {
    /**
     * Runs on the UI thread and removes both folders whole; the next getTempDir or
     * getCompressTempDir call creates them again.
     */
    public static void clearTempFiles() {
        ThreadUtils.runOnUiThread(() -> {
            com.blankj.utilcode.util.FileUtils.delete(getTempPath());
            com.blankj.utilcode.util.FileUtils.delete(getCompressTempPath());
        });
    }

    /**
     * Returns quietly when the external root is missing. An existing target file with the same
     * name is kept, not overwritten.
     */
    public static void saveImageToGallery(final String path) {
        final String rootPath = getExternalRoot();
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(rootPath)) {
            return;
        }
        final String subPath = File.separator + "Pictures" + File.separator + "ShunXi";
        final String dirPath = rootPath + subPath;
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(dirPath);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                File file = com.blankj.utilcode.util.FileUtils.getFileByPath(path);
                String fileName = file.getName();
                // The gallery name is the text after the last underscore, so "temp_123.png"
                // becomes "123.png".
                fileName = getLastSegment(fileName);
                String targetPath = dirPath + File.separator + fileName;
                if (!com.blankj.utilcode.util.FileUtils.isFileExists(targetPath)) {
                    com.blankj.utilcode.util.FileUtils.copy(path, targetPath);
                }
                return targetPath;
            }

            @Override
            public void onSuccess(String targetPath) {
                File file = com.blankj.utilcode.util.FileUtils.getFileByPath(targetPath);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                scanIntent.setData(uri);
                // The scan broadcast is sent only through a live top activity; otherwise no scan
                // is requested.
                if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {
                    com.blankj.utilcode.util.ActivityUtils.getTopActivity().sendBroadcast(scanIntent);
                }
            }
        });
    }

    public static void createNoMediaFile(String parent) {
        String path = parent + File.separator + ".nomedia";
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
            com.blankj.utilcode.util.FileUtils.createOrExistsFile(path);
        }
    }

    public static File getCompressTempDir() {
        return ensureDir(getCompressTempPath());
    }

    public static String getCompressTempPath() {
        return getShunXiDir() + File.separator + "CompressTemp";
    }

    public static String getCompressTempAbsPath() {
        File file = getCompressTempDir();
        return file.getAbsolutePath();
    }

    /**
     * Creates the app root folder, then path, then its .nomedia marker, and returns path as a File
     * whether or not creation succeeded.
     */
    public static File ensureDir(String path) {
        File shunxi = com.blankj.utilcode.util.FileUtils.getFileByPath(getShunXiDir());
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(shunxi);
        File target = com.blankj.utilcode.util.FileUtils.getFileByPath(path);
        com.blankj.utilcode.util.FileUtils.createOrExistsDir(target);
        createNoMediaFile(target.getAbsolutePath());
        return target;
    }

    /**
     * "a_" gives "a" because split drops trailing empty parts, "_" gives "" through the length
     * check, and text without an underscore comes back whole.
     */
    public static String getLastSegment(String path) {
        if (!TextUtils.isEmpty(path)) {
            String[] arr = path.split("_");
            if (arr.length > 0) {
                return arr[arr.length - 1];
            }
        }
        return "";
    }

    public static String getShunXiDir() {
        final String rootPath = com.blankj.utilcode.util.PathUtils.getExternalStoragePath();
        return String.format("%s%sShunXi", rootPath, File.separator);
    }

    public static File getTempDir() {
        return ensureDir(getTempPath());
    }

    public static String getTempPath() {
        return getShunXiDir() + File.separator + "Temp";
    }

    public static String getTempAbsPath() {
        File file = getTempDir();
        return file.getAbsolutePath();
    }

    /**
     * Cuts at the last dot: "a.b.png" gives "a.b", a name without a dot comes back unchanged, and
     * ".nomedia" gives "".
     */
    public static String stripExtension(String str) {
        String result = str;
        if (result != null && result.length() > 0) {
            int index = result.lastIndexOf('.');
            if (index > -1 && index < result.length()) {
                return result.substring(0, index);
            }
        }
        return result;
    }

    public static String getExternalRoot() {
        File file = Environment.getExternalStorageDirectory();
        if (file == null) {
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * A URL whose path is "/img/pic.jpg" gives "pic"; the query is ignored because only the path
     * is split.
     */
    public static String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            return getFileNameFromUri(uri);
        }
        return "";
    }

    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        if (TextUtils.isEmpty(uri.getPath())) {
            return "";
        }
        // "/img/" yields "img", and "/" yields an empty array, which is why the length is checked.
        String[] list = uri.getPath().split("/");
        if (list.length > 0) {
            String fileName = list[list.length - 1];
            return stripExtension(fileName);
        }
        return "";
    }

    //返回一个带时间戳的临时文件名称
    public static String generateTempName() {
        // getLastSegment turns this name into "<millis>.png".
        String timeStamp = String.valueOf(System.currentTimeMillis());
        return "temp_" + timeStamp + ".png";
    }
}
