/*
 * Reports to the server how long each video item was played. Once a check-in result arrives, it
 * registers itself as the video service's play state listener. onProgress and onDuration then
 * drive a DurationCounter, and each finished count is posted, together with the item id and video
 * duration, from a submitted task.
 */
package com.evsaria.android.base.fission

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.i_video.IVideoService
import com.evsaria.android.i_video.ProgressListener
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.CheckInHelper
import com.evsaria.android.utils.applog.DurationCounter
import org.json.JSONObject

object VideoPlayReporter: ProgressListener {
    /**
     * Item and length of the video currently being counted; onProgress sets them and uses them in
     * the report when the next item starts.
     */
    private var currentItemId = 0L
    private var currentVideoDuration = 0L
    private val reportEnabledKey = "enable_fisson_video_report"
    private val videoReportUrl = NetworkConstants.API_HOST_WITH_HTTPS + "bds/city_fission/video_play/"
    private val durationCounter = DurationCounter()
    private val videoServiceLazy: Lazy<IVideoService> = lazy {
        ServiceManager.getService(IVideoService::class.java)
    }

    /**
     * Registration waits for a check-in result and runs again on each one; a null video service
     * skips it.
     */
    fun registerVideoListener() {
        CheckInHelper.addCheckInListener(object : CheckInHelper.CheckInListener {
            override fun onJsonResult(code: Int, result: ModelResult<JSONObject>) {
                getVideoService()?.setVideoItemPlayStateChangeListener(this@VideoPlayReporter)
            }
        })
    }
    
    private fun reportPlayDuration(itemId: Long, videoDuration: Long, playDuration: Long) {
        CancelableTaskManager.inst().commit(object : Runnable {
            override fun run() {
                NetworkSender.doPostWithOutParser(videoReportUrl, null, HashMap<String, String>().apply {
                    put("item_id", itemId.toString())
                    put("video_duration", videoDuration.toString())
                    put("play_duration", playDuration.toString())
                })
            }
        })
    }

    /**
     * Reports the previous item before switching. Example: onProgress(1, 60) starts counting;
     * onProgress(2, 30) then reports item 1 with 60 and the value stopCount returns, and starts
     * counting item 2.
     */
    override fun onProgress(itemId: Long, videoDuration: Long) {
        if (durationCounter.isCountingDuration()) {
            reportPlayDuration(currentItemId, currentVideoDuration, durationCounter.stopCount())
        }
        currentItemId = itemId
        currentVideoDuration = videoDuration
        durationCounter.startCount()
    }

    /**
     * Reports with the ids passed in rather than the stored ones, and does not restart the
     * counter.
     */
    override fun onDuration(itemId: Long, videoDuration: Long) {
        if (durationCounter.isCountingDuration()) {
            reportPlayDuration(itemId, videoDuration, durationCounter.stopCount())
        }
    }
    
    private fun getVideoService(): IVideoService? {
        return videoServiceLazy.value
    }
}
