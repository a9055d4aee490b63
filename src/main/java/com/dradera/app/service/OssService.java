/*
 * Singleton uploader built on OkHttp. Each call is queued on one background thread, where the
 * image may first be shrunk into the compression temp directory, and is then sent with a blocking
 * PUT; the result comes back on the main thread. Because the executor has only one thread, uploads
 * run one after another in the order they were called. endpoint is static and read when the
 * request is built, so it must be set before a queued upload runs.
 */
package com.dradera.app.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.prefs.LogUtils;
import app.util.BitmapUtils;
import app.util.PictureUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传到对象存储（OSS）：以 PUT endpoint/对象名 上传文件内容。对象名 = 目录 + 文件名，与 ImagePaths 拼出的地址一致。
 * 上传在后台线程依次进行，回调在主线程。
 */
public class OssService {
    private static final String tag = "OssService";
    /**
     * 压缩时图片长边的上限（像素）
     */
    public static final int MAX_SIDE = 1920;
    /**
     * 存储的地址，由配置给出：appData 的 ossHost（FlutterDataManager.setAppData）
     */
    public static String endpoint = "";

    private static volatile OssService instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static OssService getInstance() {
        if (instance == null) {
            synchronized (OssService.class) {
                if (instance == null) {
                    instance = new OssService();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the client once; later calls keep it.
     */
    public synchronized void initClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    /**
     * 原图上传
     */
    public void upload(String fileName, String localPath, String remoteDir, UploadCallback callback) {
        executor.execute(() -> put(fileName, localPath, remoteDir, callback));
    }

    /**
     * 先压缩（长边不超过 MAX_SIDE，JPEG）到 CompressTemp，再上传压缩后的文件
     */
    public void compressAndUpload(String fileName, String localPath, String remoteDir, UploadCallback callback) {
        executor.execute(() -> {
            String compressed = compress(fileName, localPath);
            if (compressed == null) {
                // The failure is reported on the main thread like every other outcome, and nothing
                // is uploaded.
                mainHandler.post(callback::onFailure);
                return;
            }
            // Uploads the compressed copy under the original fileName, so the remote object name
            // does not depend on the temp path.
            put(fileName, compressed, remoteDir, callback);
        });
    }

    private void put(String fileName, String localPath, String remoteDir, UploadCallback callback) {
        // Creates the client lazily on the worker thread if initClient was never called.
        initClient();
        // The body reads from the file when the request is sent, so the file must still exist at
        // that point.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath));
        // The URL is endpoint, a slash, then remoteDir and fileName joined directly; e.g.
        // remoteDir "avatar/" and "a.jpg" give endpoint/avatar/a.jpg, so remoteDir must supply any
        // separator it needs.
        try (Response response = client.newCall(new Request.Builder().url(endpoint + "/" + remoteDir + fileName).put(body).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx response becomes an exception, so it takes the same failure path as a
                // network error.
                throw new IOException("HTTP " + response.code());
            }
        } catch (Exception e) {
            LogUtils.error(tag, "upload " + localPath + ":" + e);
            mainHandler.post(callback::onFailure);
            return;
        }
        // Reached only when the request succeeded; the response has already been closed by
        // try-with-resources.
        mainHandler.post(callback::onSuccess);
    }

    /**
     * The compressed file's path, or null when the image can't be decoded or written.
     */
    private String compress(String fileName, String localPath) {
        if (localPath == null || !new File(localPath).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills in outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(localPath, options);
        int sample = 1;
        // Doubles the sample factor until the long side fits. For a 4000x3000 image: 4000 > 1920
        // at 1, 2000 > 1920 at 2, and 1000 fits at 4, so the image decodes at about 1000x750. A
        // file that cannot be decoded leaves both sizes at -1, so the loop is skipped and the full
        // decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
        if (bitmap == null) {
            return null;
        }
        // The temp copy reuses fileName, so a later compression with the same name overwrites it.
        String target = PictureUtils.getCompressTempAbsPath() + File.separator + fileName;
        boolean saved = BitmapUtils.saveBitmap(bitmap, target);
        bitmap.recycle();
        return saved ? target : null;
    }

    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }
}
