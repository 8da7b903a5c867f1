// Stand-in for the socialbase app downloader's helpers (com.ss.android.socialbase.appdownloader.AppDownloadUtils).
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public final class AppDownloadUtils {
    private AppDownloadUtils() {
    }

    /** The app's download folder (external files Download, else internal files/download). */
    public static String getAppDownloadPath(Context context) {
        File dir = context.getExternalFilesDir("Download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /** A file name for the url: its last path segment, else the default; ".apk" for an apk mime type. */
    public static String getValidName(String url, String defaultName, String mimeType) {
        String name = null;
        if (!TextUtils.isEmpty(url)) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = defaultName;
        }
        if ("application/vnd.android.package-archive".equals(mimeType) && name != null && !name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return name;
    }

    /** As getValidName(url, name, mimeType); a custom name is kept as given but for the apk suffix. */
    public static String getValidName(String url, String name, String mimeType, boolean isCustomName) {
        if (isCustomName && !TextUtils.isEmpty(name)) {
            return getValidName(null, name, mimeType);
        }
        return getValidName(url, name, mimeType);
    }

    /** Whether the app the download carries is installed. */
    public static boolean isApkInstalled(Context context, DownloadInfo info) {
        if (context == null || info == null || TextUtils.isEmpty(info.getPackageName())) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(info.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
