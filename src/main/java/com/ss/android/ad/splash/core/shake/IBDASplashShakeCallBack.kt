/*
 * Receives shake events, guide-view taps with their coordinates, and setting-view clicks.
 */
package com.ss.android.ad.splash.core.shake

interface IBDASplashShakeCallBack {

    fun onShake()

    fun onClickGuideView(x: Float, y: Float)

    fun onSettingViewClick()

}
