/*
 * Callback contract through which splash ad code reports to its host what happened on screen:
 * skips, clicks, timeouts, errors, pre-draw and real show, plus the analytics events for show end
 * and click. Both onSkip overloads accept null extras. The second overload adds an explicit
 * skip-button flag, which extras may also carry.
 */
package com.ss.android.ad.splash.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splashapi.core.ISplashAdEndExtras;
import com.ss.android.ad.splashapi.core.model.SplashAdClickConfig;
import com.ss.android.ad.splashapi.origin.ISplashAdModel;

public interface SplashAdInteraction {

    /**
     *  @param extras  Splash ad extended data
     */
    void onSkip(@NonNull SplashAd splashAd, @Nullable ISplashAdEndExtras extras);

    /**
     *  @param fromSkipBtn     is from click skip button
     *  @param extras  Splash ad extended data
     */
    void onSkip(@NonNull SplashAd splashAd, boolean fromSkipBtn, @Nullable ISplashAdEndExtras extras);

    void enableBack();

    /**
     * Deprecated. onImageAdClick below takes the same two non-null arguments.
     */
    @Deprecated
    boolean onVideoAdClick(@NonNull SplashAd splashAd, @NonNull SplashAdClickConfig adClickConfig);

    boolean onImageAdClick(@NonNull SplashAd splashAd, @NonNull SplashAdClickConfig adClickConfig);
    void resetStatus();

    void onTimeOut(@NonNull SplashAd splashAd);

    void onSplashViewPreDraw(@NonNull SplashAd splashAd);

    void onShakeAdSettingClick();

    void onError();

    boolean loadWebView(@NonNull SplashAd splashAd);
    void onSplashRealShow();

    /**
     * Overload without the jump-trigger reason taken by the next method. Its splashAd has no
     * nullness annotation, unlike the callbacks above.
     */
    void sendShowOverEvent(SplashAd splashAd);

    /**
     * 展示结束 -> 进入 splash页面 的原因
     *
     * @param jumpTrigger
     */
    void sendShowOverEvent(SplashAd splashAd, int jumpTrigger);

    /**
     * 闪屏广告点击事件
     */
    void sendSplashAdClickEvent(ISplashAdModel adModel, SplashAdClickConfig clickConfig);

    /**
     * 闪屏开始展示时时间
     */
    void setAdShowTime(long time);
}
