package com.bytedance.awemeopen.core.live

import android.os.Handler
import android.os.Looper
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.infra.base.settings.SettingsManager

/**
 * Asks the live status service, now and then, whether the authors of the items around the
 * current one are live. A page says which items to ask about (getDetectItems); the answers reach
 * the page through the service's room observers. Detection repeats each time the service's
 * cached statuses expire (ao_live_config.feed_live_cache_max_validate_time, seconds; 300 when
 * absent), until stopDetect.
 */
abstract class LiveDetector {

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val detectTask = object : Runnable {
        override fun run() {
            if (!running) return
            detectNow()
            handler.postDelayed(this, intervalMillis())
        }
    }

    /** The items whose authors are asked about; an empty list asks nothing. */
    abstract fun getDetectItems(): List<LiveImpression>

    /** Starts (or restarts) detection: at once when [immediately], else after one interval. */
    fun startDetect(immediately: Boolean) {
        handler.removeCallbacks(detectTask)
        running = true
        if (immediately) {
            detectTask.run()
        } else {
            handler.postDelayed(detectTask, intervalMillis())
        }
    }

    fun stopDetect() {
        running = false
        handler.removeCallbacks(detectTask)
    }

    /** Detaches the detector from its page for good: no pending detection stays scheduled. */
    fun removeObserver() {
        stopDetect()
    }

    private fun detectNow() {
        val items = getDetectItems()
        if (items.isEmpty()) return
        ServiceManager2.getService(HistoryRepository::class.java).updateLiveImpressions(items)
    }

    private fun intervalMillis(): Long =
        (SettingsManager.getSettings("ao_live_config")?.optLong("feed_live_cache_max_validate_time")
            ?.takeIf { it > 0 } ?: 300L) * 1000
}
