/*
 * Passes the cached banner to a listener; loadBanner posts it once loading has succeeded.
 */
package com.evsaria.android.manager

import com.evsaria.android.callback.BannerLoadListener

class BannerDeliverRunnable(private val listener: BannerLoadListener) : Runnable {
    override fun run() {
        listener.onBannerLoaded(PublishBannerManager.getBanner())
    }

}
