/*
 * Detects, on MIUI only, an ad click that tried to open an external app but did not leave the app,
 * and reports it as cancelled. recordAdClick stores the clicked ad, tag, refer and log id. The
 * next activity paused while that click is pending becomes the tracked one, and its stop and start
 * times are recorded. When that activity resumes, the gap decides whether the open was cancelled:
 * the code may fall back to the ad's H5 page, posts click_open_app_cancel, and then clears all
 * state. The callbacks and the recording methods share these singleton fields.
 */
package com.evsaria.android.superb.m_ad.util

import android.app.Activity
import android.os.SystemClock
import com.ss.android.ad.utils.ToolUtils
import com.evsaria.android.lifecycle.SimpleActivityLifecycleCallbacks
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.utils.log.Logger

object DeepLinkInterceptor {

    private var currentAd: AdModel? = null
    private var currentTag: String? = null
    private var currentRefer: String? = null
    private var currentLogId: Long = 0
    private var trackedActivityHash = 0
    private var startTimestamp: Long = 0
    private var stopTimestamp: Long = 0
    private var pauseTimestamp: Long = 0
    private val TAG = DeepLinkInterceptor::class.java.simpleName
    private val isMiui : Boolean = ToolUtils.isMiui()

    /**
     * Registered once, when the object is first used. The start, resume and stop callbacks ignore
     * every activity except the tracked one, which they match by hashCode.
     */
    init {
        ActivityLifecycleTracker.lifecycleCallbacks.add(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityStarted(activity: Activity) {
                if (trackedActivityHash != activity.hashCode()) return
                startTimestamp = SystemClock.uptimeMillis()
                Logger.d(TAG, "onActivityStarted: activity=${activity.javaClass.simpleName}, startTimestamp=$startTimestamp")
            }

            override fun onActivityResumed(activity: Activity) {
                if (trackedActivityHash != activity.hashCode()) return
                // For example, if the start is at 1000 ms and the resume at 1150 ms after a stop,
                // the 150 ms gap means the open went through. A resume at 1300 ms (300 ms) counts
                // as cancelled, and so does any resume when no stop was seen.
                val toResumeInterval = SystemClock.uptimeMillis() - startTimestamp
                val ad = currentAd
                val tag = currentTag
                val refer = currentRefer
                if (stopTimestamp == 0L || toResumeInterval > 200) {
                    // 未被停止或启动到恢复的间隔超过200ms时，视为取消打开应用
                    if (ad != null && tag != null && refer != null) {
                        if (AdSettings.isOpenAppInterceptFallbackH5()) {
                            AdJumpHelper.jumpToAd(activity, ad, tag, refer, true)
                        }
                        AdEventReporter.postAdEvent(ad, tag, "click_open_app_cancel", refer)
                    }
                }
                Logger.d(TAG, "onActivityResumed: activity=${activity.javaClass.simpleName}, startResumeInterval=$toResumeInterval, stopTimestamp=$stopTimestamp")
                // State is cleared on every resume of the tracked activity, whether or not a
                // cancel was reported, so each recorded click is judged at most once.
                clearState();
            }

            override fun onActivityPaused(activity: Activity) {
                // Only the first pause after a pending click is tracked. trackedActivityHash stays
                // nonzero until clearState runs, so later pauses leave the tracking alone.
                if (hasPendingAd() && trackedActivityHash == 0) {
                    trackedActivityHash = activity.hashCode()
                    pauseTimestamp = SystemClock.uptimeMillis()
                    Logger.d(TAG, "onActivityPaused: activity=${activity.javaClass.simpleName}, pauseTimestamp=$pauseTimestamp")
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (trackedActivityHash != activity.hashCode()) return
                stopTimestamp = SystemClock.uptimeMillis()
                Logger.d(TAG, "onActivityStopped: activity=${activity.javaClass.simpleName}, stopTimestamp=$stopTimestamp")
            }
        })
    }

    fun recordAdClick(adModel: AdModel, tag: String, refer: String, logId: Long) {
        if (!isMiui) return
        // State is cleared first, so a new click always drops the previous click's tracking, even
        // when the new ad is not recorded.
        clearState()
        // Only ads with a non-blank webUrl are recorded. For any other ad, the state stays
        // cleared.
        if (!adModel.webUrl?.trim().isNullOrEmpty()) {
            currentAd = adModel
            currentTag = tag
            currentRefer = refer
            currentLogId = logId
        }
    }

    fun matchesAd(adModel: AdModel, logId: Long): Boolean {
        // True only after a pause has bound an activity and both the ad and the log id equal the
        // recorded ones.
        return isMiui && currentAd == adModel && currentLogId == logId && trackedActivityHash != 0
    }

    /**
     * A log id of 0 counts as no pending ad, so a click recorded with log id 0 never starts
     * tracking.
     */
    private fun hasPendingAd(): Boolean = isMiui && currentAd != null && currentLogId != 0L

    private fun clearState() {
        currentAd = null
        currentRefer = null
        currentTag = null
        currentLogId = 0
        trackedActivityHash = 0
        startTimestamp = 0
        stopTimestamp = 0
        pauseTimestamp = 0
    }
}
