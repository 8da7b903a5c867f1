/*
 * Holds one collection feed snapshot for the whole process. update overwrites every field, and
 * AosUserCollectFeedFragmentViewModel reads them through the getters and then calls clear, so each
 * snapshot is consumed once.
 */
package com.bytedance.awemeopen.apps.framework.feed.collect

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState

object UserCollectFeedStore {
    private var userOpenId: String = ""
    private var profileTab: ProfileTab? = null
    private var pageSize: Int = 20
    private var cursor: Long = 0L
    private var hasMore: Boolean = false
    private val mutableDatas = mutableListOf<FeedItemState>()
    private var selectedIndex: Int = 0

    /**
     * Read-only view of the same list, not a copy, so a later update or clear changes what holders
     * of it see.
     */
    val datas: List<FeedItemState> get() = mutableDatas

    fun getUserOpenId(): String {
        return userOpenId
    }

    fun getProfileTab(): UserCollectFeedStore.ProfileTab? {
        return profileTab
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun getCursor(): Long {
        return cursor
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun update(
            userOpenId: String,
            profileTab: ProfileTab,
            pageSize: Int,
            cursor: Long,
            hasMore: Boolean,
            datas: List<FeedItemState>,
            selectedIndex: Int
    ) {
        this.userOpenId = userOpenId
        this.profileTab = profileTab
        // A page size of zero or less falls back to 20; for example, update called with pageSize 0
        // stores 20.
        this.pageSize = if (pageSize <= 0) {
            20
        } else {
            pageSize
        }
        this.cursor = cursor
        this.hasMore = hasMore
        mutableDatas.clear()
        mutableDatas.addAll(datas)
        // A negative index keeps the previous selectedIndex instead of replacing it.
        if (selectedIndex >= 0) {
            this.selectedIndex = selectedIndex
        }
    }

    fun clear() {
        userOpenId = ""
        profileTab = null
        pageSize = 20
        cursor = 0L
        hasMore = false
        mutableDatas.clear()
        selectedIndex = 0
    }

    sealed class ProfileTab {
        object CollectTab: ProfileTab()
    }
}
