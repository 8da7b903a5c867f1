/*
 * Receives splash ad lifecycle events: container readiness, load and show outcomes with an error
 * code and message, clicks, skips and close.
 */
package com.evsaria.android.superb.i_gromore.listener

import com.evsaria.android.superb.i_gromore.model.AdContainerBinder

interface SplashAdListener {
    fun onContainerReady(binder: AdContainerBinder?)
    fun onAdLoaded()
    fun onLoadFailed(code: Int, message: String?)
    fun onAdShown()
    fun onShowFailed(code: Int, message: String?)
    fun onAdClicked()
    fun onAdSkipped()
    fun onAdClosed()
}
