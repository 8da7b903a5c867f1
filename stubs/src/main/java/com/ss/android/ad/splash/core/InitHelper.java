// Stand-in for the in-house splash ad SDK's start (com.ss.android.ad.splash.core.InitHelper): once per process, hands the
// builder's settings (common params, executors, origin-splash operation, settings json) to the manager.
package com.ss.android.ad.splash.core;

import android.content.Context;

import com.ss.android.ad.splash.SplashAdInitServiceBuilder;

public final class InitHelper {
    private static volatile Context sContext;

    private InitHelper() {
    }

    public static synchronized void init(Context context, SplashAdInitServiceBuilder builder) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (builder == null) {
            return;
        }
        SplashAdManagerImpl manager = SplashAdManagerImpl.getInstance();
        manager.settings.put("commonParamsCallBack", builder.getCommonParamsCallBack());
        manager.settings.put("netWorkExecutor", builder.getNetWorkExecutor());
        manager.settings.put("scheduleDispatcherExecutor", builder.getScheduleDispatcherExecutor());
        manager.settings.put("trackDispatcherExecutor", builder.getTrackDispatcherExecutor());
        manager.settings.put("splashSettingsJson", builder.getSplashSettingsJson());
        if (builder.getOriginSplashOperation() != null) {
            manager.setOriginSplashOperation(builder.getOriginSplashOperation());
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
