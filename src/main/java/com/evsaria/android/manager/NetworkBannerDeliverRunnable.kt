/*
 * Delivers the banner after a fresh request; it is null if that request failed.
 */
package com.evsaria.android.manager

import com.evsaria.android.callback.BannerLoadListener

class NetworkBannerDeliverRunnable(private val listener: BannerLoadListener) : Runnable {
    override fun run() {
        listener.onBannerLoaded(PublishBannerManager.getBanner())
    }

}
