/*
 * Host hooks that can stop a candidate ad, or the embedded splash, while the SDK picks an ad.
 */
package com.ss.android.ad.splashapi;

import com.ss.android.ad.splashapi.origin.ISplashAdModel;

/**
 * 闪屏广告选择需要展示的广告时候的拦截器，通过实现其接口，来拦截广告以及嵌入式广告展示
 */
public interface BDASplashPickAdInterceptor {
    boolean interceptPickAd(ISplashAdModel iSplashAdModel);
    boolean interceptEmbeddedSplash();
}
