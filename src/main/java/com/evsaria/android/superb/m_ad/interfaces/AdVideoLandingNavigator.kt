/*
 * Exposes a nullable video container and a landing-page call whose defaults are logicId "video",
 * no pause and position zero.
 */
package com.evsaria.android.superb.m_ad.interfaces

import android.view.ViewGroup

interface AdVideoLandingNavigator {
    fun getVideoContainer(): ViewGroup?
    fun gotoVideoLandingPage(logicId: String = "video", pauseVideo: Boolean = false, currentPositionMs: Long = 0L): Boolean
}
