/*
 * Drives the impression callback held in the feed group parameters when a holder resumes, pauses,
 * or pauses and saves. Every method acts only when the page's enterAid is null, empty or different
 * from the item's aid; when the two match it returns without calling anything. onPauseAndSave also
 * asks PreloadRequestListener to preload by aid and impression id, then sends an impression start
 * and end back to back.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.infra.base.log.AoLog

internal object ImpressionHelper {

    private var TAG = "ImpressionHelper"

    fun onResume(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        with(feedGroupParameters) {
            if (!isEnterAidMismatch(data, this)) {
                return@with
            }
            impression.onImpressionReset()
            AoLog.warn(TAG, "${data.aweme.author?.nickname} resumeImpression")
        }
    }

    fun onPause(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        with(feedGroupParameters) {
            if (!isEnterAidMismatch(data, this)) {
                return@with
            }
            impression.onImpressionEnd()
            AoLog.warn(TAG, "${data.aweme.author?.nickname} pauseImpression")
        }
    }

    fun onPauseAndSave(feedGroupParameters: AosFeedGroupParameters, data: FeedItemState) {
        with(feedGroupParameters) {
            if (!isEnterAidMismatch(data, this)) {
                return@with
            }
            val preloadRequestListener = ServiceLocator.getService(PreloadRequestListener::class.java)

            // A missing impression id is passed as an empty string.
            preloadRequestListener.preload(data.aweme.aid, data.aweme.impressionInfo?.imprId ?: "")
            impression.onImpressionStart()
            impression.onImpressionEnd()
            AoLog.warn(TAG, "${data.aweme.author?.nickname} pauseAndSaveImpression")
        }
    }

    /**
     * A null enterAid counts as empty. Example: with enterAid "123", an item with aid "123" gives
     * false, so callers skip it, while aid "456" gives true.
     */
    private fun isEnterAidMismatch(data: FeedItemState, parameters: AosFeedGroupParameters): Boolean {
        val entAid = parameters.viewModel.getPageConfig2().enterAid ?: ""
        return entAid.isEmpty() || entAid != data.aweme.aid
    }
}
