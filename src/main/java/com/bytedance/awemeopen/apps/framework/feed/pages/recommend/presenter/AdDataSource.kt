/*
 * Decides, for each bound feed item, whether it is an ad that must block the swipe to the profile
 * page. While such an item is selected, it turns that swipe off on the recommend feed layout, and
 * turns it back on when the item is unselected.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import com.bytedance.awemeopen.apps.framework.feed.layout.AosRecommendFeedLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class AdDataSource(
    private val feedGroupParameters: AosFeedGroupParameters,
    private val isAdCallback: (Aweme) -> Boolean,
    private val canScroll2ProfileCallback: (Aweme) -> Boolean
) : FeedBasePresenter<FeedItemState>(feedGroupParameters.itemView) {

    /**
     * Recomputed on every onBind and read by both selection callbacks.
     */
    private var isAd = false
    /**
     * Only refreshed for ads; a stale value is harmless for other items because both selection
     * checks require isAd first.
     */
    private var canScroll2Profile = false

    override fun onBind(data: FeedItemState) {
        isAd = isAdCallback.invoke(data.aweme)
        if (isAd) {
            // Only evaluated for ads, so the profile callback is never asked about other items.
            canScroll2Profile = canScroll2ProfileCallback.invoke(data.aweme)
        }
    }

    override fun onSelected() {
        // The type check smart-casts the page owner, so the toggle only happens when the feed is
        // hosted by AosRecommendFeedLayout.
        if (isAd && !canScroll2Profile && feedGroupParameters.pageOwner.lifecycleOwner is AosRecommendFeedLayout) {
            feedGroupParameters.pageOwner.lifecycleOwner.setCanScroll2Profile(false)
        }
    }

    override fun onUnselected() {
        if (isAd && !canScroll2Profile && feedGroupParameters.pageOwner.lifecycleOwner is AosRecommendFeedLayout) {
            // Mirrors onSelected under the same condition, so an ad that blocked the swipe
            // re-enables it on leaving.
            feedGroupParameters.pageOwner.lifecycleOwner.setCanScroll2Profile(true)
        }
    }
}
