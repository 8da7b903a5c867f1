// Stand-in for the in-house splash ad SDK's long-press callback
// (com.ss.android.ad.splash.core.ui.compliance.longclick.IBDASplashLongClickCallBack).
package com.ss.android.ad.splash.core.ui.compliance.longclick

/** Told the outcome of a long press on a splash ad: held to the end (a click at x, y), or let go early after [duration] ms. */
interface IBDASplashLongClickCallBack {
    fun onLongClickClick(x: Float, y: Float)

    fun onLongClickOtherClick(x: Float, y: Float, duration: Long)
}
