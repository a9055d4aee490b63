package app.core.base.util.album.store.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.dradera.app.utils.album.easyphoto.entity.Photo;

import java.io.IOException;
import java.io.InputStream;

public class PhotoMetaUtils {

    /**
     * 读出图片宽高填到 photo 上（只解码边界）
     */
    public static void readSize(Context context, Photo photo) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(photo.uri);
        if (in == null) {
            throw new IOException("cannot open " + photo.uri);
        }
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
        InputStream in = context.getContentResolver().openInputStream(photo.uri);
        if (in == null) {
            throw new IOException("cannot open " + photo.uri);
        }
        try {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                    || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        } finally {
            in.close();
        }
    }
}
