/*
 * Keeps at most one pending entrance timing and reports it as a first-frame event through the
 * EventReporter service. start() creates the timer only when none is pending, setIndex() tags it,
 * and reportPlayEnd() stops it, sends the event and clears it. A new start() is therefore needed
 * before the next report, and setIndex() or reportPlayEnd() with no pending timer do nothing.
 */
package com.bytedance.awemeopen.apps.framework.player.report

import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.common.event.EventReporter

object PlaybackReporter {
    private var timer: EntranceTimer? = null

    /**
     * Calls made while a timer is pending are ignored, so the first entrance type is the one
     * reported.
     */
    fun start(reportEntranceType: String) {
        if (timer != null) {
            return
        }
        timer = EntranceTimer(reportEntranceType)
    }

    fun setIndex(index: Int) {
        timer?.index = index
    }

    fun reportPlayEnd(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        timer?.let {
            it.stop()
            val pageKey = feedGroupParameters.viewModel.getPageKey()
            // fromChannel holds the selected item's aweme id only on the others_homepage page. It
            // stays empty elsewhere, or when the view model is not the profile feed type.
            val fromChannel = if (pageKey == "others_homepage") {
                val viewModel =
                    feedGroupParameters.viewModel as? AosUserProfileFeedFragmentViewModel
                viewModel?.getSelectedItem()?.aweme?.awemeId ?: ""
            } else {
                ""
            }
            // The flag is 1 only for the item at index 0 on its first visit. A revisit or any
            // later item gives 0.
            val isDrawVideoAll = data.index == 0 && !data.isRevisited
            ServiceLocator.getService(EventReporter::class.java).reportFirstFrame(
                pageKey,
                it.entranceType,
                it.duration,
                if (isDrawVideoAll) 1 else 0,
                it.index,
                data.aweme.author?.openId ?: "", // uid
                data.aweme.awemeId,
                data.aweme.imprInfo?.imprId ?: "",
                fromChannel
            )
            // Clearing the timer lets the next start() begin a fresh timing.
            timer = null
        }
    }
}
