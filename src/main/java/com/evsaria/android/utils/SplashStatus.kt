package com.evsaria.android.utils

/**
 * Whether a splash ad is on screen; SplashAdController sets it when it puts the splash fragment up.
 */
object SplashStatus {
    @Volatile
    private var showing = false

    @JvmStatic
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }
}
