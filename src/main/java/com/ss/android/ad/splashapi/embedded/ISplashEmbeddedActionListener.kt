/*
 * Lets a host drive an embedded splash ad: init, pause with a reason, resume, switch away and
 * back.
 */
package com.ss.android.ad.splashapi.embedded

interface ISplashEmbeddedActionListener {
    fun doSplashAdInit()
    fun pauseSplashAd(pauseReason: Int)
    fun resumeSplashAd()
    fun switchAwaySplashAd()
    fun switchBackSplashAd()
}
