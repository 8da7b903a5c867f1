/*
 * Runs one user feed request and merges the reply into the shared StoryDataHelper. invoke calls
 * StoryApi.fetchUserFeed directly, then posts the result handling through AoPool.postFront. On
 * success the items are filtered and appended, and the cursors and hasMore are copied. On error
 * the exception goes to the callback. The third handler asks AccountService2 to update the token
 * when retries are allowed.
 */
package com.bytedance.awemeopen.apps.framework.story.repo

import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.export.api.callback.ErrorListener
import com.bytedance.awemeopen.infra.base.task.AoPool

internal class FetchFeedTask(
    private val helper: StoryDataHelper,
    private val roomId: Long?,
    private val cursor: Long,
    private val needLive: Boolean,
    private val callback: ErrorListener,
    private val canRetry: Boolean,
    private val isLoadMore: Boolean
) : () -> Unit {
    override fun invoke() {
        // Page size is fixed at 10. The cursor comes from the caller; fetchOlderFeed passes
        // minCursor.
        val fr = StoryApi.fetchUserFeed(roomId, helper.openId, 10, cursor, needLive)
        AoPool.postFront {
            fr.onResultOrLogin({ result ->
                val list = result.awemeList ?: emptyList()
                // Each item gets the page's log_pb before filtering, so every kept item carries
                // it.
                list.forEach { aweme -> aweme.logPb = result.logPb }
                val filtered = helper.filterVideos(list)
                helper.items.addAll(filtered)
                helper.minCursor = result.minCursor
                helper.maxCursor = result.maxCursor
                helper.hasMore = result.hasMore
                // The success count goes through onErrorCode. With 10 items received and 3
                // filtered out it gets 7, and it can get 0.
                callback.onErrorCode(filtered.size)
                // pageIndex is reset to 0 after both success and error.
                helper.pageIndex = 0
                helper.reportSeen(filtered)
            }, { error, _ ->
                helper.pageIndex = 0
                callback.onError(error)
            }, {
                // Without canRetry this handler does nothing, so the callback hears nothing on
                // this path.
                if (canRetry) {
                    ServiceLocator.get(AccountService2::class.java).updateToken(
                        LoginSession(helper.activity, "story_login").apply {
                            handled = true
                        },
                        object : LoginErrorCallback {
                            private val userInfo: AuthInfo? =
                                ServiceLocator.get(AccountService2::class.java).getSession()

                            override fun onError(e: Exception?) {
                                callback.onError(e)
                            }
                        },
                    )
                }
            })
        }
    }
}
