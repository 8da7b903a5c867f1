/*
 * Decides whether the app behind a download record is installed on the device.
 * isDownloadedAppInstalled needs all three of these: package info for the package, a launch intent
 * obtained through LaunchIntentHook, and an installed versionCode at least equal to the record's.
 * isInstalledFromSettings acts only when params carry download_settings. A flag there either hands
 * the check to the download library, or has a missing version code filled from params before
 * isDownloadedAppInstalled runs.
 */
package com.bytedance.gamecenter.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.appdownloader.AppDownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class AppInstallUtils {

    public static boolean isDownloadedAppInstalled(Context context, DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        String pkgName = downloadInfo.getPackageName();
        int verCode = downloadInfo.getAppVersionCode();
        PackageInfo packageInfo = getPackageInfoOrNull(context, pkgName);
        if (packageInfo == null) {
            return false;
        }

        // Package info alone is not enough. A package with no launchable activity counts as not
        // installed, and so does any package while the privacy hook blocks the lookup.
        if (!isPackageInstalled(context, pkgName)) {
            return false;
        }

        // A record version of 0 (unset) passes any installed version. A record of 12 against an
        // installed 11 gives false.
        return verCode <= packageInfo.versionCode;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {

        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }

        try {
            final PackageManager pm = context.getPackageManager();
            final Intent launchIntent;
            if (pm != null && (launchIntent = LaunchIntentHook.queryLaunchIntent(pm, pkgName)) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static PackageInfo getPackageInfoOrNull(@NonNull Context ctx, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException, thrown for a package that is not installed, is swallowed so
            // that callers only test for null.
            packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo;
    }

    public static boolean isInstalledFromSettings(Context context, JSONObject params, DownloadInfo downloadInfo) {

        JSONObject downloadSettings = params.optJSONObject("download_settings");
        if (downloadSettings != null) {
            final boolean parsePackageInfo = downloadSettings.optBoolean("live_download_get_install_status_parse_package_info", false);
            if (parsePackageInfo) {
                return AppDownloadUtils.isApkInstalled(context, downloadInfo);
            }
            // A positive version_code from params is written into the record itself, so the
            // comparison in isDownloadedAppInstalled uses it.
            if (downloadInfo.getAppVersionCode() <= 0) {
                int versionCode = params.optInt("version_code", 0);
                if (versionCode > 0) {
                    downloadInfo.setAppVersionCode(versionCode);
                }
            }

            return AppInstallUtils.isDownloadedAppInstalled(context, downloadInfo);
        }

        // Without download_settings the app is reported as not installed, whatever the device
        // holds.
        return false;
    }
}
