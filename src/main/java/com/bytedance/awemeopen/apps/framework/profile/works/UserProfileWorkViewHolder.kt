/*
 * Binds one work tile on a user profile grid and opens the full profile feed when the tile is
 * tapped. onBind fills the cover, photo tag and like count from the aweme. When the feature is
 * enabled, it also marks the tile whose id equals the view model's extraKey as recently seen. A
 * tap reports a play-history click for that same tile, saves the list, cursor and position in
 * ProfileFeedHolder, passes the view model to ScrollPreloadHelper and starts
 * AosUserProfileFeedActivity, which is how the list reaches the next screen.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.profile.ProfileFeedHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.bizmodels.utils.reportException
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.image.AoImageView

class UserProfileWorkViewHolder(
    private val groupParameters: WorksItemHolder,
) : AosRecyclerItemViewHolder<FeedItemState>(groupParameters.itemView) {
    private val logTag = "UserProfileWorkViewHolder"

    /**
     * Read once per holder, on its first bind, so a config change affects only holders bound
     * afterwards.
     */
    private val showRecentlySee: Boolean by lazy { AosExtConfig.instance.isRecentlySeeEnabled() }
    private val recentlySeeLayout: View = findView(R.id.recently_see_layout)

    private val itemContainer: View = findView(R.id.item_container)
    private val coverImage = findView(R.id.profile_feed_cover) as AoImageView
    private val photoTag = findView(R.id.photo_tag) as ImageView
    private val diggCountText = findView(R.id.work_digg_count_tv) as DmtTextView

    /**
     * Updated on every bind and passed along in the pulse animation call.
     */
    private var boundPosition = -1
    private val itemAnimator = ClipAnimationHelper()

    override fun onBind(data: FeedItemState, position: Int) {
        boundPosition = position
        CoverBinder.bindCover(data.aweme, coverImage)
        CoverBinder.bindPhotoTag(data.aweme, photoTag)

        CountFormatUtils.setDisplayCount(
            diggCountText,
            data.aweme.statistics?.diggCount ?: reportException(0L)
        )

        itemContainer.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(view: View?) {
                openProfileFeed(data)
            }
        })
        //显示最近常看
        if (showRecentlySee && groupParameters.viewModel.extraKey == data.aweme.awemeId) {
            ViewVisibilityUtils.show(recentlySeeLayout)
        } else {
            ViewVisibilityUtils.hide(recentlySeeLayout)
        }
    }

    fun playItemAnimation(active: Boolean) {
        itemAnimator.playPulseAnimation(
            itemView, boundPosition,
            3, active
        )
    }

    override fun onUnbind() {
    }

    private fun openProfileFeed(feedItem: FeedItemState) {
        //仅当点击的是最近常看的作品时上报
        if (groupParameters.viewModel.extraKey == feedItem.aweme.awemeId) {
            val analyticsService = ServiceLocator.instance.getService(AnalyticsService::class.java)
            val enterMethod = groupParameters.enterMethod?.invoke() ?: ""
            analyticsService.reportPlayHistoryMaskClick(
                "homepage_hot",
                enterMethod,
                feedItem.aweme.author?.openId ?: "",
                feedItem.aweme.awemeId,
                feedItem.aweme.sourceInfo?.hostGroupId ?: "",
                feedItem.aweme.author?.openId ?: "",
                null
            )
        }
        // Stores a page size of 20, the paging cursor, the load-more flag, the current list and
        // the tapped index for the feed screen. The list is read with !!, so the view model's
        // dataList must already hold a value when a tile is clicked.
        ProfileFeedHolder.store(
            groupParameters.viewModel.getUserId(),
            ProfileFeedHolder.ProfileTab.PostsTab,
            20,
            groupParameters.viewModel.cursor,
            groupParameters.viewModel.canLoadMore,
            groupParameters.viewModel.dataList.value!!.data,
            feedItem.index,
            groupParameters.viewModel.extraKey
        )
        // The cast throws if the view model is not a FeedRecyclerListViewModel.
        ScrollPreloadHelper.setFeedViewModel(groupParameters.viewModel as FeedRecyclerListViewModel)
        groupParameters.activity.let {
            val bundle = Bundle()
            // The flag is written as a byte: 1 when the long-press tab is hidden, 0 otherwise.
            bundle.putByte(
                "hide_long_press_tab",
                if (groupParameters.viewModel.hideLongPressTab) 1 else 0
            )
            AosUserProfileFeedActivity.start(it, bundle)
        }
    }
}
