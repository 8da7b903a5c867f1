// Stand-in for the ad download SDK (com.ss.android.downloadlib.utils.ToolUtils): whether a download's app is installed.
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;

public final class ToolUtils {
    private ToolUtils() {
    }

    public static boolean isInstalledApp(NativeDownloadModel model) {
        Context context = GlobalInfo.getContext();
        if (model == null || context == null || TextUtils.isEmpty(model.getPackageName())) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(model.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
