/*
 * Requests a feed for the request id on a background pool task, then switches to the front thread
 * to deliver the result. On success, each Aweme gets the list-level logPb before the caller's
 * filter runs. On failure, the callback gets null data and the exception. The two methods differ
 * only in the extra Int they pass.
 */
package com.bytedance.awemeopen.domain.young.feed

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedExtraInfo
import com.bytedance.awemeopen.domain.young.minor.MinorRepo
import com.bytedance.awemeopen.infra.base.task.AoPool

class FeedLoader {

    /**
     * 在后台线程请求视频列表，回到前台线程后经 filter 过滤再回调
     */
    fun loadFeed(
        context: Context,
        params: FeedParams,
        filter: (List<Aweme>?) -> List<Aweme>?,
        callback: (List<Aweme>?, FeedExtraInfo?, Exception?) -> Unit
    ) {
        // MinorRepo.fetchFeed runs inside this task, so it never blocks the front thread.
        AoPool.postTask {
            val result = MinorRepo.fetchFeed(context, params.requestId)
            AoPool.postFront {
                result.onResult({ response ->
                    val data = response.data
                    // If data or awemeList is missing, an empty list is used, so filter always
                    // receives a non-null list on success.
                    val awemeList: List<Aweme> = data?.awemeList ?: mutableListOf()
                    //将列表数据中的logPb赋值到每个aweme中
                    awemeList.forEach { it.impressionInfo = data?.logPb }
                    // Whatever filter returns, including null, goes straight to callback with a
                    // null exception.
                    callback(filter(awemeList), data?.extraInfo, null)
                }, { exception, errNo ->
                    callback(null, null, exception)
                })
            }
        }
    }

    /**
     * 与 loadFeed 相同，回调多带一个 Int 参数（成功时取自响应，失败时取自错误回调）
     */
    fun loadFeedWithIndex(
        context: Context,
        params: FeedParams,
        filter: (List<Aweme>?) -> List<Aweme>?,
        callback: (List<Aweme>?, FeedExtraInfo?, Int, Exception?) -> Unit
    ) {
        AoPool.postTask {
            val result = MinorRepo.fetchFeed(context, params.requestId)
            AoPool.postFront {
                result.onResult({ response ->
                    val data = response.data
                    val awemeList: List<Aweme> = data?.awemeList ?: mutableListOf()
                    awemeList.forEach { it.impressionInfo = data?.logPb }
                    // On success the Int is response.errNo; on failure it is the errNo given to
                    // the error branch.
                    callback(filter(awemeList), data?.extraInfo, response.errNo, null)
                }, { exception, errNo ->
                    callback(null, null, errNo, exception)
                })
            }
        }
    }
}
