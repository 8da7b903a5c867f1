/*
 * Follows the same fetch, fix-up, filter and post flow as RequestFeedAction. The difference is
 * that it also forwards params.keyword, tags, title and excludedIds to
 * ListenFeedRepository.fetchFeed in the slots the other action leaves null.
 */
package com.bytedance.awemeopen.domain.feed.recommend

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.listen.ListenFeedRepository
import com.bytedance.awemeopen.infra.base.task.AoPool

internal class RequestFeedWithFiltersAction(
    private val loader: FeedRecommendLoader,
    private val params: FeedRequestParams,
    private val context: Context,
    private val filter: (List<Aweme>)-> List<Aweme>,
    private val callback: (List<Aweme>?, Exception?) -> Unit
) : () -> Unit {

    override fun invoke() {
        val labelInfo = loader.buildLabelInfo(params)
        val extraInfo = loader.buildExtraInfo(params)

        ListenFeedRepository.fetchFeed(
            context,
            params.groupId,
            params.categoryId,
            params.pageIndex,
            params.keyword,
            params.tags,
            params.title,
            params.excludedIds,
            params.preload,
            params.type,
            params.pageSize,
            params.lang,
            params.count,
            params.offset,
            params.limit,
            params.ratio,
            labelInfo,
            extraInfo,
            params.extras,
            loader.enabled
        ).onResult({
            // A null list is treated as empty, so the callback still receives a list.
            val awemeList = it.awemeList ?: ArrayList()
            // Each item receives the response-level logPb before filtering.
            awemeList.forEach { item ->
                item.logPb = it.logPb
            }
            // The author's openId is copied from authorInfo, with null becoming an empty string,
            // and items with no author are left unchanged.
            awemeList.forEach { item ->
                item.author?.openId = item.authorInfo.openId ?: ""
            }
            // The filter runs before posting, so only the callback call is moved through
            // AoPool.postFrontTask.
            val filtered = filter.invoke(awemeList)
            AoPool.postFrontTask {
                callback.invoke(filtered, null)
            }
        }, { e, errorType ->
            AoPool.postFrontTask {
                // On failure the list is null and errorType is dropped.
                callback(null, e)
            }
        })
    }
}
