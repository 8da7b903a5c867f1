/*
 * Restores a story profile feed's paging state once from StoryProfileFeedState, then pages through
 * that user's feed on each load-more request. restoreFromHolder copies the holder's values and
 * items into this view model and then resets the holder. Each load-more goes through refreshPage
 * and then fetchData. fetchData runs StoryApi.fetchUserFeed on an AoPool background task, handles
 * the result on the front through AoPool.postFront and filters the items. refreshPage then saves
 * the returned cursor and hasMore for the next page. Refresh requests get no answer.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import android.content.Context
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.profile.AosUserProfileFeedFragmentViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.story.repo.StoryApi
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.feed.FeedLoadCallback
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.ActivityUtils

class StoryUserProfileFeedFragmentViewModel : AosUserProfileFeedFragmentViewModel() {
    /**
     * The next request uses pageSize2, cursor2 and hasMore2. They stay at 0 and false until a
     * restore, and with hasMore2 false fetchData returns an empty page without a request.
     */
    private var pageSize2 = 0L
    private var cursor2 = 0L
    private var hasMore2 = false
    /**
     * Only restoreFromHolder sets currentItem.
     */
    private var currentItem: Aweme? = null
    private val items: MutableList<Aweme> = mutableListOf()

    companion object{
        private const val LOGTAG = "StoryUserProfileFeedFragmentViewModel"
    }

    override fun restoreFromHolder() {
        // Restores only while items is empty. The holder is reset at the end, so a later call
        // would read only reset values.
        if (items.size == 0) {
            pageSize2 = StoryProfileFeedState.getPageSize()
            cursor2 = StoryProfileFeedState.getCursor()
            hasMore2 = StoryProfileFeedState.getHasMore()
            userOpenId = StoryProfileFeedState.getUserOpenId()
            items.clear()
            // addAll copies the elements now. getFeedItems returns the holder's own list, which
            // reset() below clears, so this copy must come first.
            items.addAll(StoryProfileFeedState.getFeedItems())
            tabIndex = StoryProfileFeedState.getIndex()
            // The value of tabIndex is used as an index only when it lies in 0 until
            // items.size. Otherwise currentItem stays null.
            if (items.size > 0 && tabIndex >= 0 && tabIndex < items.size) {
                currentItem = items[tabIndex]
            }
            // The holder's state is consumed here, so a later restore in this process cannot reuse
            // it.
            StoryProfileFeedState.reset()
        }
    }

    override fun requestData(
        callback: LoadMoreCallback<FeedItemState>,
        isEntered: Boolean
    ) {
        super.requestData(callback, isEntered)
    }

    /**
     * The body is empty, so the refresh callback is never called.
     */
    override fun bindRefreshCallback(callback: DataCallback<FeedItemState>) {
    }

    /**
     * Load-more continues from the stored cursor2, not from zero.
     */
    override fun bindLoadMoreCallback(callback: PageCallback<FeedItemState>) {
        refreshPage(callback)
    }

    override fun getPageKey(): String = "others_homepage"

    private fun refreshPage(callback: PageCallback<FeedItemState>) {
        fetchData(
            application,
            userOpenId,
            pageSize2,
            cursor2,
            object : FeedLoadCallback {
                override fun onLoadSuccess(
                    feedItems: List<Aweme>,
                    cursor: Long,
                    hasMore: Boolean
                ) {
                    val newFeedItems = feedItems.map { item -> FeedItemState(item) }
                    // Storing the cursor and the flag makes the next load-more start where this
                    // page ended. Once hasMore is false, the next call ends the paging.
                    cursor2 = cursor
                    hasMore2 = hasMore
                    callback.onData(newFeedItems, hasMore)
                }

                override fun onLoadError(error: Exception?) {
                    callback.onError(error)
                }
            },
            true
        )
    }

    private fun fetchData(
        context: Context,
        uid: String,
        pageSize: Long,
        cursor: Long,
        callback: FeedLoadCallback,
        canRetry: Boolean
    ) {
        // With no more pages, this answers an empty last page without a request, so the load
        // ends instead of waiting.
        if (!hasMore2) return callback.onLoadSuccess(emptyList(), cursor, false)

        // The network call runs on a pool task, and the result is handled on the front through
        // postFront.
        AoPool.postTask {
            StoryApi.fetchUserFeed(null, uid, pageSize, cursor, false).apply {
                AoPool.postFront {
                    // Three lambdas are passed: the loaded page, an error with a code, and the
                    // branch the code marks as an expired session.
                    onResultOrLogin({ feedPage ->
                        val feedItems = feedPage.awemeList ?: emptyList()
                        // Each item gets the page's logPb value.
                        feedItems.forEach { item -> item.logPb = feedPage.logPb}
                        // The cursor and hasMore come from data and fall back to 0 and false. If
                        // data is null, paging stops: the next fetchData answers an empty page at
                        // once.
                        callback.onLoadSuccess(
                            onInitialLoadSuccess(feedItems),
                            data?.maxCursor ?: 0L,
                            data?.hasMore ?: false
                        )
                    }, { error, code ->
                        callback.onLoadError(error)
                    }, {
                        // session expired: ask for a login before the next attempt
                        if(canRetry){
                            // Runs only when canRetry is true, and refreshPage always passes true.
                            val accountService = ServiceLocator.getService(AccountService2::class.java)
                            accountService.updateToken(
                                LoginSession(
                                    ActivityUtils.getActivity(context),
                                    "story_login"
                                ).apply { handled = true },
                                object : LoginErrorCallback {
                                    private val sessionInfo =
                                        ServiceLocator.getService(AccountService2::class.java).getSession()
                                    // A failed login is reported to the caller as a load error.
                                    override fun onError(error: Exception?) {
                                        callback.onLoadError(error)
                                    }
                                }
                            )
                        }
                    }
                    )
                }
            }
        }
    }

    /**
     * Keeps, in their original order, only the items FeedActionHandler reports as followable or
     * shareable. Every other item is logged and dropped, and an empty input gives an empty list.
     * Example: with three items where only the second can be shared, one item is returned.
     */
    private fun onInitialLoadSuccess(awemes: List<Aweme>): List<Aweme> {
        val filterResult = mutableListOf<Aweme>()
        for (aweme in awemes) {
            // The service is looked up once for each item.
            val feedActionHandler = ServiceLocator.getService(FeedActionHandler::class.java)
            val isProfileMetaVideo =
                feedActionHandler.canFollow(aweme) || feedActionHandler.canShare(aweme)
            val keep = isProfileMetaVideo
            if (!keep) {
                AoLog.debug(
                    LOGTAG, "filtered by video type", aweme.awemeId, aweme.awemeType,
                    aweme.video.width, aweme.video.height, aweme.authorOpenId
                )
            }
            if (keep) {
                filterResult.add(aweme)
            }
        }
        return filterResult
    }
}
