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

    /** Where a splash resource with this cache key is (or will be) kept: its recorded path, else a file named for the key under the SDK's cache folder; null without a key or a context. */
    public static String getResourceLocalPath(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        String recorded = SplashAdRepertory.getInstance().getResourceLocalPath(key);
        if (recorded != null) {
            return recorded;
        }
        android.content.Context context = com.ss.android.ad.splash.core.InitHelper.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "splash_ad_cache");
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length()).getAbsolutePath();
    }

    /** Videos are fetched in the background; images and other files on the caller's worker thread. The show type does not change it here. */
    public static boolean shouldDownloadFileAsync(int splashShowType, boolean isVideo) {
        return isVideo;
    }

    /** A top-view (origin) splash ad. */
    public static boolean isOriginSplashAd(com.ss.android.ad.splash.core.model.SplashAd ad) {
        return ad != null && ad.getIsOriginSplashAd();
    }

    /** A jump target for the url (an empty one for none). */
    public static com.ss.android.ad.splashapi.core.model.SplashAdUrlEntity getUrlEntity(String url) {
        return new com.ss.android.ad.splashapi.core.model.SplashAdUrlEntity(url == null ? null : url.trim());
    }

    /** The WeChat mini-program's jump target (as given; an empty one for none). */
    public static com.ss.android.ad.splashapi.core.model.SplashAdUrlEntity getWechatMicroUrlEntity(String url) {
        return getUrlEntity(url);
    }
}
