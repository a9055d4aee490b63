/*
 * Renders text as a QR code Bitmap with ZXing. Non-empty options become encode hints, the
 * resulting BitMatrix is mapped cell by cell to the two given colors, and the pixel array is
 * copied into an ARGB_8888 bitmap. Null is returned for empty content, a negative size or a
 * WriterException.
 */
package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    // Fixed 147x147 QR code with the given foreground and background colors
    public static Bitmap createQrCode(String content, int colorBlack, int colorWhite) {
        // The empty margin adds no MARGIN hint, so ZXing's default quiet zone applies; "H"
        // requests the highest error-correction level.
        return createQrCodeWithOptions(
                content, 147, 147, "UTF-8", "H", "",
                colorBlack, colorWhite
        );
    }

    public static Bitmap createQrCodeWithOptions(
            String content,
            int widthPix, int heightPix,
            String charset, String errorCorrection,
            String margin, int colorBlack, int colorWhite) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (widthPix >= 0 && heightPix >= 0) {
            try {
                // Options passed as empty strings are left out of the hints, so ZXing falls back
                // to its defaults for them.
                Hashtable<EncodeHintType, String> hst = new Hashtable<>();
                if (!TextUtils.isEmpty(charset)) {
                    hst.put(EncodeHintType.CHARACTER_SET, charset);
                }
                if (!TextUtils.isEmpty(errorCorrection)) {
                    hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
                }
                if (!TextUtils.isEmpty(margin)) {
                    hst.put(EncodeHintType.MARGIN, margin);
                }
                // 二维码矩阵转为一维数组
                QRCodeWriter writer = new QRCodeWriter();
                // The writer scales the code to the requested size, so the matrix is widthPix by
                // heightPix and every index below fits the pixel array.
                BitMatrix matrix = writer.encode(
                        content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst
                );
                // Row-major layout: cell (x, y) goes to y * widthPix + x, so in a 147-wide code
                // (2, 1) lands at index 149.
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; ++y) {
                    for (int x = 0; x < widthPix; ++x) {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = colorBlack;
                        } else {
                            pixels[y * widthPix + x] = colorWhite;
                        }
                    }
                }
                // 生成二维码图片
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                // The stride equals widthPix because each row sits contiguously in the array.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
