/*
 * Keeps the story feed's paging state and loaded items for one activity and user. fetchOlderFeed
 * posts a FetchFeedTask that reads minCursor. On success that task appends the items that pass
 * filterVideos, updates the cursors and hasMore, and calls reportSeen for the kept items. Nothing
 * in this class removes items.
 */
package com.bytedance.awemeopen.apps.framework.story.repo

import android.app.Activity
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.export.api.callback.ErrorListener
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool

class StoryDataHelper(
    val activity: Activity,
    val openId: String,
    private val roomId: Long?
) {
    var minCursor: Long = 0
    var maxCursor: Long = 0
    /**
     * FetchFeedTask sets this to 0 after every success or error.
     */
    var pageIndex = 0 // current page index

    val items = mutableListOf<Aweme>()

    /**
     * Starts true so the first fetch is sent. After that, the server's has_more decides whether
     * later fetches go out.
     */
    var hasMore = true

    fun hasLiveFirst(): Boolean {
        val handler = ServiceLocator.get(FeedActionHandler::class.java)
        // True only when a first item exists and FeedActionHandler allows digg on it.
        return items.isNotEmpty() && handler.canDigg(items[0])
    }

    fun fetchOlderFeed(
        needLive: Boolean,
        canRetry: Boolean,
        callback: ErrorListener
    ) {
        // With no more pages the callback gets onErrorCode(-1) and no request is made. This keeps
        // it apart from a success count of 0 or more.
        if (!hasMore) {
            callback.onErrorCode(-1)
        } else {
            // The cursor is minCursor, so the first call sends 0 and later calls send the last
            // page's min_cursor.
            AoPool.postTask(
                FetchFeedTask(
                    this@StoryDataHelper,
                    roomId,
                    cursor = minCursor,
                    needLive = needLive,
                    callback = callback,
                    canRetry = canRetry,
                    isLoadMore = true
                )
            )
        }
    }

    internal fun filterVideos(list: List<Aweme>): List<Aweme> {
        return list.filter {
            val handler = ServiceLocator.get(FeedActionHandler::class.java)
            // An item is kept if any one of follow, digg or share is allowed. Dropped items are
            // logged with their id, type, video size and description.
            val shouldBeAdded = handler.canFollow(it)
                    || handler.canDigg(it)
                    || handler.canShare(it)
            if (!shouldBeAdded)
               AoLog.info(TAG, "filtered by video type", it.aid, it.awemeType, it.video.width, it.video.height, it.desc)
            shouldBeAdded
        }
    }

    internal fun reportSeen(filtered: List<Aweme>) {
        val seenAids = ArrayList<String>()
        filtered.forEach {
            seenAids.add(it.aid)
        }
        // The report runs as a separate task and its ApiResult is ignored, so a failed report is
        // never retried.
        AoPool.postTask {
            StoryApi.reportSeenItems(seenAids)
        }
    }

    companion object {
        private const val TAG = "STORY_DATA_HELPER"
    }
}
