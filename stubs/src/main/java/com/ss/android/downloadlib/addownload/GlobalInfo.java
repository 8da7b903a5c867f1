// Stand-in for the ad download SDK (com.ss.android.downloadlib.addownload.GlobalInfo): the context and host hooks the
// SDK was given.
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.IApkUpdateHandler;

public final class GlobalInfo {
    private static volatile Context sContext;
    private static volatile IApkUpdateHandler sApkUpdateHandler;
    private static volatile DownloadNetworkFactory sDownloadNetworkFactory;
    // The host app's description and user hook: no host hands them over here, so they stay unset.
    private static volatile com.ss.android.download.api.model.DownloadAppInfo sAppInfo;
    private static volatile com.ss.android.download.api.config.IDownloadUserInfoListener sUserInfoListener;

    private GlobalInfo() {
    }

    public static void setContext(Context context) {
        sContext = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static IApkUpdateHandler getApkUpdateHandler() {
        return sApkUpdateHandler;
    }

    public static void setApkUpdateHandler(IApkUpdateHandler handler) {
        sApkUpdateHandler = handler;
    }

    public static DownloadNetworkFactory getDownloadNetworkFactory() {
        return sDownloadNetworkFactory;
    }

    public static void setDownloadNetworkFactory(DownloadNetworkFactory factory) {
        sDownloadNetworkFactory = factory;
    }

    public static com.ss.android.download.api.model.DownloadAppInfo getAppInfo() {
        return sAppInfo;
    }


    public static com.ss.android.download.api.config.IDownloadUserInfoListener getUserInfoListener() {
        return sUserInfoListener;
    }

}
