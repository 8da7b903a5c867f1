// Stand-in for the in-house splash ad SDK's helpers (com.ss.android.ad.splash.utils.SplashAdUtils).
package com.ss.android.ad.splash.utils;

import com.ss.android.ad.splash.core.SplashAdRepertory;
import com.ss.android.ad.splash.core.model.SplashAdImageInfo;

import java.io.File;

public final class SplashAdUtils {

    private SplashAdUtils() {
    }

    /** True when the image's file was downloaded and is still on disk. */
    public static boolean hasSplashImageDownloaded(SplashAdImageInfo imageInfo, SplashAdRepertory repertory) {
        if (imageInfo == null || repertory == null) {
            return false;
        }
        String path = repertory.getResourceLocalPath(imageInfo.getKey());
        return path != null && new File(path).isFile();
    }

    /** The screen's {width, height} in pixels. */
    public static int[] getScreenSize() {
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The local file of a downloaded image, else null. */
    public static String getSplashImageLocalPath(SplashAdImageInfo imageInfo) {
        SplashAdRepertory repertory = SplashAdRepertory.getInstance();
        return hasSplashImageDownloaded(imageInfo, repertory) ? repertory.getResourceLocalPath(imageInfo.getKey()) : null;
    }

    /** The colour a "#RRGGBB" or "#AARRGGBB" string names, else the default. */
    public static int getOrDefaultColor(String color, int defaultColor) {
        try {
            return android.graphics.Color.parseColor(color);
        } catch (RuntimeException e) {
            return defaultColor;
        }
    }
}
