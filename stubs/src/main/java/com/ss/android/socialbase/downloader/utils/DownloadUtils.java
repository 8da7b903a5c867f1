// Stand-in for the socialbase downloader SDK's file helpers.
package com.ss.android.socialbase.downloader.utils;

import android.text.TextUtils;

import java.io.File;

public final class DownloadUtils {
    private DownloadUtils() {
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
