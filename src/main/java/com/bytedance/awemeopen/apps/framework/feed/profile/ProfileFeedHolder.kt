/*
 * Process-wide hand-over for a profile feed. One screen calls store with the user, tab, paging
 * state, items and selected index. AosUserProfileFeedFragmentViewModel.restoreFromHolder copies
 * these out and then calls clear. Setters are private, so only store and clear change the values,
 * and feedItems keeps one list instance that is refilled by copying.
 */
package com.bytedance.awemeopen.apps.framework.feed.profile

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState

object ProfileFeedHolder {

    sealed class ProfileTab {
        object PostsTab : ProfileTab()
        object LikesTab : ProfileTab()
    }

    var userOpenId: String = ""
        private set

    var fromGroupId: String = ""
        private set

    var profileTab: ProfileTab? = null
        private set

    var pageSize: Int = 20
        private set

    var cursor: Long = 0
        private set

    var hasMore: Boolean = false
        private set

    val feedItems: MutableList<FeedItemState> = ArrayList()

    var tabIndex: Int = 0
        private set

    fun store(
        userOpenId: String,
        profileTab: ProfileTab,
        pageSize: Int,
        cursor: Long,
        hasMore: Boolean,
        datas: MutableList<FeedItemState>,
        tabIndex: Int,
        fromGroupId: String
    ) {
        this.userOpenId = userOpenId
        this.profileTab = profileTab
        // Non-positive sizes fall back to 20, so 0 or -5 becomes 20.
        this.pageSize = if (pageSize <= 0) 20 else pageSize
        this.cursor = cursor
        this.hasMore = hasMore
        this.feedItems.clear()
        feedItems.addAll(datas)
        // A negative index is ignored and the previous tabIndex is kept.
        if (tabIndex >= 0) {
            this.tabIndex = tabIndex
        }
        this.fromGroupId = fromGroupId
    }

    /**
     * Resets every field to its initial value except fromGroupId, which keeps its last stored
     * value.
     */
    fun clear() {
        this.userOpenId = ""
        this.profileTab = null
        this.pageSize = 20
        this.cursor = 0
        this.hasMore = false
        this.feedItems.clear()
        this.tabIndex = 0
    }
}
