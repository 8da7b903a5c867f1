/*
 * Implements ProfileService by fetching a user profile, published videos or favourites from
 * UserRepository inside AoPool.postTask, then handling each result inside AoPool.postFront before
 * calling the caller's callback. The profile path stores the user's follow status in
 * AuthorController and stamps logPb onto the user. Both list paths follow the same steps:
 * normalize awemeList and minCursor, parse the cursor to a Long, copy logPb onto each item, and
 * filter by the strategies in params.items. They then derive hasMore, store the page in feedCache
 * or profileCache keyed by pageTitle, and report success.
 */
package com.bytedance.awemeopen.appserviceimpl.author

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.core.preload.strategy.DefaultCacheStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.LowEndStrategy
import com.bytedance.awemeopen.common.feed.FeedLoadCallback
import com.bytedance.awemeopen.common.feed.FeedPagingState
import com.bytedance.awemeopen.common.feed.ProfileService
import com.bytedance.awemeopen.domain.base.callback.ValueCallback2 as ValueCallback
import com.bytedance.awemeopen.domain.user2.FeedCursorEntry
import com.bytedance.awemeopen.domain.user2.UserRepository
import com.bytedance.awemeopen.domain.user2.UserVideoCache
import com.bytedance.awemeopen.infra.base.task.AoPool

class AuthorServiceImpl : ProfileService {

    /**
     * Holds pages loaded by loadProfile, keyed by pageTitle; this class only writes to it.
     */
    private val feedCache = UserVideoCache()
    /**
     * Holds pages loaded by refreshProfile, kept apart from feedCache so the two lists never
     * overwrite each other under the same pageTitle.
     */
    private val profileCache = UserVideoCache()

    override fun onRelease() {}

    override fun loadProfileById(
        context: Context,
        userOpenId: String,
        callback: ValueCallback<User>
    ) {
        fetchProfile(context, userOpenId, callback)
    }

    private fun fetchProfile(
        context: Context,
        userOpenId: String,
        listener: ValueCallback<User>
    ) {
        // The repository result is only read inside postFront, so every listener call comes from
        // the postFront task.
        AoPool.postTask {
            val profileResult = UserRepository.fetchProfile(context, userOpenId)
            AoPool.postFront {
                profileResult.onResult({
                    val user = it.user
                    // A result without a user counts as a failure and reports onError with a null
                    // throwable.
                    if (user != null) {
                        // Follow status is recorded before onSuccess, so a listener that reads it
                        // from AuthorController sees the fetched value.
                        ServiceManager2.instance.getService(AuthorController::class.java)
                            .setFollowStatus(userOpenId, user.followStatus)
                        user.feedInfo = it.logPb
                        listener.onSuccess(user)
                    } else {
                        listener.onError(null)
                    }
                }, { throwable, _ ->
                    listener.onError(throwable)
                })
            }
        }
    }

