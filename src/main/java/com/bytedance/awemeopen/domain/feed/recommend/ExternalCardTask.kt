/*
 * Fetches an external card from FeedRepository as a task. invoke first builds location and poi
 * objects through the manager, then forwards the request fields and the manager's enabled flag. It
 * then post-processes the returned list: each item gets the response's logPb, and, when it has an
 * author, that author's openId from authorInfo. The caller's filter runs next, and the callback is
 * posted through AoPool.postFront with either the filtered list and extraInfo or, on failure, only
 * the error.
 */
package com.bytedance.awemeopen.domain.feed.recommend

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedExtraInfo
import com.bytedance.awemeopen.domain.feed.listen.FeedRepository
import com.bytedance.awemeopen.infra.base.task.AoPool

internal class ExternalCardTask(
    private val manager: RecommendFeedManager,
    private val params: FeedRequestParams,
    private val context: Context,
    private val filter: (items: List<Aweme>) -> List<Aweme>,
    private val callback: (items: List<Aweme>?, extraInfo: FeedExtraInfo?, error: Exception?) -> Unit
): () -> Unit {

    override fun invoke() {
        // Both helpers return null when params has no labelInfo or source, so location and poi may
        // be sent as null.
        val location = manager.toCursorParam(params)
        val source = manager.toExtraParam(params)
        FeedRepository.instance.fetchExternalCard(
            context = context,
            groupId = params.groupId,
            enter_root_gid = params.categoryId,
            impr_count = params.pageIndex,
            aweme_id = null,
            aweme_ids = null,
            live_room_id = null,
            entry_live_room_ids = null,
            disable_live_filter = params.preload,
            cellType = params.type,
            pull_type = params.pageSize,
            request_from = params.lang2,
            count = params.count,
            min_musc = params.offset,
            max_musc = params.limit,
            volume = params.ratio,
            location = location,
            poi = source,
            host_enter_from = params.sessionId,
            extras = params.extras,
            needPersonalRecommend = manager.enabled,
            screen = params.channel,
            scene = params.scene,
        ).onResult({
            // A missing awemeList becomes an empty list, so a success still reaches the filter and
            // the callback with a non-null list.
            val items = it.awemeList ?: arrayListOf()
            //将列表的logPb下发到每个item
            items.forEach { aweme ->
                aweme.logPb = it.logPb
            }
            //用authorInfo中的openId填充author
            items.forEach { aweme ->
                aweme.author?.openId = aweme.authorInfo.openId ?: ""
            }
            val result = filter(items)
            AoPool.postFront {
                callback(result, it.extraInfo, null)
            }

        }, { err: Exception?, code: Int ->

            AoPool.postFront {
                // The failure code is ignored; items and extraInfo are null, and err itself may be
                // null.
                callback(null, null, err)
            }
        })
    }
}
