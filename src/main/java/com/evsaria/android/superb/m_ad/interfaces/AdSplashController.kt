/*
 * Controls a splash screen. It shows or hides it, reports whether it is showing, exposes splash
 * and ad containers, and finishes it with a delay that defaults to zero.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.ViewGroup

interface AdSplashController {
    fun setSplashVisible(visible: Boolean)
    fun isSplashShowing(): Boolean
    fun getSplashContainer(): ViewGroup
    fun getAdContainer(): ViewGroup
    fun finishSplash(delay: Long = 0L)
    fun hideSplash()
}
