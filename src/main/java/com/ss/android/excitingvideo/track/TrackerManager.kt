/*
 * The three public methods differ only in the label they pass to send, which looks up the host's
 * tracker through ServiceLocator on each call.
 */
package com.ss.android.excitingvideo.track

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.excitingvideo.model.BaseAd

/** Third-party play tracking: hands the ad's play / play-over / effective-play urls to the host's tracker. */
object TrackerManager {
    @JvmStatic
    fun sendPlay(ad: BaseAd?, urls: List<String>?) = send(ad, "play", urls)

    @JvmStatic
    fun sendPlayOver(ad: BaseAd?, urls: List<String>?) = send(ad, "play_over", urls)

    @JvmStatic
    fun sendPlayEffective(ad: BaseAd?, urls: List<String>?) = send(ad, "play_effective", urls)

    private fun send(ad: BaseAd?, label: String, urls: List<String>?) {
        // A null ad or null or empty urls means no lookup and nothing sent; a missing tracker also
        // drops the event.
        if (ad == null || urls.isNullOrEmpty()) return
        ServiceLocator.get(ITrackerListener::class.java)?.trackUrls(ad, label, urls)
    }
}
