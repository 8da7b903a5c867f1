/*
 * Drives one feed page that shows a live preview. The constructor builds a live presenter and a
 * long-press gesture presenter and registers both in a FeedPresenterGroup tied to the item view.
 * The holder's bind, select, deselect and unbind callbacks each log a summary of the bound item
 * and then hand the same step to that group. Gesture callbacks link touch input back to the live
 * presenter and to the LivePreview player passed in.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.LivePreviewEventTracker
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.live.FeedLivePresenter
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.servicesapi.livepreview.LivePreview

internal class LivePreviewViewHolder(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val aoLivePreview: LivePreview
) : ItemHolder<FeedItemState>(
    feedGroupParameters.itemView
) {
    private val TAG = "VideoFeedLiveViewHolder"

    /**
     * Summary of the last bound item, used only in log lines and rebuilt in onBind. It is null
     * before the first bind.
     */
    private var bindInfo: String? = null
    private val lifecycleDelegate = FeedPresenterGroup<FeedItemState>(itemView)
    private val livePresenter: FeedLivePresenter

    init {
        // livePresenter is assigned before the group is built so that the lambdas made by
        // createCallbacks below can capture it.
        livePresenter = FeedLivePresenter(feedGroupParameters, aoLivePreview, LivePreviewEventTracker())
        lifecycleDelegate.addChild(livePresenter)
            .addChild(FeedLongPressPresenter(
                feedGroupParameters,
                feedGroupParameters.itemView.findViewById(R.id.item_gesture_fl),
                createCallbacks()))
    }

    /**
     * Each lambda decides whether a gesture goes ahead. A scroll reports a live click and a long
     * press stops the preview, and both then return false. A swipe is allowed only while the
     * preview is playing.
     */
    private fun createCallbacks(): GestureCallbacks {
        return GestureCallbacks().apply {
            canScroll = {
                livePresenter.onLiveClick()
                false
            }

            canLongPress = {
                aoLivePreview.stop()
                false
            }

            canSwipe = {
                aoLivePreview.isPlaying()
            }
        }
    }

    override fun onBind(data: FeedItemState, position: Int) {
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
        val layoutResId = com.bytedance.awemeopen.apps.framework.R.layout.aos_item_feeditem_live_preview_page
    }
}
