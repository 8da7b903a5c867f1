/*
 * Loads one page of a feed list from the network. CellCache.lastLoadTimes[listId] serves as the
 * cursor passed to FeedNetworkLoader, and the returned loadMoreOffSet is stored back there for the
 * next call. context must be set before the first call.
 */
package com.evsaria.android.module.feed.repo.manager

import android.annotation.SuppressLint
import android.app.Application
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.response.DiggUserListHolder
import com.evsaria.android.module.feed.repo.network.FeedNetworkLoader

/**
 * Feed网络数据加载器
 * 处理网络请求
 */
@SuppressLint("StaticFieldLeak", "CI_StaticFieldLeak")
object FeedListLoader {

    lateinit var context: Application

    /**
     * 获取Feed列表数据
     */
    @Synchronized
    fun fetchFeedList(listId: String): ModelResult<DiggUserListHolder> {
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            return ModelResult.getNetworkNotAvailableError()
        }

        // This default result is returned unchanged when no request is made.
        var response = ModelResult<DiggUserListHolder>(10000003, "", null)

        val lastLoadTime = CellCache.lastLoadTimes[listId]
        val hasMore = CellCache.hasMoreFlags[listId]

        // 没有记录偏移或未确定没有更多时才发起请求
        if (lastLoadTime == null || hasMore != false) {
            // A request is made unless a cursor exists and hasMore is false; a missing hasMore
            // counts as more. The first call sends 0L. Nothing in this file writes hasMoreFlags.
            response = FeedNetworkLoader.fetchFeedList(listId, CellCache.lastLoadTimes[listId] ?: 0L)
        }

        // 记录下次加载的偏移
        val data = response.data
        if (data != null) {
            // Only a result with data moves the cursor, so a failed request keeps the previous
            // offset.
            CellCache.lastLoadTimes[listId] = data.diggCursor.loadMoreOffSet
        }

        return response
    }
}
