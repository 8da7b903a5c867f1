package com.ss.android.ad.splashapi;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ss.android.ad.splashapi.embedded.ISplashEmbeddedCallback;
import com.ss.android.ad.splashapi.embedded.SplashViewWrapper;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;
import com.ss.android.ad.splashapi.origin.ISplashAdOriginViewInteraction;

/**
 * Both view getters may return null, so callers must check before adding the result to a layout.
 */
public interface SplashAdNative {

    /**
     * call this function when you get an splash ad model
     * @param context Context is an Application Context
     * @return either null or a viewGroup ready to addView
     */
    @Nullable
    ViewGroup getSplashAdView(Context context);

    /**
     * Returns SplashAdNative so calls can be chained; the shake listener setter returns void and
     * ends a chain.
     */
    SplashAdNative setActionListener(SplashAdActionListener splashDisplayListener);

    void setShakeAdActionListener(ISplashShakeAdActionListener splashShakeAdListener);

    ISplashAdOriginViewInteraction getOriginViewInteraction();

    /**
     * 获取一个内嵌的开屏广告view，用户可以自行addView
     *
     * @param context App Context
     * @return 你要内嵌的view和用于交互的回调
     */
    @Nullable
    SplashViewWrapper tryGetEmbeddedSplashAdView(Context context, @Nullable ISplashAdModel splashAdModel, ISplashEmbeddedCallback splashEmbeddedCallback);

}
