/*
 * Drives a feed page backed by the host service. It holds one RecommendFeedPresenter, given the
 * optional AoService and a new LivePreviewEventTracker, plus a long-press gesture presenter, and
 * registers both in a FeedPresenterGroup on the item view. Each lifecycle callback logs the
 * bound-item summary and passes the same step to that group.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LivePreviewEventTracker
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.host.RecommendFeedPresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.servicesapi.host.AoService

internal class VideoFeedLiveViewHolder(
    feedGroupParameters: AosFeedGroupParameters,
    aoService: AoService?
) : ItemHolder<FeedItemState>(
    feedGroupParameters.itemView
) {
    private val TAG = "VideoFeedLiveViewHolder"

    private var bindInfo: String? = null
    private val lifecycleDelegate = FeedPresenterGroup<FeedItemState>(itemView)
    private val hostPresenter: RecommendFeedPresenter

    init {
        // hostPresenter is assigned before the group is built so that the scroll callback made in
        // createCallbacks can capture it.
        hostPresenter = RecommendFeedPresenter(feedGroupParameters, aoService, LivePreviewEventTracker())
        lifecycleDelegate.addChild(hostPresenter)
            .addChild(FeedLongPressPresenter(
                feedGroupParameters,
                feedGroupParameters.itemView.findViewById(R.id.item_gesture_fl),
                createCallbacks()))
    }

    /**
     * Only the scroll callback is set here. It reports a live click through the host presenter and
     * returns false. The other GestureCallbacks fields keep their defaults.
     */
    private fun createCallbacks(): GestureCallbacks {
        return GestureCallbacks().apply {
            canScroll = {
                hostPresenter.reportLiveClick()
                false
            }
        }
    }

    override fun onBind(data: FeedItemState, position: Int) {
        // The summary includes the raw cell data, which prints as null when rawData is absent. It
        // is used only for logging.
        bindInfo = "index:${data.index}\n" +
                "awemeId:${data.aweme.awemeId}\n" +
                "cellRoom.rawData:${data.aweme.rawData?.rawData}\n"
        AoLog.warn(TAG, "onBind $bindInfo")
        lifecycleDelegate.bind(data)
    }

    override fun onSelected() {
        AoLog.debug(TAG, "onSelected $bindInfo")
        lifecycleDelegate.select()
    }

    override fun onUnSelected() {
        AoLog.debug(TAG, "onUnSelected $bindInfo")
        lifecycleDelegate.deselect()
    }

    override fun onUnBind() {
        AoLog.debug(TAG, "onUnBind $bindInfo")
        lifecycleDelegate.unbind()
    }

    companion object {
        val layoutResId = com.bytedance.awemeopen.apps.framework.R.layout.aos_item_feeditem_host_video_page
    }
}
