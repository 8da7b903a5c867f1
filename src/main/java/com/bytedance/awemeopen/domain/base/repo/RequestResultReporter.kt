/*
 * Classifies one API request's outcome from its path, parsed BaseResponse and exception, then
 * reports it. Each call emits an ao_common_domain_request_result event carrying the log id, errNo
 * and errTips. Failures also go to the exception reporter and to the error log under the feed
 * repository tag. report chooses one reason, and reportEvent does the sending.
 */
package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.domain.feed.listen.FeedRepository
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import com.bytedance.awemeopen.infra.util.exception.toStackTraceString

internal object RequestResultReporter {
    val instance get() = this

    fun report(
        requestPath: String,
        resultModel: BaseResponse?,
        logID: String?,
        responseStr: String?,
        exception: Exception?
    ) {
        // Cases are checked in order: exception, missing model, nonzero errNo, then success. For
        // example, a model with errNo 8 and no exception gives reason errNo_not_0, is_success 0
        // and err_no 8.
        when {
            // Unlike the other failure branches, this one still passes the model's errNo and
            // errTips when a model exists. It falls back to the reason "exception" when the
            // message is null.
            exception != null -> reportEvent(
                requestPath,
                false,
                exception.message ?: "exception",
                exception,
                responseStr,
                logID,
                resultModel?.errTips,
                resultModel?.errNo
            )
            resultModel == null -> reportEvent(
                requestPath,
                false,
                "result_model_null",
                exception,
                responseStr,
                logID,
                null,
                null
            )
            resultModel.errNo != 0 -> reportEvent(
                requestPath,
                false,
                "errNo_not_0",
                exception,
                responseStr,
                logID,
                resultModel.errTips,
                resultModel.errNo
            )
            else -> reportEvent(
                requestPath,
                true,
                "",
                exception,
                responseStr,
                logID,
                resultModel.errTips,
                resultModel.errNo
            )
        }
    }

    private fun reportEvent(
        requestPath: String,
        isSuccess: Boolean,
        reason: String,
        exception: Exception?,
        responseStr: String?,
        logID: String?,
        errorTips: String?,
        errorNo: Int?
    ) {
        // Truncated to 400 characters for the event and the exception report, while the log line
        // gets the full response.
        val shortResponse = responseStr?.take(400)

        if (!isSuccess) {
            // A blank Exception is passed when none was given, so the reporter always receives a
            // Throwable.
            ExceptionReporter.instance.reportCustomException(
                ErrorPriority.p1,
                "ao_common_domain_request_result",
                "exception",
                "logid:$logID,short_raw_response:$shortResponse",
                exception ?: Exception()
            )
            AoLog.error(
                FeedRepository.instance.TAG,
                "logId=$logID, raw feed response:$responseStr"
            )
        }
        AoEvent.newBuilder("ao_common_domain_request_result")
            .addParam("request_path_key_name", requestPath)
            .addParam("log_id", logID)
            .addParam("err_tips", errorTips)
            .addParam("err_no", errorNo)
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
