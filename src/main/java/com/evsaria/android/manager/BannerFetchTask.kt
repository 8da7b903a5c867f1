/*
 * Runs as a committed background task that fetches the banner if none is loaded, then posts
 * delivery to the listener on the shared handler.
 */
package com.evsaria.android.manager

import com.evsaria.android.callback.BannerLoadListener

class BannerFetchTask(private val listener: BannerLoadListener?) : Runnable {
    override fun run() {
        // Check and request share one lock, so a waiting task finds the banner loaded if the first
        // request succeeded.
        synchronized(PublishBannerManager.lock) {
            if(!PublishBannerManager.isBannerLoaded()) {
                PublishBannerManager.requestBanner()
                listener?.let {
                    PublishBannerManager.handler.post(NetworkBannerDeliverRunnable(it))
                }
            } else {
                listener?.let {
                    PublishBannerManager.handler.post(CachedBannerDeliverRunnable(it))
                }
            }
        }
    }

}
