/*
 * Prepares image data and icon files for sharing. getShareIconPath writes a drawable resource as a
 * JPEG file into ShareUtils' cache directory, at the path getSharePath builds, so the icon can be
 * handed over as a file path. getShareImageBytes loads an image from storage and can stamp a
 * centered badge through drawAdditionIcon. It then shrinks the image with ShareBitmapCompressor
 * toward a 32 KB budget and returns it as JPEG bytes. bitmapToInputStream encodes a bitmap in
 * memory for the icon save.
 */
package com.evsaria.android.m_sharecontroller.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.i_sharecontroller.IBaseShareService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ShareImageUtils {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns null when external storage is not mounted and the existing path when the icon file
     * is already there; otherwise it writes the icon and returns the path only if the file now
     * exists, else an empty string.
     */
    public static String getShareIconPath(int resId, String fileName, Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(resId), fileName, context}, null, patchRedirect, true, 17588);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        //检测sd卡，如果没有则返回空
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;

        String fileSavePath = getSharePath(fileName, context);

        if (!StringUtils.isEmpty(fileSavePath)) {
            File iconFile = new File(fileSavePath);
            if (iconFile.exists()) {
                return fileSavePath;
            } else {
                if (context == null) {
                    return null;
                }
                Resources res = context.getResources();
                // Only BitmapDrawable resources get written; any other drawable type leaves no
                // file, so the final existence check yields an empty string.
                Drawable drawable = res.getDrawable(resId);
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    // Encoded as JPEG at quality 100 whatever the file name's extension, and saved
                    // into the same directory getSharePath uses, so the recomputed path below
                    // points at it.
                    InputStream inputStream = bitmapToInputStream(bd.getBitmap(), 100, Bitmap.CompressFormat.JPEG);
                    FileUtils.saveInputStream(inputStream, ShareUtils.getCacheDirPath(context), fileName);
                }

            }
            fileSavePath = getSharePath(fileName, context);

        }
        // Existence is checked again because the save may have written nothing, e.g. for a
        // non-bitmap drawable or a null stream from bitmapToInputStream.
        if (StringUtils.isEmpty(fileSavePath) || !new File(fileSavePath).exists()) {
            fileSavePath = "";
        }
        return fileSavePath;
    }

    /**
     * 此方法用于bitmap转换成InputStream
     *
     * @param format  可输入Bitmap.CompressFormat.PNG或Bitmap.CompressFormat.JPEG格式
     */
    private static InputStream bitmapToInputStream(Bitmap bm, int quality, Bitmap.CompressFormat format) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bm, new Integer(quality), format}, null, patchRedirect, true, 17585);
        if (patchProxyResult.isSupported) {
            return (InputStream) patchProxyResult.result;
        }
        // A null bitmap or a quality outside 1 to 100 yields null; otherwise the whole encoded
        // image is held in memory before being wrapped.
        if (bm == null || quality <= 0 || quality > 100) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(format, quality, baos);
        InputStream byteInput = new ByteArrayInputStream(baos.toByteArray());
        return byteInput;
    }

    /**
     * Only joins the cache directory from ShareUtils.getCacheDirPath with fileName; it does not
     * check that the file exists.
     */
    public static String getSharePath(String fileName, Context context) {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{fileName, context}, null, patchRedirect, true, 17586);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        return ShareUtils.getCacheDirPath(context) + File.separator + fileName;
    }


    /**
     * Returns null when the image can't be loaded, an empty array when compression yields no
     * bitmap, and otherwise JPEG bytes at quality 100.
     */
    public static byte[] getShareImageBytes(String imagePath, IBaseShareService.AdditionIconType additionIconType, int additionIconResId, Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{imagePath, additionIconType, new Integer(additionIconResId), context}, null, patchRedirect, true, 17587);
        if (patchProxyResult.isSupported) {
            return (byte[]) patchProxyResult.result;
        }

        Bitmap shareBitmap = BitmapUtils.getBitmapFromSD(imagePath, 200, 200, Bitmap.Config.ARGB_8888);
        if (shareBitmap == null) {
            return null;
        }
        if (additionIconType != null && additionIconType != IBaseShareService.AdditionIconType.NONE) {
            //如果bitmap不可修改，创建一个可修改的 否则无法绘图
            if (!shareBitmap.isMutable()) {
                // A Canvas throws IllegalStateException on an immutable bitmap, so a mutable
                // ARGB_8888 copy is made first.
                shareBitmap = shareBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // VIDEO and GIF both draw the resource named by additionIconResId; any other non-NONE
            // type leaves the bitmap as loaded.
            if (additionIconType == IBaseShareService.AdditionIconType.VIDEO) {
                drawAdditionIcon(shareBitmap, additionIconResId, context);
            } else if (additionIconType == IBaseShareService.AdditionIconType.GIF) {
                drawAdditionIcon(shareBitmap, additionIconResId, context);
            }

        }

        //注意，压缩后宽高可能有变化
        Bitmap shareBitmap1 = ShareBitmapCompressor.compressBitmap(shareBitmap, 1024 * 32L);
        // The 1024 * 32 budget is compared with the in-memory size, not the JPEG size; e.g. a 200
        // by 200 ARGB_8888 bitmap is 160,000 bytes, ratio ceil(4.88) = 5, sqrt about 2.24, so
        // sample size 3.
        if (shareBitmap1 == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        shareBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }
        // The bitmap is recycled once its bytes are taken, so it must not be used after this
        // point.
        shareBitmap1.recycle();

        return data;
    }

    /**
     * Centers the icon, its side capped at a third of the bitmap's shorter side and at the icon's
     * own width; e.g. a 300 by 180 bitmap and a 96-pixel icon give min(60, 96) = 60, scaled to 60
     * by 60 and drawn at (120, 60).
     */
    private static void drawAdditionIcon(Bitmap bitmap, int additionIconResId, Context context) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Integer(additionIconResId), context}, null, patchRedirect, true, 17589).isSupported) {
            return;
        }
        // A null bitmap or a negative resource id leaves the image untouched.
        if (bitmap == null || additionIconResId < 0) {
            return;
        }
        int targetW = bitmap.getWidth();
        int targetH = bitmap.getHeight();
        Canvas c = new Canvas(bitmap);
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), additionIconResId);
        if (iconBitmap != null) {
            int iconWidth = iconBitmap.getWidth();
            int diameter = Math.min(targetW, targetH) / 3;
            diameter = Math.min(diameter, iconWidth);

            if (iconWidth > diameter) {
                Bitmap target = Bitmap.createScaledBitmap(iconBitmap, diameter, diameter, true);
                // The decoded original is recycled once the scaled copy replaces it.
                iconBitmap.recycle();
                iconBitmap = target;
            }

            int left = (targetW - diameter) / 2;
            int top = (targetH - diameter) / 2;
            c.drawBitmap(iconBitmap, left, top, null);
        } else {
            return;
        }
    }

}
