/*
 * Runs comment requests off the caller's thread and reports each outcome through a callback object
 * the caller supplies. Every public method makes the same two hops: AoPool.postTask runs a
 * CommentRepository call, then AoPool.postFront passes its result to onResult or onResultOrLogin.
 * The handlers therefore fire only after the repository call has returned. The class keeps no
 * state, and any handler the caller leaves null simply drops that outcome. An error that arrives
 * without an exception is replaced by a bare RuntimeException, so onError is never given null.
 */
package com.bytedance.awemeopen.domain.comment

import android.content.Context
import com.bytedance.awemeopen.domain.base.Response2 as Response
import com.bytedance.awemeopen.infra.base.task.AoPool

class CommentService {
    fun loadComments(
        context: Context,
        aid: String,
        cursor: Long,
        count: Int,
        config: CommentDetailRepo
    ) {
        // The repository call hands back its result directly, so it is made inside postTask rather
        // than on the thread that called loadComments.
        AoPool.postTask {
            val commentApiResult = CommentRepository.fetchCommentList(
                context, aid, cursor, count
            )
            // Delivery is posted again through postFront, so the handlers run on that queue
            // instead of the worker that made the call.
            AoPool.postFront {
                // The second argument of the error lambda is ignored, and only the error itself
                // reaches onError.
                commentApiResult.onResult(
                    { config.onValue?.invoke(it) },
                    { error, _ -> config.onError?.invoke(error ?: RuntimeException()) }
                )
            }
        }
    }

    /**
     * This follows the same two hops as loadComments but fetches by commentId, and the nullable
     * filters are passed through to fetchReplyList unchanged.
     */
    fun loadCommentListDetailed(
        context: Context,
        commentId: String,
        cursor: Long,
        count: Int,
        topIds: String?,
        itemId: String?,
        insertCids: String?,
        channelId: Int,
        city: String?,
        followerCount: Int?,
        isFamiliar: Int?,
        userAvatarShrink: String?,
        config: CommentDetailRepo
    ) {
        AoPool.postTask {
            val commentApiResult = CommentRepository.fetchReplyList(
                context,
                commentId,
                cursor,
                count,
                topIds,
                itemId,
                insertCids,
                channelId,
                city,
                followerCount,
                isFamiliar,
                userAvatarShrink
            )
            AoPool.postFront {
                commentApiResult.onResult(
                    { config.onValue?.invoke(it) },
                    { error, _ -> config.onError?.invoke(error ?: RuntimeException()) }
                )
            }
        }
    }

    fun loadComment(
        context: Context,
        commentId: String,
        config: CommentListRepo
    ) {
        // This runs CommentRepository.deleteComment for commentId and gives its value to the list
        // callback's onValue.
        AoPool.postTask {
            val commentApiResult = CommentRepository.deleteComment(
                context,
                commentId
            )
            AoPool.postFront {
                commentApiResult.onResult(
                    { config.onValue?.invoke(it) },
                    { error, _ -> config.onError?.invoke(error ?: RuntimeException()) }
                )
            }
        }
    }

    fun diggComment(
        context: Context,
        cid: String,
        aid: String,
        diggType: Int,
        config: CommentActionRepo
    ) {
        AoPool.postTask {
            val commentApiResult = CommentRepository.diggComment(
                context,
                cid,
                aid,
                diggType
            )
            // On success only completion is signalled, because the result value is dropped and
            // onComplete takes no arguments.
            AoPool.postFront {
                commentApiResult.onResult(
                    {
                        config.onComplete?.invoke()
                    },
                    { error, _ -> config.onError?.invoke(error ?: RuntimeException()) }
                )
            }
        }
    }

    fun postComment(
        context: Context,
        aid: String,
        comment: String,
        config: CommentPostCallback
    ) {
        // A non-null empty Response object is always passed as the continuable, so a result routed
        // to the third branch reaches onResponse.
        postCommentWithContinuable(context, aid, comment, config, object : Response {})
    }

    /**
     * The continuable is the object handed to onResponse when onResultOrLogin takes its third
     * branch.
     */
    private fun postCommentWithContinuable(
        context: Context,
        aid: String,
        comment: String,
        config: CommentPostCallback,
        continuable: Response?
    ) {
        AoPool.postTask {
            val commentApiResult = CommentRepository.createComment(
                context, aid, comment
            )
            AoPool.postFront {
                // Besides the value and error branches, onResultOrLogin takes a third lambda that
                // forwards the continuable to onResponse.
                commentApiResult.onResultOrLogin(
                    { config.onValue?.invoke(it) },
                    { error, _ ->
                        config.onError?.invoke(
                            error ?: RuntimeException()
                        )
                    },
                    {
                        // Without a continuable there is nothing to resume, so report an error
                        if (continuable != null) {
                            config.onResponse?.invoke(continuable)
                        } else {
                            config.onError?.invoke(RuntimeException())
                        }
                    }
                )
            }
        }
    }
}
