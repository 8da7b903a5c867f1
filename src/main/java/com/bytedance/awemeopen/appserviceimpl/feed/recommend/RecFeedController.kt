/*
 * Filters pages of recommended feed items for display and tracks which ones have been shown.
 * feedFilter keeps items passing at least one action check enabled by the request flags, passes
 * them through RecVideoDuplicateRemover, then either replaces the shown set (refresh) or drops
 * already-shown items (load more) and appends the rest. itemCache holds the shown set.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestController
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams
import com.bytedance.awemeopen.domain.feed.recommend.FeedRecommendLoader as ListenRecFeedDomain

class RecFeedController: PreloadRequestController {

    private val recFeedDomain by lazy { ListenRecFeedDomain() }
    private val itemCache = ShownItemSet()

    /**
     * Each flag pairs with one handler check, e.g. preload with canDigg; with every flag false
     * nothing survives. Dedup gets no refresh or load-more id, and a missing cachePolicy means
     * dedup disabled with expiry 0.
     */
    internal val feedFilter: (items: List<Aweme>,
                             recFeedParams: FeedRequestParams,
                             isRefresh: Boolean) -> List<Aweme> = { items, recFeedParams, isRefresh ->
        val actionHandler = getActionHandler()
        var newData = items.filter {
            (recFeedParams.enabled && actionHandler.canFollow(it)) ||
                    (recFeedParams.preload && actionHandler.canDigg(it)) ||
                    (recFeedParams.autoPlay && actionHandler.canCollect(it)) ||
                    (recFeedParams.muted && actionHandler.canShare(it)) ||
                    (recFeedParams.fullScreen && actionHandler.canDownload(it))
        }
        newData = RecVideoDuplicateRemover.filterDuplicates(recFeedParams.lang2?:"",
                null, null,
            recFeedParams.cachePolicy?.isEnabled ?: false, recFeedParams.cachePolicy?.expireMillis ?: 0L, newData)
        val result = if (isRefresh) {
            itemCache.replaceItems(newData)
            newData
        } else {
            val itemsSet = itemCache.getItems()
            val state = arrayListOf<Aweme>()
            // Example: shown aids {1,2}, newData aids [2,3]: 3 is kept, 2 only if canDownload
            // passes; kept items join the shown set. Each item scans the whole set by aid.
            newData.forEach { item ->
                if (itemsSet.indexOfFirst { it.getAid() == item.getAid() } == -1 || actionHandler.canDownload(item)) {
                    state.add(item)
                }
            }
            itemCache.addItems(state)
            state
        }

        result
    }

    fun preload() {
        recFeedDomain.start()
    }

    /** Releasing forgets the items already shown, so the next page starts a new shown set. */
    override fun onRelease() = itemCache.clear()

    private fun getActionHandler()
            : FeedActionHandler = ServiceManager2.getService(FeedActionHandler::class.java)
}
