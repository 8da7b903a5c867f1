/*
 * Inner shake contract: reports a typed shake with optional video info, attaches or detaches an
 * easter-egg view, disables views, and handles setting clicks.
 */
package com.ss.android.ad.splash.core.shake

import android.widget.FrameLayout

import com.ss.android.ad.splash.core.model.SplashAdVideoInfo

interface IBDASplashShakeInnerCallBack {

    fun onShake(type: Int, videoInfo: SplashAdVideoInfo?)
    fun attachEasterEggView(easterEggView: FrameLayout)
    fun detachEasterEggView()
    fun disableView()
    fun onSettingViewClick()

    /**
     * 是否全屏展示摇一摇
     */
    fun onShakeAdFullScreen(): Boolean

}
