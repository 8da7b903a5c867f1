/*
 * Loads a young author's profile and published videos from MinorRepo through two runnable tasks.
 * Each task calls MinorRepo inside invoke, then posts the handling of the result to AoPool's front
 * pool, where the caller's callback receives the parsed data or the error. The feed task also
 * stores each page in the outer instance's UserVideoCache before reporting success, so clearCache
 * discards every page cached so far. domainService is lateinit and must be assigned before
 * clearCache runs or a feed task reaches it.
 */
package com.bytedance.awemeopen.appserviceimpl.young.author

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.feed.FeedLoadCallback
import com.bytedance.awemeopen.common.services.young.author.FeedParams
import com.bytedance.awemeopen.common.host.ServiceHost
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2
import com.bytedance.awemeopen.domain.user2.FeedCursorEntry
import com.bytedance.awemeopen.domain.user2.UserVideoCache
import com.bytedance.awemeopen.domain.young.minor.MinorRepo
import com.bytedance.awemeopen.infra.base.task.AoPool

class YoungAuthorServiceImpl : ServiceHost {
    private lateinit var domainService: UserVideoCache
    override fun clearCache() {
        domainService.clear()
    }

    private class FetchUserInfoTask(
        private val context: Context,
        private val userOpenId: String,
        private val callback: ValueCallback2<User?>
    ) : () -> Unit {
        override fun invoke() {
            val userResult = MinorRepo.fetchOtherInfo(context, userOpenId)
            // The repo result is consumed on the front pool, so callbacks run there directly
            AoPool.postFront {
                userResult.onResult({ result ->
                    val data = result.data?.userData
                    if (data != null) {
                        callback.onSuccess(data)
                    } else {
                        callback.onSuccess(null)
                    }
                }, { err, resp ->
                    callback.onError(err)
                })
            }
        }
    }

    /**
     * Receives the service explicitly because a nested class has no implicit outer reference, and
     * it needs the outer cache.
     */
    private class FetchFeedTask(
        private val outer: YoungAuthorServiceImpl,
        private val context: Context,
        private val params: FeedParams,
        private val callback: FeedLoadCallback
    ) : () -> Unit {
        override fun invoke() {
            val result = MinorRepo.fetchPublishItems(context, params.userId, params.count, params.cursor)
            // The repo result is consumed on the front pool, so callbacks run there directly
            AoPool.postFront {
                result.onResult(
                { result0 ->
                    val respData = result0.data
                    if (respData != null) {
                        var currentCursor: Long
                        try {
                            // A null maxCursor is turned into an exception, so both it and a
                            // non-numeric string end in onLoadError. For example, "1700" gives
                            // 1700L and "abc" fails.
                            currentCursor = respData.maxCursor?.toLong() ?: throw IllegalArgumentException()
                        } catch (e: Exception) {
                            callback.onLoadError(e)
                            return@onResult
                        }
                        val awemes = respData.awemeList ?: arrayListOf()
                        // Copies into a new list, but the same Aweme objects still get their
                        // feedInfo set to this page's logPb.
                        val newAwemes = ArrayList<Aweme>()
                        newAwemes.addAll(awemes)
                        for (aweme in newAwemes) {
                            aweme.feedInfo = respData.logPb
                        }
                        // A zero cursor forces hasMore to false even if the server says there is
                        // more. For example, hasMore=true with cursor 0 gives false, and with
                        // cursor 1700 gives true.
                        val hasMore = respData.hasMore && currentCursor != 0L
                        outer.domainService.addEntry(
                            params.userId,
                            FeedCursorEntry(newAwemes, currentCursor, hasMore)
                        )
                        callback.onLoadSuccess(newAwemes, currentCursor, hasMore)
                    } else {
                        callback.onLoadError(null)
                    }
                }, { err, resp ->
                    callback.onLoadError(err)
                })
            }
        }
    }
}
