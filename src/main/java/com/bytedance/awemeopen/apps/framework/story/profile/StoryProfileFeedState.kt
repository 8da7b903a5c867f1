/*
 * Keeps one process-wide copy of a profile feed's paging state, its items and the selected index.
 * Callers read it through getters and clear it with reset(), the only code here that writes the
 * values.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import com.bytedance.awemeopen.bizmodels.feed.Aweme

object StoryProfileFeedState {
    private var pageSize = 10L
    private var cursor = 0L
    private var hasMore = false
    private var userOpenId: String = ""
    private val feedItems: MutableList<Aweme> = mutableListOf()
    private var index = 0

    /**
     * Leaves userOpenId untouched; every other field goes back to its start value, with the page
     * size set to 20.
     */
    fun reset() {
        pageSize = 20L
        cursor = 0L
        hasMore = false
        feedItems.clear()
        index = 0
    }

    fun getPageSize(): Long = pageSize

    fun getCursor(): Long = cursor

    fun getHasMore(): Boolean = hasMore

    fun getUserOpenId(): String = userOpenId

    fun getFeedItems(): List<Aweme> = feedItems

    fun getIndex(): Int = index
}
