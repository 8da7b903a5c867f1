/*
 * Binds one collected work in the collection grid: its cover, photo tag, like count and an
 * optional recently-seen badge. Tapping the item writes the current list, paging state and the
 * tapped index into UserCollectFeedStore, hands the shared view model to ScrollPreloadHelper, and
 * then starts the collect feed activity. The store is therefore filled just before the feed screen
 * opens. Holders are reused across positions, so each bind resets the click listener and the badge
 * visibility.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.collect.AosUserCollectFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.collect.UserCollectFeedStore
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.apps.framework.profile.works.ClipAnimationHelper
import com.bytedance.awemeopen.apps.framework.profile.works.CoverBinder
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.bizmodels.utils.reportException
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.infra.base.image.AoImageView

class UserCollectWorkViewHolder(private val groupParameters: CollectWorksHolder) : AosRecyclerItemViewHolder<FeedItemState>(groupParameters.itemView) {
    private val tag = "UserCollectWorkViewHolder"
    /**
     * Read from the config once per holder, on first use.
     */
    private val showRecentlySee: Boolean by lazy {
        AosExtConfig.instance.isRecentlySeeEnabled()
    }
    private val recentlySeeLayout = findView<View>(R.id.recently_see_layout)
    private val itemContainer = findView<View>(R.id.item_container)
    private val coverImage = findView<AoImageView>(R.id.profile_feed_cover)
    private val photoTagView = findView<ImageView>(R.id.photo_tag)
    private val diggCountView = findView<DmtTextView>(R.id.work_digg_count_tv)
    private var position = -1
    private val clickHandler = ClipAnimationHelper()

    override fun onBind(data: FeedItemState, pos: Int) {
        position = pos

        CoverBinder.bindCover(data.aweme, coverImage)

        CoverBinder.bindPhotoTag(data.aweme, photoTagView)

        // When statistics or the digg count is missing, the result of reportException(0L) is shown
        // instead.
        CountFormatUtils.setDisplayCount(
            diggCountView,
            data.aweme.statistics?.diggCount ?: reportException(0L),
        )
        // The listener captures this bind's data, so a recycled holder opens the item it currently
        // shows.
        itemContainer.setOnClickListener(object: DebounceClickListener() {
            override fun onThrottledClick(v: View?) {
                openCollectFeed(data)
            }
        })
        // The badge shows only when the feature is on and the view model's user is the work's
        // author. Otherwise it is set to gone so it takes no space.
        if (showRecentlySee && groupParameters.vm.getUserOpenId() == data.aweme.authorOpenId) {
            ViewVisibilityUtils.show(recentlySeeLayout)
        } else {
            ViewVisibilityUtils.gone(recentlySeeLayout)
        }
    }

    private fun openCollectFeed(data: FeedItemState) {
        // A mask-click event is reported only in the same owner-is-author case that shows the
        // badge. A missing enter method or id becomes an empty string.
        if (groupParameters.vm.getUserOpenId() == data.aweme.authorOpenId) {
            val analyticsService = ServiceLocator.get(AnalyticsService::class.java)
            val enterMethod = groupParameters.enterMethod?.invoke() ?: ""
            analyticsService.reportPlayHistoryMaskClick(
                "homepage_hot",
                enterMethod,
                data.aweme.author?.openId ?: "",
                data.aweme.authorOpenId,
                data.aweme.sourceInfo?.hostGroupId ?: "",
                data.aweme.author?.openId ?: "",
                null
            )
        }
        // Stores the collect tab's page size of 20, the view model's cursor and hasMore flag, its
        // current list and the tapped item's index. An unset dataList throws before anything is
        // stored or opened.
        UserCollectFeedStore.update(
            groupParameters.vm.getUserOpenId(),
            UserCollectFeedStore.ProfileTab.CollectTab,
            20,
            groupParameters.vm.cursor,
            groupParameters.vm.hasMore,
            (groupParameters.vm.dataList.value?: throw NullPointerException()).data,
            data.index
        )
        ScrollPreloadHelper.setFeedViewModel(groupParameters.vm)

        var bundle = Bundle()
        // The long-press flag is passed as a byte: 1 when long press is forbidden and 0 otherwise.
        bundle.putByte("hide_long_press_tab", if (groupParameters.vm.isForbidLongPressArgs) 1 else 0)
        AosUserCollectFeedActivity.start(groupParameters.activity, bundle)
    }

    override fun onUnbind() {

    }

}
