/*
 * Reads an image's pixel size and EXIF orientation from a Photo. Its content is opened by Uri when
 * one is set, and by file path otherwise. Each method opens its own stream and closes it in
 * finally.
 */
package app.core.base.util.album.store.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoMetaUtils {

    /**
     * 读出图片宽高填到 photo 上（只解码边界）
     */
    public static void readSize(Context context, Photo photo) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no bitmap is allocated. If decoding fails, BitmapFactory
        // sets outWidth to -1, and the photo receives that value.
        options.inJustDecodeBounds = true;
        InputStream in = open(context, photo);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        photo.width = options.outWidth;
        photo.height = options.outHeight;
    }

    /**
     * EXIF 方向为 90 或 270 度（显示时宽高互换）
     */
    public static boolean isRotated(Context context, Photo photo) throws IOException {
        InputStream in = open(context, photo);
        try {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Transpose and transverse also turn the image a quarter turn, so all four
            // orientations swap width and height when shown.
            return orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                    || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        } finally {
            in.close();
        }
    }

    /**
     * 图片内容：有 Uri 时经 ContentResolver，只有路径时（预选的、不在相册里的图片）读文件
     */
    private static InputStream open(Context context, Photo photo) throws IOException {
        InputStream in = photo.uri != null ? context.getContentResolver().openInputStream(photo.uri)
                : new FileInputStream(photo.path);
        // openInputStream can return null, which becomes an IOException so callers handle one
        // failure path.
        if (in == null) {
            throw new IOException("cannot open " + photo.uri);
        }
        return in;
    }
}
