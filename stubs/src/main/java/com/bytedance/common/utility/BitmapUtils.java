// Stand-in for the bytedance common utility BitmapUtils (com.bytedance.common.utility): turns a JPEG
// upright according to its EXIF orientation and writes it back.
package com.bytedance.common.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * rotateImage rewrites a JPEG rotated 90, 180 or 270 degrees upright at quality 95, then marks its
 * EXIF orientation normal; other orientations return false. getBitmapFromSD picks the largest
 * power-of-two sample keeping both sides at least the maximum: 4000x3000 with 1000x700 gives 4.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static boolean rotateImage(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) return false;
            Bitmap src = BitmapFactory.decodeFile(path);
            if (src == null) return false;
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            try (FileOutputStream fos = new FileOutputStream(path)) {
                out.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            }
            exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exif.saveAttributes();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Decodes the image file at path, scaled down (by powers of two) to about maxWidth x maxHeight,
     * in the given config; null when the file can't be decoded.
     */
    public static android.graphics.Bitmap getBitmapFromSD(String path, int maxWidth, int maxHeight, android.graphics.Bitmap.Config config) {
        if (path == null) {
            return null;
        }
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }
}
