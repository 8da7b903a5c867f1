/*
 * Static entry point that hands out one shared splash ad manager instance through four interface
 * views. All four fields hold the same object, so state changed through one view is seen through
 * the others. Most getters run InitHelper.init with the given context before returning.
 */
package com.ss.android.ad.splash;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ad.splash.core.InitHelper;
import com.ss.android.ad.splash.core.SplashAdManagerImpl;
import com.ss.android.ad.splashapi.SplashAdHelper;
import com.ss.android.ad.splashapi.SplashAdLifecycleHandler;
import com.ss.android.ad.splashapi.SplashAdManager;
import com.ss.android.ad.splashapi.SplashAdUIConfigure;

public class SplashAdFactory {
    /**
     * Each following field casts the same instance to another interface, so if that instance stops
     * implementing one of them, class initialization fails with ClassCastException.
     */
    private static SplashAdManager sSplashManager = SplashAdManagerImpl.getInstance();
    private static SplashAdLifecycleHandler sSplashAdLifecycleHandler =
            (SplashAdLifecycleHandler) sSplashManager;
    private static SplashAdUIConfigure sSplashAdUiConfigure =
            (SplashAdUIConfigure) sSplashAdLifecycleHandler;
    private static SplashAdHelper sSplashAdHelper = (SplashAdHelper) sSplashAdUiConfigure;


    private SplashAdFactory() {
    }

    /**
     *
     * 开屏广告接入相关功能初始化
     */
    @Deprecated
    public static void init(@NonNull Context context) {
        InitHelper.init(context, null);
    }

    /**
     *
     * 开屏广告接入相关功能初始化
     */
    public static void init(@NonNull Context context, @Nullable SplashAdInitServiceBuilder builder) {
        InitHelper.init(context, builder);
    }

    /**
     *
     * @return 返回开屏广告请求预加载数据和一些信息提供的方法集合
     */
    @NonNull
    public static SplashAdManager getSplashAdManager(@NonNull Context context) {
        // Initialization is repeated on each getter call, so callers can skip an explicit init;
        // with these getters no service builder is ever supplied.
        InitHelper.init(context, null);
        return sSplashManager;
    }

    /**
     *
     * @return 返回开屏广告生命周期相关的方法集合
     */
    @NonNull
    public static SplashAdLifecycleHandler getSplashAdLifeCycleHandler(@NonNull Context context) {
        InitHelper.init(context, null);
        return sSplashAdLifecycleHandler;
    }

    /**
     *
     * @return 返回开屏广告UI相关方法集合
     */
    public static SplashAdUIConfigure getSplashAdUiConfigure(@NonNull Context context) {
        InitHelper.init(context, null);
        return sSplashAdUiConfigure;
    }

    /**
     *
     * @return 返回开屏广告帮助方法集合
     */
    public static SplashAdHelper getSplashAdHelper(@NonNull Context context) {
        // Unlike the other getters, this returns the shared instance without calling
        // InitHelper.init and ignores the context.
        return sSplashAdHelper;
    }
}
