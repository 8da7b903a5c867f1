/*
 * Binds one cell of the liked-video grid: the cover, the photo tag and the formatted like count
 * all come from the item's aweme, and a debounced tap opens the full-screen profile feed. Before
 * that activity starts, openLikeFeed stores the list view model's user id, cursor, paging flag,
 * loaded items, tapped index and filter in ProfileFeedHolder under the likes tab. It then
 * registers the same view model with ScrollPreloadHelper. The holder reaches the view model and
 * the host activity only through the LikesItemHolder passed in.
 */
package com.bytedance.awemeopen.apps.framework.profile.likes

import android.os.Bundle
import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedActivity
import com.bytedance.awemeopen.apps.framework.feed.profile.ProfileFeedHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.apps.framework.profile.works.CoverBinder
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.CountFormatUtils
import com.bytedance.awemeopen.bizmodels.utils.reportException
import com.bytedance.awemeopen.infra.base.image.AoImageView

class UserProfileLikeVideoViewHolder(
    private val params: LikesItemHolder
) : AosRecyclerItemViewHolder<FeedItemState>(params.itemView) {

    private val logTag = "UserProfileWorkViewHolder"
    private val itemContainer = findView<View>(R.id.item_container)
    private val coverView = findView(R.id.profile_feed_cover) as AoImageView
    private val photoTagView = findView(R.id.photo_tag) as android.widget.ImageView
    private val diggCountView = findView(R.id.work_digg_count_tv) as DmtTextView

    override fun onBind(data: FeedItemState, position: Int) {
        CoverBinder.bindCover(data.aweme, coverView)
        CoverBinder.bindPhotoTag(data.aweme, photoTagView)
        CountFormatUtils.setDisplayCount(
            diggCountView,
            data.aweme.statistics?.diggCount ?: reportException(0L)
        )

        // Each bind sets a new listener that replaces the old one, so a recycled cell opens the
        // item it shows now; it opens at data.index, not at the adapter position.
        itemContainer.setOnClickListener(object : DebounceClickListener() {
            override fun onThrottledClick(v: View) {
                openLikeFeed(data.index)
            }
        })
    }

    override fun onUnbind() {
    }

    private fun openLikeFeed(position: Int) {
        val model = params.vm
        val userOpenId = model.userId
        val cursor = model.cursor
        val hasMore = model.hasMore
        // The list LiveData must already hold a value; the !! throws if it is null.
        val data = model.dataList.value!!.data
        // The whole loaded list is passed along with the tapped index, so the feed can open on the
        // same item that was tapped in the grid.
        ProfileFeedHolder.store(
            userOpenId,
            ProfileFeedHolder.ProfileTab.LikesTab,
            20,
            cursor,
            hasMore,
            data,
            position,
            params.vm.filter
        )
        ScrollPreloadHelper.setFeedViewModel(
            model as FeedRecyclerListViewModel
        )

        val bundle = Bundle()
        // The flag is sent as a byte under "hide_long_press_tab": 1 for true and 0 for false.
        bundle.putByte("hide_long_press_tab", if (model.hideLongPressTab) 1.toByte() else 0)
        AosUserProfileFeedActivity.start(params.activity, bundle)
    }
}
