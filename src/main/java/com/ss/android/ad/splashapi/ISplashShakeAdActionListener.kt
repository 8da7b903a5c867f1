package com.ss.android.ad.splashapi

import android.view.View

/**
 * Describe:摇一摇广告上报V3回调
 */
interface ISplashShakeAdActionListener {
    /**
     * 摇一摇广告：合规一点击时回调
     */
    fun onShakeAdComplianceClick()

    /**
     * @return 是否自定义显示
     */
    fun showWebview(
        splashAdView: View,
        splashAdInfo: SplashAdInfo
    ): Boolean

    /**
     * 允许返回
     */
    fun enableBack()
}
