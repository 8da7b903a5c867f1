/*
 * Wraps the comment endpoints: listing top-level comments and replies, creating, deleting and
 * digging comments. Each method builds a request URL from a fixed endpoint plus query parameters
 * through UrlBuilder2, calls AoNetFacade, parses the JSON with the shared GsonHolder.gson, and
 * returns an ApiResult pairing the parsed value with any caught exception. The two list methods
 * and diggComment also pass the request path, result, logId, raw body and error to
 * RequestResultReporter; createComment and deleteComment do not report. The only shared state is
 * the endpoint strings, which are fixed when the object is first used.
 */
package com.bytedance.awemeopen.domain.comment

import android.content.Context
import com.bytedance.awemeopen.bizmodels.comment.CommentDefault
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.bizmodels.comment.CommentEmptyResponse
import com.bytedance.awemeopen.bizmodels.comment.CommentListResponse
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Each method keeps its result, error and body in locals, so calls do not affect each other
 * through this object.
 */
@Suppress("MemberVisibilityCanBePrivate", "FunctionName")
object CommentRepository {

    /**
     * Read once when the object is first used, so every URL below keeps the base URL of that
     * moment. Later changes to BaseUrlHolder.getBaseUrl() are not picked up.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()

    private val commentListUrl = "$baseUrl/aweme/open/export_sdk/comment/comment_list"

    private val replyListUrl = "$baseUrl/aweme/open/export_sdk/comment/reply_list"

    private val createCommentUrl = "$baseUrl/aweme/open/export_sdk/comment/create"

    private val deleteCommentUrl = "$baseUrl/aweme/open/export_sdk/comment/delete"

    private val diggCommentUrl = "$baseUrl/aweme/open/export_sdk/comment/digg"

    /**
     * 获取一级评论列表
     */
    fun fetchCommentList(context: Context, aid: String, cursor: Long, count: Int): ApiResult<CommentListResponse?> {
        // The query carries the aweme id with the paging pair cursor and count, passed through
        // unchanged.
        val url = UrlBuilder2.buildUrlWithParams(
            commentListUrl,
            mapOf(
                "aweme_id" to aid,
                "cursor" to cursor,
                "count" to count
            )
        )

        // These are declared outside the try so the report below sees whatever was set before a
        // failure, e.g. if parsing throws, logId and the raw body are still reported while result
        // stays null.
        var body: String? = null
        var result: CommentListResponse? = null
        var error: Exception? = null
        var logId: String? = null
        try {
            val response = AoNetFacade.requestResponse(url)
            val throwable = response.throwable
            // The logId is read before the success check, so failed responses also carry it in the
            // report and in the error message.
            logId = response.getLogId()
            if (response.isSuccessful()) {
                body = response.stringBody()
                val string = body
                // The cast throws ClassCastException when the top-level JSON is not an object; the
                // catch below turns that into the returned error.
                val jsonObject = JsonParser().parse(string) as JsonObject
                // Only the "data" member is mapped; if it is absent, Gson gets a null element and
                // returns null, so result is null without an error.
                result = GsonHolder.gson.fromJson(jsonObject["data"], CommentListResponse::class.java)
            } else {
                if (throwable != null) {
                    error = throwable.toException()
                } else {
                    // With no throwable, the error records the status, e.g. code 500 and logId
                    // "abc" give the message "code=500, logId=abc".
                    error = RuntimeException("code=${response.code}, logId=$logId")
                }
            }
        } catch (e: Exception) {
            // Covers network, cast and Gson failures alike; result is only assigned after fromJson
            // completes, so it stays null here.
            error = e
        }
        // report
        RequestResultReporter.instance.report(
            commentListUrl.toRequestPath(), result, logId, body, error
        )

        // Both fields can be null together, as when a successful response has no "data" member.
        return ApiResult(result, error)
    }

