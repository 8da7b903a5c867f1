/*
 * Wraps each auto-play command in an AutoPlayActionEvent and posts it on the shared EventBus, so
 * callers can stop or resume feed auto-play without holding a reference to whatever listens for
 * these events.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.apps.framework.event.AutoPlayAction
import com.bytedance.awemeopen.apps.framework.event.AutoPlayActionEvent
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus

object AutoPlayEvents {

    fun stopAutoPlay() {
        EventBus.post(
            AutoPlayActionEvent(
                AutoPlayAction.STOP_AUTOPLAY
            )
        )
    }

    /**
     * Posts TRY_STOP_AUTOPLAY rather than STOP_AUTOPLAY, and FeedHolderFactory sends it when an ad
     * item is touched.
     */
    fun tryStopAutoPlay() {
        EventBus.post(
            AutoPlayActionEvent(
                AutoPlayAction.TRY_STOP_AUTOPLAY
            )
        )
    }

    fun reopenAutoPlay() {
        EventBus.post(
            AutoPlayActionEvent(
                AutoPlayAction.REOPEN_AUTOPLAY
            )
        )
    }

    fun openSeriesAutoPlay() {
        EventBus.post(AutoPlayActionEvent(AutoPlayAction.SERIES_OPEN_AUTOPLAY))
    }

    fun stopSeriesAutoPlay() {
        EventBus.post(AutoPlayActionEvent(AutoPlayAction.SERIES_STOP_AUTOPLAY))
    }

}
