// Stand-in for the Aliyun OSS Android SDK (object storage; the service can't be had): a client that
// "uploads" an object by copying the local file to <cache dir>/oss/<bucket>/<object key>, so the
// app's upload flow runs and its result can be looked at.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSClient {

    private final File root;

    /**
     * endpoint names the storage region's host; the stand-in keeps nothing remote.
     */
    public OSSClient(Context context, String endpoint) {
        this.root = new File(context.getCacheDir(), "oss");
    }

    /**
     * Stores the file under the key; throws when the file can't be read or stored.
     */
    public void putObject(String bucketName, String objectKey, String uploadFilePath) throws IOException {
        File src = new File(uploadFilePath);
        if (!src.isFile()) {
            throw new IOException("no such file: " + uploadFilePath);
        }
        File dst = new File(new File(root, bucketName), objectKey);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