    override fun loadProfile(
        context: Context,
        params: FeedPagingState,
        callback: FeedLoadCallback
    ) {
        AoPool.postTask {
            val loadPromise =
                UserRepository.fetchPublishedVideos(context, params.pageTitle, params.pageSize, params.cursor)
            AoPool.postFront {
                loadPromise.onResult({ articleList ->
                    if (articleList.awemeList == null) {
                        // Replacing a null list lets an empty response reach success with no items
                        // instead of being skipped.
                        articleList.awemeList = ArrayList()
                    }
                    // Unlike refreshProfile, a missing minCursor ends this load with an error
                    // carrying no throwable, and nothing is cached.
                    if (articleList.minCursor == null) {
                        callback.onLoadError(null)
                        return@onResult
                    }
                    // A non-numeric minCursor such as "abc" makes toLong throw
                    // NumberFormatException, which is reported through onLoadError.
                    val cursor = try {
                        val hotSearchCursor = articleList.minCursor
                        if (hotSearchCursor != null) {
                            hotSearchCursor.toLong()
                        } else {
                            throw IllegalArgumentException()
                        }
                    } catch (t: Exception) {
                        callback.onLoadError(t)
                        // 如果返回的数据类型不匹配，则视为解析错误
                        return@onResult
                    }

                    val awemeList = articleList.awemeList
                    // The new list holds the same Aweme objects, so setting logPb here changes the
                    // server's items themselves.
                    val newList = ArrayList<Aweme>()
                    if (awemeList != null) {
                        newList.addAll(awemeList)
                        newList.forEach {
                            it.logPb = articleList.logPb
                        }
                    }
                    // Filtering runs before caching, so the cache and callback get only kept
                    // items, while the cursor still comes from the full server page.
                    val itemList = filterItems(newList, params)
                    // 只有当cursor不为0，并且服务端返回的hasMore为true才认为有更多数据
                    val hasMore = articleList.hasMore && cursor != 0L

                    // cache feed
                    feedCache.addEntry(
                        params.pageTitle,
                        FeedCursorEntry(itemList.toMutableList(), cursor, hasMore)
                    )

                    // Example: the server sends hasMore true with minCursor "0", so cursor is 0
                    // and hasMore is false, and paging stops.
                    callback.onLoadSuccess(itemList, cursor, hasMore)
                }, { throwable, _ ->
                    callback.onLoadError(throwable)
                })
            }
        }
    }

    // Keeps an item if a requested strategy allows it: follow for DefaultCacheStrategy, share for LowEndStrategy
    private fun filterItems(
        awemeList: List<Aweme>,
        params: FeedPagingState
    ): List<Aweme> {
        val followFilter = params.items.any { it is DefaultCacheStrategy }
        val shareFilter = params.items.any { it is LowEndStrategy }
        // Because && binds tighter than ||, an item is kept when followFilter and canFollow both
        // hold, or when shareFilter and canShare both hold. With neither strategy in params.items,
        // every item is dropped.
        return awemeList.filter { item ->
            followFilter && ServiceManager2.instance.getService(FeedActionHandler::class.java).canFollow(item) ||
                shareFilter && ServiceManager2.instance.getService(FeedActionHandler::class.java).canShare(item)
        }
    }

    override fun refreshProfile(
        context: Context,
        params: FeedPagingState,
        callback: FeedLoadCallback
    ) {
        AoPool.postTask {
            // Same flow as loadProfile, but it reads favourites and writes to profileCache.
            val loadPromise =
                UserRepository.fetchFavourites(context, params.pageTitle, params.pageSize, params.cursor)
            AoPool.postFront {
                loadPromise.onResult({ articleList ->
                    if (articleList.awemeList == null) {
                        articleList.awemeList = ArrayList<Aweme>()
                    }
                    // A missing minCursor becomes "0" here, so the load still succeeds, but with
                    // cursor 0 and hasMore false, which ends paging.
                    if (articleList.minCursor == null) {
                        articleList.minCursor = "0"
                    }
                    val cursor = try {
                        val hotSearchCursor = articleList.minCursor
                        if (hotSearchCursor != null) {
                            hotSearchCursor.toLong()
                        } else {
                            throw IllegalArgumentException()
                        }
                    } catch (t: Exception) {
                        // Only a cursor that cannot be parsed reaches this branch, because null
                        // was already replaced above.
                        callback.onLoadError(t)
                        // 如果返回的数据类型不匹配，则视为解析错误
                        return@onResult
                    }

                    val awemeList = articleList.awemeList
                    val newList = ArrayList<Aweme>()
                    if (awemeList != null) {
                        newList.addAll(awemeList)
                        newList.forEach { it.logPb = articleList.logPb }
                    }
                    val itemList = filterItems(newList, params)
                    // 只有当cursor不为0，并且服务端返回的hasMore为true才认为有更多数据
                    val hasMore = articleList.hasMore && cursor != 0L

                    // cache feed
                    profileCache.addEntry(
                        params.pageTitle,
                        FeedCursorEntry(itemList.toMutableList(), cursor, hasMore)
                    )

                    callback.onLoadSuccess(itemList, cursor, hasMore)
                }, { throwable, _ ->
                    callback.onLoadError(throwable)
                })
            }
        }
    }

}
