/*
 * Passes the already loaded banner to a listener when BannerFetchTask found no request was needed.
 */
package com.evsaria.android.manager

import com.evsaria.android.callback.BannerLoadListener

class CachedBannerDeliverRunnable(private val listener: BannerLoadListener) : Runnable {
    override fun run() {
        listener.onBannerLoaded(PublishBannerManager.getBanner())
    }

}
