/*
 * Shrinks a share bitmap toward a byte budget. getBitmapByteCount measures the bitmap's in-memory
 * size. compressBitmap turns the ratio of that size to maxSize into a sample size, re-encodes the
 * bitmap as JPEG and decodes it subsampled as RGB_565. A bitmap already within budget, or given a
 * non-positive budget, comes back as the same instance.
 */
package com.evsaria.android.m_sharecontroller.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.ByteArrayOutputStream;

public class ShareBitmapCompressor {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns null for null input; a new bitmap is produced only when the sample size exceeds 1,
     * and the source is not recycled here.
     */
    public static Bitmap compressBitmap(Bitmap sourceBitmap, long maxSize) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sourceBitmap, new Long(maxSize)}, null, patchRedirect, true, 17557);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        if (sourceBitmap == null) {
            return null;
        }
        if (maxSize <= 0) {
            return sourceBitmap;
        }
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        int originSize = getBitmapByteCount(sourceBitmap);
        Logger.d("ShareBitmapCompressUtil", "bitmap size is " + originSize);
        // Subsampling by n cuts the pixel count by n squared, hence the square root; e.g.
        // 1,048,576 bytes against 32,768 gives ratio 32, sqrt about 5.66, so 6.
        int sampleSize = (int) Math.ceil(Math.sqrt(Math.ceil(originSize * 1.0f / maxSize)));
        // A zero-byte bitmap gives 0; treating it as 1 returns it unchanged.
        if (sampleSize == 0) {
            sampleSize = 1;
        }
        if (sampleSize == 1) {
            return sourceBitmap;
        }

        Logger.d("ShareBitmapCompressUtil", "compress sample size is " + sampleSize);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG carries no alpha, and the RGB_565 config set below halves bytes per pixel versus
        // ARGB_8888; BitmapFactory may round inSampleSize down to a power of two.
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byteArray = stream.toByteArray();
        BitmapFactory.Options resizeOpts = new BitmapFactory.Options();
        resizeOpts.inSampleSize = sampleSize;
        resizeOpts.inPurgeable = true;
        resizeOpts.inPreferredConfig = bitmapConfig;
        sourceBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, resizeOpts);

        return sourceBitmap;
    }

    public static int getBitmapByteCount(@Nullable Bitmap bitmap) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, 17556);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        if (bitmap == null) {
            return 0;
        }
        // getAllocationByteCount is tried only above KITKAT; a NullPointerException from it falls
        // through to getByteCount, and below HONEYCOMB_MR1 the size is row bytes times height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {
                // Do nothing, fall through.
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
