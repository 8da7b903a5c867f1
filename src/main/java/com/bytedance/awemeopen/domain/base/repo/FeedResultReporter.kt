/*
 * Classifies one feed request's outcome and reports it. Every call sends an ao_feed_request_result
 * event, and failures also go to the exception reporter and the error log. report picks a reason
 * from the first matching case in a fixed order. reportEvent then builds the event with the
 * response cut to 400 characters.
 */
package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.domain.feed.listen.FeedRepository
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import com.bytedance.awemeopen.infra.util.exception.toStackTraceString

internal object FeedResultReporter {

    fun report(
        feedItemList: FeedItemList?,
        exception: Exception?,
        refreshType: Int?,
        imprId: String?,
        responseStr: String?,
    ) {
        // Order matters: an exception wins over any list, and the null checks come before the size
        // check, so awemeList is only read once feedItemList exists. For example, a non-null list
        // with an empty awemeList yields reason awemelist_size_0 and is_success 0.
        when {
            // An exception with a null message sends an empty reason, and no status code is passed
            // in this branch even if a list exists.
            exception != null -> reportEvent(
                false,
                exception.message ?: "",
                exception,
                refreshType,
                imprId,
                null,
                responseStr
            )
            feedItemList == null -> reportEvent(
                false,
                "feeditemlist null",
                null,
                refreshType,
                imprId,
                null,
                responseStr
            )
            feedItemList.awemeList == null -> reportEvent(
                false,
                "awemelist_null",
                null,
                refreshType,
                imprId,
                feedItemList.statusCode,
                responseStr
            )
            feedItemList.awemeList?.size == 0 -> reportEvent(
                false,
                "awemelist_size_0",
                null,
                refreshType,
                imprId,
                feedItemList.statusCode,
                responseStr
            )
            else -> reportEvent(
                true,
                "success",
                null,
                refreshType,
                imprId,
                feedItemList.statusCode,
                responseStr
            )
        }
    }

    private fun reportEvent(
        isSuccess: Boolean,
        reason: String,
        exception: Exception?,
        refreshType: Int?,
        imprId: String?,
        statusCode: Int?,
        responseStr: String?
    ) {
        // Only the first 400 characters go to the event and the exception report, while the log
        // line gets the full string.
        val shortResponse = responseStr?.take(400)

        if (!isSuccess) {
            // Failures without an exception still hand the reporter a Throwable, so an empty
            // Exception is made for them.
            ExceptionReporter.instance.reportCustomException(
                ErrorPriority.p1,
                "ao_feed_request_result",
                "exception",
                "imprId:$imprId,short_raw_response:$shortResponse",
                exception ?: Exception()
            )
            AoLog.error(
                FeedRepository.instance.TAG,
                "imprId=$imprId, raw feed response:$responseStr"
            )
        }
        AoEvent.newBuilder("ao_feed_request_result")
            .addParam("status_code", statusCode)
            .addParam("pull_type", refreshType)
            .addParam("impr_id", imprId)
            .addParam("is_success", if (isSuccess) "1" else "0")
            .addParam("reason", reason)
            .addParam(
                "error_exception",
                exception?.toStackTraceString()
            )
            .addParam("response_str", shortResponse)
            .build()
            .report()
    }
}
