/*
 * Plays, toggles and resumes one story video and reports the time between a pause and the next
 * bind. play pauses when the playback controller's current aid already equals the model's.
 * Otherwise it switches the controller to that aid, builds a preload item, applies any saved
 * position and prepares the view. pause starts a timer only if none is running. bind takes the
 * elapsed time, sends it as a stay_time event when it is nonzero, then resumes the view.
 */
package com.bytedance.awemeopen.apps.framework.story.presenter.video

import com.bytedance.awemeopen.apps.framework.story.presenter.base.PresenterBase
import com.bytedance.awemeopen.apps.framework.story.view.AoStoryVideoView
import com.bytedance.awemeopen.apps.framework.story.view.model.AwemeHolder as FeedHolder
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.service.ServiceLocator

class VideoPresenter : PresenterBase<FeedHolder>() {

    private lateinit var videoState: VideoState
    private var model: FeedHolder? = null
    private var startTime: Long = 0

    fun play() {
        if (model == null) {
            return
        }

        // 已经在播放 直接处理为暂停
        val aid = videoState.playback.checkMainThread
        // checkMainThread returns the aid last given to setAid, so a second play on the same video
        // pauses it.
        if (aid == model?.aweme?.aid) {
            pause()
            return
        }

        // Switching first saves the outgoing video's position and stops the shared player, before
        // the new item is prepared.
        videoState.playback.setAid(model?.aweme?.aid ?: "")
        // The !! throws if the model has no aweme.
        val video = videoState.playback.buildPreloadItem(model?.aweme!!)
        val playProgress = videoState.playback.getProgress(model?.aweme?.aid ?: "")
        // 0 is getProgress's default for no saved position, so the item keeps its own start. A
        // video left at 12000 ms resumes at 12000.
        if (playProgress != 0L) {
            video.startPlayPosition = playProgress
        }
        videoView.prepare(video)

    }

    fun bind() {
        reportStay(model?.aweme)
        videoView.resume()
    }

    fun pause() {
        startTiming()
        videoView.pause()
    }

    private fun takeElapsed(): Long { // 时间耗费多久
        // 0 marks no running timer. For example, starting at 1000 and reading at 4500 returns 3500
        // and resets the timer to 0.
        if (startTime == 0L) {
            return 0
        }
        val ret = System.currentTimeMillis() - startTime
        startTime = 0
        return ret
    }

    private fun startTiming() { // 开始计时
        // Repeated pauses keep the first start time, so the reported stay covers the whole span.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
    }

    private lateinit var videoView: AoStoryVideoView

    private fun reportStay(aweme: Aweme?) {
        val stayTime: Long = takeElapsed()
        // No pause since the last bind leaves nothing to report.
        if (stayTime == 0L) {
            return
        }

        val service = ServiceLocator.getService(AnalyticsService::class.java)
        // AnalyticsService declares no stay-time event of its own: sent by name with its params.
        service.reportEventWithParams(
            "stay_time", mapOf(
            "event_page" to "others_story_page",
            "aid" to (aweme?.aid ?: ""),
            "group_id" to "",
            "stay_time" to stayTime.toString(),
            "impr_id" to (aweme?.logInfo?.imprId ?: ""),
            "video_tab" to "",
            "enter_from" to "",
            "is_mine" to (if (aweme != null) {
                // is_mine is true only when a session exists and its openId equals the author's.
                val session = ServiceLocator.getService(AccountService2::class.java).getSession()
                session != null && session.openId == aweme.author?.openId
            } else {
                false
            }).toString(),
            "enter_method" to "",
            "previous_page" to "",
            "open_id" to videoState.repository.openId
        ))
    }
}
