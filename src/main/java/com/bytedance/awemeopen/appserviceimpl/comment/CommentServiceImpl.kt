/*
 * Exposes the comment features by turning each service call into a request on a lazily created
 * domain object. Each request method builds a fresh adapter object with `apply`, sets lambdas that
 * forward that request's results to the caller's callback, and then passes the adapter to
 * `listDomain`. The two domain objects are created on first use and then shared by all later calls
 * on the same instance. `likeComment` also attaches a login handler that can refresh the account
 * token. `deleteComment` reads the access token lazily through a body provider.
 */
package com.bytedance.awemeopen.appserviceimpl.comment

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2 as ServiceManager
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2 as AccountService
import com.bytedance.awemeopen.common.comment.CommentDataSource
import com.bytedance.awemeopen.common.comment.CommentItemCallback
import com.bytedance.awemeopen.common.comment.CommentListCallback
import com.bytedance.awemeopen.common.comment.CommentPageCallback
import com.bytedance.awemeopen.common.comment.CommentService
import com.bytedance.awemeopen.domain.comment.CommentActionRepo
import com.bytedance.awemeopen.domain.comment.CommentDetailRepo
import com.bytedance.awemeopen.domain.comment.CommentService as CommentListDomain
import com.bytedance.awemeopen.domain.comment.CommentListRepo
import com.bytedance.awemeopen.domain.comment.CommentPostCallback
import com.bytedance.awemeopen.domain.report.ReportDomain

class CommentServiceImpl : CommentService {
    /**
     * Built on the first request and reused by every later request method on this instance.
     */
    private val listDomain by lazy {
        CommentListDomain()
    }

    /**
     * Used only by `isCommentEnabled`.
     */
    private val reportDomain by lazy {
        ReportDomain()
    }

    private val mRequestCounts = mutableMapOf<String, Int>()
    override fun onRelease() {
        mRequestCounts.clear()
    }

    override fun isCommentEnabled(): Boolean {
        // Whether comments are enabled is taken from the report domain's flag, not worked out
        // here.
        return reportDomain.isReportEnabled()
    }

    override fun isReplyEnabled(): Boolean {
        // Returns false regardless of state or input.
        return false
    }

    override fun likeComment(
        context: Context,
        aid: String,
        comment: String,
        loginConfig: LoginSession,
        callback: CommentItemCallback
    ) {
        // The adapter is created anew for each call, so handlers from one request never receive
        // another request's results.
        val contentRepo = CommentPostCallback().apply {
            onError = {
                callback.onError(it)
            }

            onValue = {
                callback.onSuccess(it)
            }

            // The handler's lambda ignores its argument and uses only the captured `loginConfig`
            // and `callback`.
            onResponse = (LoginResultHandler(loginConfig) { _ ->
                // Without an activity no login can be started, so the request fails
                if (loginConfig.activity == null) callback.onError(null)
                else {
                    // The account service is looked up through the `ServiceManager` singleton each
                    // time this branch runs, and only its errors reach the caller from here.
                    ServiceManager.instance.getService(AccountService::class.java)
                        .updateToken(loginConfig, object :
                            LoginErrorCallback {
                            override fun onError(e: Exception?) {
                                callback.onError(e)
                            }
                        })
                }
            })
        }

        // All handlers are set inside `apply` before this call, so the adapter is complete when
        // the domain receives it.
        listDomain.postComment(context, aid, comment, contentRepo)
    }

    override fun postComment(
        context: Context,
        commentId: String,
        groupId: Long,
        replyToCommentType: Int,
        text: String?,
        replyItemType: String?,
        workId: String?,
        pressAction: Int,
        workType: String?,
        offset: Int?,
        count: Int?,
        lastResponse: String?,
        callback: CommentPageCallback
    ) {
        // Same adapter pattern as above, with success and error forwarded and no login handling.
        val contentRepo = CommentDetailRepo().apply {
            onError = {
                callback.onError(it)
            }

            onValue = {
                callback.onSuccess(it)
            }
        }

        // Every argument is passed through unchanged, including nulls in the optional parameters,
        // so the order here must match the domain method's parameter order.
        listDomain.loadCommentListDetailed(
            context,
            commentId,
            groupId,
            replyToCommentType,
            text,
            replyItemType,
            workId,
            pressAction,
            workType,
            offset,
            count,
            lastResponse,
            contentRepo
        )
    }

    override fun deleteComment(
        context: Context,
        cid: String,
        aid: String,
        action: Int,
        callback: CommentDataSource
    ) {
        // Maps three outcomes onto the caller: `onFinish` to `onFinish`, `onError` to `onError`,
        // and `onComplete` to `onDone`.
        val contentRepo = CommentActionRepo().apply {
            // Empty token when there is no session
            bodyProvider = {
                ServiceManager.instance.getService(AccountService::class.java)
                    .getSession()?.accessToken ?: ""
            }
            onFinish = {
                callback.onFinish()
            }
            onError = {
                callback.onError(it)
            }
            onComplete = {
                callback.onDone()
            }
        }
        // `cid`, `aid` and `action` reach the domain exactly as given. The token is not read until
        // the adapter's `bodyProvider` is invoked.
        listDomain.diggComment(context, cid, aid, action, contentRepo)
    }


    override fun loadCommentReplies(
        context: Context,
        commentId: String,
        callback: CommentListCallback
    ) {
        // Replies use a list-shaped repo and forward only success and error.
        val repo = CommentListRepo().apply {
            onValue = {
                callback.onSuccess(it)
            }
            onError = {
                callback.onError(it)
            }
        }
        listDomain.loadComment(context, commentId, repo)
    }

    override fun loadComments(
        context: Context,
        aid: String,
        size: Long,
        pageSize: Int,
        callback: CommentPageCallback
    ) {
        val contentRepo = CommentDetailRepo().apply {
            onError = {
                callback.onError(it)
            }

            onValue = {
                callback.onSuccess(it)
            }
        }
        // `size` and `pageSize` are forwarded as given, with no defaulting or range check here.
        listDomain.loadComments(context, aid, size, pageSize, contentRepo)
    }
}
