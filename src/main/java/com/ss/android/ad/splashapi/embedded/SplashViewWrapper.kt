package com.ss.android.ad.splashapi.embedded

import android.view.ViewGroup
import com.ss.android.ad.splashapi.origin.ISplashAdModel

/**
 * 内嵌开屏广告View的封装
 */
data class SplashViewWrapper(
    val splashAdView: ViewGroup?,
    val splashAdModel: ISplashAdModel?,
    val splashActionListener: ISplashEmbeddedActionListener?)
