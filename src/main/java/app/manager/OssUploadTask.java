/*
 * Uploads a list of images one at a time through OssService and answers a Flutter
 * MethodChannel.Result with a JSON list of the stored paths. startUpload parses the JSON argument
 * into pendingUrls, keeps the Result and calls uploadAt(0). Each upload success records a path and
 * moves on to the next index; reaching the end of the list, or any failure, calls finish. finish
 * clears callback before answering, so each Result is answered at most once. A generation counter,
 * raised on every start, makes callbacks left over from an earlier run return without touching the
 * lists.
 */
package app.manager;

import com.dradera.app.service.OssService;

import client.core.app.storage.ImagePaths;
import app.util.EmptyUtils;
import app.util.PictureUtils;
import app.prefs.CollectionUtils;
import app.prefs.JsonUtils;
import app.prefs.LogUtils;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

public class OssUploadTask {

    public static volatile OssUploadTask instance;
    public MethodChannel.Result callback;
    /**
     * Holds one ImagePaths.userImagePath entry per finished upload, in list order; skipped empty
     * entries add nothing.
     */
    public List<String> uploadedUrls = new ArrayList<>();
    public List<String> pendingUrls = new ArrayList<>();
    /**
     * Changed only in startUpload; each uploadAt call captures the value current when its upload
     * starts.
     */
    private volatile int generation;

    public OssUploadTask() {

    }
    public static OssUploadTask getInstance() {
        if (instance == null) {
            synchronized (OssUploadTask.class) {
                if (instance == null) {
                    instance = new OssUploadTask();
                }
            }
        }
        return instance;
    }

    public void startUpload(Object obj, MethodChannel.Result res) {
        // The lists and callback are shared singleton state. Each start answers any unfinished
        // previous call, resets both lists and then replaces the callback.
        if (callback != null) {
            finish(false);
        }
        // Raised before the lists are cleared, so late callbacks from the replaced run see a
        // mismatch and cannot add to the new run's list.
        generation++;
        clearLists();
        // String.valueOf turns a null argument into "null", which Gson parses to a null list, so
        // it ends at the empty check below.
        List<String> plist = JsonUtils.getInstance().fromJson(String.valueOf(obj), new TypeToken<ArrayList<String>>() {
        }.getType());
        // Stored before the empty check, so finish(false) has a Result to answer.
        callback = res;
        LogUtils.debug("test_","plist:"+ JsonUtils.getInstance().toJson(plist));
        if (CollectionUtils.isEmpty(plist)) {
            finish(false);
            return;
        }
        // The parsed list itself becomes pendingUrls; clearLists on the next start clears this
        // list.
        pendingUrls = plist;
        uploadAt(0);

    }

    public final void clearLists() {
        pendingUrls.clear();
        uploadedUrls.clear();
    }

    public final void finish(boolean isSuccess) {
        // Nulling callback before answering makes repeat calls return early, and it lets
        // startUpload's callback check tell whether a run is still open.
        MethodChannel.Result result = callback;
        if (result == null) {
            return;
        }
        callback = null;
        // Both outcomes send the JSON of uploadedUrls: the full list on success, and on failure
        // the paths uploaded so far as error details, with an empty code and message.
        if (isSuccess) {
            String str = JsonUtils.getInstance().toJson(uploadedUrls);
            result.success(str);
        } else {
            // 上传失败直接返回
            result.error("","", JsonUtils.getInstance().toJson(uploadedUrls));
        }
    }

    public final void uploadAt(final int index) {
        // Empty entries are skipped by recursion. For example ["a", "", "b"] uploads a and then b,
        // and Flutter gets two paths.
        if (index >= pendingUrls.size()) {
            finish(true);
            return;
        }
        String url = pendingUrls.get(index);
        if (EmptyUtils.isEmpty(url)) {
            uploadAt(index + 1);
            return;
        }
        final int gen = generation;
        // initClient is called before every single upload, not once per run.
        OssService.getInstance().initClient();
        // 添加后缀.png
        String fileName = PictureUtils.getFileNameFromUrl(url);
        // The recorded path is built from fileName without the ".png" added to the upload name.
        OssService.getInstance().compressAndUpload(fileName+".png", url, ImagePaths.userDir(), new OssService.UploadCallback() {
            @Override
            public void onSuccess() {
                // A callback from a run that startUpload has replaced does nothing.
                if (gen != generation) {
                    return;
                }
                uploadedUrls.add(ImagePaths.userImagePath(fileName));
                // The next upload starts only from this success callback, so uploads run one after
                // another and the paths keep the input order.
                uploadAt(index+1);
            }

            @Override
            public void onFailure() {
                if (gen != generation) {
                    return;
                }
                // One failure ends the run, and the entries after it are never uploaded.
                finish(false);
            }
        });
    }
}