    /**
     * 获取二级评论列表
     */
    fun fetchReplyList(
        context: Context,
        commentId: String,
        cursor: Long,
        count: Int,
        top_ids: String?,
        item_id: String?,
        insert_ids: String?,
        channel_id: Int,
        city: String?,
        follower_count: Int?,
        is_familiar: Int?,
        user_avatar_shrink: String?
    ): ApiResult<CommentListResponse?> {
        // Same flow as fetchCommentList, with the reply-list endpoint and extra optional filters;
        // nullable values go into the map as they are.
        val url = UrlBuilder2.buildUrlWithParams(
            replyListUrl,
            mapOf(
                "comment_id" to commentId,
                "cursor" to cursor,
                "count" to count,
                "top_ids" to top_ids,
                "item_id" to item_id,
                "insert_ids" to insert_ids,
                "channel_id" to channel_id,
                "city" to city,
                "follower_count" to follower_count,
                "is_familiar" to is_familiar,
                "user_avatar_shrink" to user_avatar_shrink
            )
        )

        var body: String? = null
        var result: CommentListResponse? = null
        var error: Exception? = null
        var logId: String? = null
        try {
            val response = AoNetFacade.requestResponse(url)
            val throwable = response.throwable
            logId = response.getLogId()
            if (response.isSuccessful()) {
                body = AoNetFacade.requestString(url)
                val string = body
                // The cast and the "data" lookup behave as in fetchCommentList.
                val jsonObject = JsonParser().parse(string) as JsonObject
                result = GsonHolder.gson.fromJson(jsonObject["data"], CommentListResponse::class.java)
            } else {
                if (throwable != null) {
                    error = throwable.toException()
                } else {
                    error = RuntimeException("code=${response.code}, logId=$logId")
                }
            }
        } catch (e: Exception) {
            error = e
        }

        // report
        RequestResultReporter.instance.report(
            replyListUrl.toRequestPath(), result, logId, body, error
        )

        return ApiResult(result, error)
    }

    /**
     * 发评论
     */
    fun createComment(
        context: Context,
        aid: String,
        comment: String
    ): ApiResult<CommentDetailResponse?> {
        // The aweme id is sent under "item_id" and the comment text under "text".
        val url = UrlBuilder2.buildUrlWithParams(
            createCommentUrl,
            mapOf(
                "item_id" to aid,
                "text" to comment
            )
        )

        var result: CommentDetailResponse? = null
        var error: Exception? = null
        try {
            val response = AoNetFacade.requestResponse(url)
            val throwable = response.throwable
            // Only a throwable that is an Exception is returned as the error; any other Throwable
            // falls through to the status check.
            if (throwable is Exception) {
                error = throwable
            } else {
                if (response.isSuccessful()) {
                    val body = response.stringBody()
                    // Unlike the list methods, the whole body is mapped, not a "data" member.
                    result = GsonHolder.gson.fromJson(body, CommentDetailResponse::class.java)
                } else {
                    // This message holds neither the status code nor a logId.
                    error = RuntimeException("resp not successful,code not in 200..299")
                }
            }
        } catch (e: Exception) {
            error = e
        }
        // No report is made for this request.
        return ApiResult(result, error)
    }

    /**
     * Deletes one comment by id, returning the mapped response or the caught exception.
     */
    fun deleteComment(
        context: Context,
        commentId: String
    ): ApiResult<CommentEmptyResponse?> {
        val url = UrlBuilder2.buildUrlWithParams(
            deleteCommentUrl,
            mapOf(
                "comment_id" to commentId
            )
        )

        var result: CommentEmptyResponse? = null
        var error: Exception? = null
        try {
            // The body is fetched directly, with no status check or logId.
            val body = AoNetFacade.requestString(url)
            // A null body leaves both result and error null in the returned ApiResult.
            if (body != null) {
                val jsonObject = JsonParser().parse(body) as JsonObject
                // The whole object is mapped, not a "data" member.
                result = GsonHolder.gson.fromJson(jsonObject, CommentEmptyResponse::class.java)
            }
        } catch (e: Exception) {
            // A top-level value that is not a JSON object fails the cast and ends up here.
            error = e
        }
        return ApiResult(result, error)
    }

    fun diggComment(
        context: Context,
        cid: String,
        aid: String,
        diggType: Int
    ): ApiResult<CommentDefault?> {
        // The comment id, aweme id and diggType go out as cid, aweme_id and digg_type.
        val url = UrlBuilder2.buildUrlWithParams(
            diggCommentUrl,
            mapOf(
                "cid" to cid,
                "aweme_id" to aid,
                "digg_type" to diggType
            )
        )

        var body: String? = null
        var result: CommentDefault? = null
        var error: Exception? = null
        var logId: String? = null

        try {
            val response = AoNetFacade.requestResponse(url)
            val throwable = response.throwable
            logId = response.getLogId()
            if (response.isSuccessful()) {
                // The body and the logId reported below both come from this one response.
                body = response.stringBody()
                // The whole body is mapped into CommentDefault, not a "data" member.
                result = GsonHolder.gson.fromJson(body, CommentDefault::class.java)
            } else {
                if (throwable != null) {
                    error = throwable.toException()
                } else {
                    error = RuntimeException("code=${response.code}, logId=$logId")
                }
            }
        } catch (e: Exception) {
            // A failure in stringBody or Gson lands here after logId is already set, so the report
            // still carries it.
            error = e
        }

        // report
        RequestResultReporter.instance.report(
            diggCommentUrl.toRequestPath(), result, logId, body, error
        )

        return ApiResult(result, error)
    }


}
