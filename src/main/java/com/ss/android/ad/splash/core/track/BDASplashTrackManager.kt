/*
 * Singleton that forwards four client-side ad tracking events (expose, click, play, play over) to
 * the tracker taken from GlobalInfo. Every call is wrapped by execute, which hands it to the track
 * dispatcher when called on the main thread and otherwise runs it inline. A null tracker turns
 * every event into a no-op.
 */
package com.ss.android.ad.splash.core.track

import android.os.Looper
import android.view.View

import com.ss.android.ad.splash.core.GlobalInfo
import com.ss.android.ad.splashapi.core.track.ISplashAdTracker

import org.json.JSONObject

class BDASplashTrackManager private constructor() : ISplashAdTracker {

    /**
     * Read once at construction and never reassigned, so a null here lasts for the singleton's
     * whole life.
     */
    private val tracker = GlobalInfo.getSplashAdTracker()

    private val executor = GlobalInfo.getTrackDispatcher()

    companion object {

        // SYNCHRONIZED lazy keeps a single instance even if inst is first called from several
        // threads at once.
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BDASplashTrackManager()
        }

        @JvmStatic
        fun inst(): BDASplashTrackManager {
            return this.instance
        }
    }

    override fun onC2SExpose(
        view: View?,
        adid: Long,
        urls: List<String>?,
        logExtra: String?,
        isStandard: Boolean,
        nonStdAdid: Long,
        adExtJson: JSONObject?
    ) {
        // When dispatched, the lambda holds the view and other arguments until the dispatcher runs
        // it.
        execute {
            tracker?.onC2SExpose(view, adid, urls, logExtra, isStandard, nonStdAdid, adExtJson)
        }
    }

    override fun onC2SClick(
        view: View?,
        adid: Long,
        urls: List<String>?,
        logExtra: String?,
        isStandard: Boolean,
        nonStdAdid: Long,
        adExtJson: JSONObject?
    ) {
        execute {
            tracker?.onC2SClick(view, adid, urls, logExtra, isStandard, nonStdAdid, adExtJson)
        }
    }

    override fun onC2SPlay(
        view: View?,
        adid: Long,
        urls: List<String>?,
        logExtra: String?,
        isStandard: Boolean,
        nonStdAdid: Long,
        adExtJson: JSONObject?
    ) {
        execute {
            tracker?.onC2SPlay(view, adid, urls, logExtra, isStandard, nonStdAdid, adExtJson)
        }
    }

    override fun onC2SPlayOver(
        view: View?,
        adid: Long,
        urls: List<String>?,
        logExtra: String?,
        isStandard: Boolean,
        nonStdAdid: Long,
        adExtJson: JSONObject?
    ) {
        execute {
            tracker?.onC2SPlayOver(view, adid, urls, logExtra, isStandard, nonStdAdid, adExtJson)
        }
    }

    // Tracking calls made on the main thread are moved to the track dispatcher
    private fun execute(track: () -> Unit) {
        // Off the main thread the event runs synchronously, so the caller waits until the tracker
        // returns.
        if (isMain()) {
            executor.execute {
                track()
            }
        } else {
            track()
        }
    }

    /**
     * A thread with no looper gets null from myLooper and counts as not main.
     */
    private fun isMain(): Boolean = Looper.myLooper() == Looper.getMainLooper()

}
