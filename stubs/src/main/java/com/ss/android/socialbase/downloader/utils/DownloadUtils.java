// Stand-in for the socialbase downloader SDK's file helpers.
package com.ss.android.socialbase.downloader.utils;

import android.text.TextUtils;

import java.io.File;

public final class DownloadUtils {
    private DownloadUtils() {
    }

    /** The log tag for one of the downloader's users. */
    public static String getLoggerTag(String tag) {
        return "Downloader-" + tag;
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifi(android.content.Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the record's file is there and not empty. */
    public static boolean isFileDownloaded(com.ss.android.socialbase.downloader.model.DownloadInfo info) {
        return info != null && isFileDownloaded(info.getSavePath(), info.getName(), false);
    }

    /** True when dir/name exists as a non-empty file; with deleteIfEmpty an empty leftover is removed. */
    public static boolean isFileDownloaded(String dir, String name, boolean deleteIfEmpty) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return false;
        }
        if (file.length() > 0) {
            return true;
        }
        if (deleteIfEmpty) {
            file.delete();
        }
        return false;
    }
}
