// Stand-in for the ad download SDK's install query (com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper).
package com.ss.android.downloadlib.addownload.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;

import java.util.List;

/** Asks the package manager whether each app is installed and whether the offered version is newer. */
public final class DownloadInstallHelper {

    public interface DownloadInstallCallback {
        void onInstallQueryComplete(List<DownloadInstallInfo> list);
    }

    private DownloadInstallHelper() {
    }

    /** Fills each item's install status and hands the same list back. */
    public static void queryInstallStatus(Context context, List<DownloadInstallInfo> list, DownloadInstallCallback callback) {
        if (list == null) {
            return;
        }
        PackageManager pm = context == null ? null : context.getPackageManager();
        for (DownloadInstallInfo info : list) {
            info.setInstallStatus(statusOf(pm, info));
        }
        if (callback != null) {
            callback.onInstallQueryComplete(list);
        }
    }

    private static int statusOf(PackageManager pm, DownloadInstallInfo info) {
        String pkg = info.getAppPackageName();
        if (pm == null || pkg == null || pkg.isEmpty()) {
            return DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT;
        }
        PackageInfo installed;
        try {
            installed = pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return DownloadInstallInfo.DOWNLOAD_INSTALL_DEFAULT;
        }
        return compareVersions(installed.versionName, info.getVersionName()) < 0
                ? DownloadInstallInfo.DOWNLOAD_INSTALL_UPGRADE : DownloadInstallInfo.DOWNLOAD_INSTALL_NORMAL;
    }

    /** Compares dotted version names part by part (numbers as numbers); a missing or empty name counts as equal. */
    static int compareVersions(String installed, String offered) {
        if (installed == null || offered == null || installed.isEmpty() || offered.isEmpty()) {
            return 0;
        }
        String[] a = installed.split("\\.");
        String[] b = offered.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
